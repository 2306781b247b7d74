/*
 * Writes a note as a vNote 1.1 text file. convertToVnt builds the record line by line with CRLF
 * separators: BEGIN, VERSION, a quoted-printable BODY holding the title, a newline and the
 * content, creation and modification stamps, then END with no trailing line break. The body goes
 * through foldingString for escaping, and writeFile replaces any existing file at the given path.
 */
package com.privenex.common.helper;

import android.content.Context;

import com.privenex.common.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * VNote Helper Class
 */
public class VNote {
    
    public static final String BEGIN = "BEGIN:VNOTE"; 
    public static final String VERSION = "VERSION:1.1"; 
    public static final String BODY = "BODY;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:";
    public static final String DCREATED = "DCREATED:"; 
    public static final String LAST_MODIFIED = "LAST-MODIFIED:" ; 
    public static final String END ="END:VNOTE";
    /**
     * Separator after every record line except END.
     */
    public static String mNewLine = "\r\n"; 
    
    public static final int PARSE_ERROR = -1; 
    
    /**
     * Gives eight date digits, a literal T and six 24-hour time digits, with no time zone.
     */
    private static final String TIME_FORMAT_STRING = "yyyyMMdd'T'HHmmss";
    
    StringBuilder mStrBuilder = new StringBuilder();
    
    private String mfName;
    private String mCreateTime;
    private String mModifyTime;
    private final String TAG = "Memo>> VNote";
    private Context mContext;
    
    
    public VNote(Context c){
        mContext = c;
    }

    /**
     * 
     * @param a_szTitle - Vnote title
     * @param a_szContent - Vnote content
     * @param a_szFileName - Vnote Position
     * @return - convert success or fail
     * @throws IOException
     */
    public boolean convertToVnt(String a_szTitle, String a_szContent, String a_szFileName) throws IOException{
        
        // Both stamps are formatted from this one Calendar, so DCREATED and LAST-MODIFIED are
        // equal in every file written here.
        Calendar oCalendar = Calendar.getInstance();
        oCalendar.set(oCalendar.get(oCalendar.YEAR), oCalendar.get(oCalendar.MONTH), oCalendar.get(oCalendar.DAY_OF_MONTH),
                oCalendar.get(oCalendar.HOUR_OF_DAY), oCalendar.get(oCalendar.MINUTE), oCalendar.get(oCalendar.SECOND));
        
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat fm = new SimpleDateFormat(TIME_FORMAT_STRING);
        
        String szCreateTime = fm.format(oCalendar.getTimeInMillis());
        String szModifyTime = fm.format(oCalendar.getTimeInMillis());
        
        
        String szTitle = a_szTitle;
        String szContent = a_szContent;
        
        // A null title becomes empty, so the body then starts with the escaped newline =0D=0A;
        // content has no such check and must be non-null, since foldingString calls replaceAll on
        // it.
        if(szTitle == null){
            szTitle = "";
        }
        
        StringBuilder title = new StringBuilder(szTitle);
        
        // This newline separates title from content inside the single BODY value once
        // foldingString turns it into =0D=0A.
        title.append("\n");
        
        sb.append(BEGIN).append(mNewLine);
        sb.append(VERSION).append(mNewLine);
        // Title and content are escaped separately and joined with nothing between them but the
        // title's own newline.
        sb.append(BODY).append(foldingString(title.toString())).append(foldingString(szContent)).append(mNewLine);
        sb.append(DCREATED).append(szCreateTime).append(mNewLine);
        sb.append(LAST_MODIFIED).append(szModifyTime).append(mNewLine);
        sb.append(END);

        return writeFile(sb.toString(), a_szFileName);
    }
    
    /**
     * Writes the Vnote content to a file
     * @param content - Vnote Content
     * @param fName - Vnote Position
     * @return - false if the file could not be opened or written, otherwise true
     */
    public boolean writeFile(String content, String fName){
        // The parent directory is prepared through Utils.checkDir before opening, and an existing
        // file is deleted so the new record replaces it entirely.
        String szPath = Utils.getPath(fName);
        Utils.checkDir(szPath);
        
        File oFile = new File(fName);
        if(oFile.exists())
        {
            oFile.delete();
        }
        
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream( fName );
        }
        catch( FileNotFoundException e1 )
        {
            e1.printStackTrace();
        }
        if(out == null)
        {
            return false;
        }
        // getBytes with no argument uses the platform default charset; on Android that is UTF-8,
        // matching the CHARSET in BODY.
        byte[] data = content.getBytes();
        try
        {
            out.write(data);
            out.flush();
        }
        catch( IOException e )
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            // Once opened, the stream is closed on every path; a close failure is only logged and
            // does not change the result.
            try
            {
                out.close();
            }
            catch( IOException e )
            {
                e.printStackTrace();
            }
        }
        return true;
    }

    private String foldingString(String text){

        String str;
        
        // Order matters: CRLF is first collapsed to LF so it is not doubled, LF is then expanded
        // to CRLF, and = is escaped before any =0D or =0A is added so those escapes are not
        // escaped again. Example: "a=b\r\nc" becomes "a=3Db=0D=0Ac".
        str = text.replaceAll("\r\n", "\n");
        str = str.replaceAll("\n", "\r\n");
        str = str.replaceAll("=", "=3D");
        // A lone CR is not paired by the steps above, so it becomes =0D with no following =0A.
        str = str.replaceAll("\r", "=0D");
        str = str.replaceAll("\n", "=0A");

        return str;
    }
}

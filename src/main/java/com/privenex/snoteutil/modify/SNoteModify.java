/*
 * Builds .snb note files by unpacking a template archive from the app assets, or an existing .snb,
 * into a temporary folder, editing its XML parts, copying media into it and zipping the folder
 * back to a destination path. A public entry point stores the request in fields, checks memory and
 * disk, picks the destination and starts ZipHelper.unZip. The unzip handler then runs modifyEx,
 * modifyQuickMemo or modifyScrapbook according to m_eModifyMode; each rewrites the document,
 * relationship, settings and docProps/app.xml parts and starts ZipHelper.zip. The zip handler
 * passes its outcome to onResult, which removes the temporary folder, registers a newly created
 * file with the media and note providers and reports to the caller's Handler. All steps share
 * instance fields, so a second request started on the same instance before the first finishes
 * overwrites values the first still reads.
 */
package com.privenex.snoteutil.modify;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.mtp.MtpConstants;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import com.privenex.snoteutil.common.SNoteUtil_Result;
import com.privenex.snoteutil.common.Util;
import com.privenex.snoteutil.config.ModifyConfig;
import com.privenex.snoteutil.log.CoLog;
import com.privenex.snoteutil.snb.SnbFile;
import com.privenex.snoteutil.snb.SnbFile.SnbOnePage;
import com.privenex.snoteutil.xml.XmlDoc;
import com.privenex.snoteutil.xml.XmlDoc.XmlAttribute;
import com.privenex.snoteutil.xml.XmlDoc.XmlNode;
import com.privenex.snoteutil.xml.XmlParser;
import com.privenex.snoteutil.zip.ZipHelper;
import com.privenex.snoteutil.zip.ZipItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * snb modifier
 *
 */
public class SNoteModify
{
    /**
     * Bundle keys of the success message that onResult sends: the destination path and the insert
     * page index always, and the page name and thumbnail path only for m_bIsFromSplanner requests
     * that produced a page name.
     */
    public static final String RESULT_PAGE_INDEX = "page_index";
    public static final String RESULT_FILE = "file";
    public static final String RESULT_PAGE_NAME = "page_name";
	public static final String RESULT_THUMBNAIL_PATH = "thumbnail_path";

    /**
     * Selects the asset subfolder and the page size strings. m_eModelType starts at eMODEL_T0 and
     * nothing in this class changes it.
     */
    public enum E_MODEL_TYPE{
    	eMODEL_Q1,
        eMODEL_T0,
        /** Lite version */
        eMODEL_LITEVERSION
    };


    private E_MODEL_TYPE m_eModelType = E_MODEL_TYPE.eMODEL_T0;
    private Context m_oContext;
    /**
     * Supplies the default folder, title policy, asset name and the relative paths of the
     * document, relationship, settings and master parts inside the temporary folder. Every step
     * reads it, so a replacement through setConfig has to happen before an entry point is called.
     */
    private ModifyConfig m_oConfig = new ModifyConfig();
    private String m_strTitle;
    /**
     * Folder where the template or existing note is unpacked and edited. Entry points append a
     * trailing '/', so relative part paths from m_oConfig can be concatenated directly; onResult
     * deletes the whole folder when the request ends.
     */
    private String m_strTempPath;
    private Handler m_oHandler;
    /**
     * Path of the .snb that zipping writes. onResult reports it on success and deletes a newly
     * created one on every failure code except 8.
     */
    private String m_strDestFile;
    private String m_szBackgroundImagePath;
    private ArrayList<String> m_arrTagList;
    private String m_strUserText;
    private String m_strUserBitmap;
    private String m_szVoicememoPath;
    /**
     * True unless appendScrapbookData found an existing file. onResult registers the file with the
     * providers, or deletes it on a failure, only when this is true. modifyScrapbook only measures
     * free space on existing pages when it is false.
     */
    private boolean m_bNewCreateFile = true;
    private ArrayList<Pair<String, Rect>> m_arrImageList;
    private String m_szThumbnailImagePath;
    private String m_szDrawingImagePath;
    /**
     * Page data to merge. Each modify routine walks its pages in order and takes the background,
     * tags, text, voice memo, images, drawing and thumbnail paths of each page.
     */
    private SnbFile m_snbFile = new SnbFile();
    private String m_strThumbnail;
    /**
     * Reset at the start of modifyEx and modifyScrapbook, set while pages are merged, and copied
     * into the note row by insertSNoteDB.
     */
    private boolean m_bHasFavorites = false;
    private boolean m_bHasVoiceRecord = false;
    private boolean m_bHasTag = false;
    /**
     * Set by each entry point before unzipping. The unzip handler reads it to pick the routine,
     * and getPageInfo and insertSNoteDB read it to choose margins and template and cover values.
     */
    private ModifyMode m_eModifyMode = ModifyMode.CLIPBOARD;
    /**
     * Set only by modifyFromAsset. When true, modifyQuickMemo stamps a page name and onResult adds
     * the page name and thumbnail path keys.
     */
    private boolean m_bIsFromSplanner = false;
	/**
	 * Lowest bottom edge, in points, of the shapes already on the page, measured by
	 * modifyScrapbook when it appends to an existing file. New images are shifted down by this
	 * amount. It is set back to 0 at the start of modifyScrapbook and when a new page is added.
	 */
	private int m_nScrapedDataHeight = 0;
	/**
	 * Subfolder under the default path, set by SmemoToSnote. SmemoToSnote normalises it to have no
	 * leading '/' and one trailing '/'. insertSNoteFolderDB walks it one level at a time to create
	 * or update folder rows.
	 */
	private String m_strFilePath;
    /**
     * Page index that the scrapbook images were placed on; onResult reports it under
     * RESULT_PAGE_INDEX.
     */
    private int m_nInsertPageIndex;
	/**
	 * Timestamp name that modifyQuickMemo writes into sn:pageName for m_bIsFromSplanner requests.
	 * While it is null, onResult leaves out both page keys.
	 */
	private String m_strPageName = null;

    /**
     * Element names used to find nodes or as insertion anchors in the document, settings and
     * relationship XML parts.
     */
    private static final String SETTINGS = "sn:settings";
	private static final String SNOTE_PAGE = "sn:page";
	private static final String SNOTE_PAGE_NAME = "sn:pageName";
	private static final String SNOTE_PAGEPR = "sn:pagePr";
	private static final String SNOTE_NOTEFAVORITE = "sn:sNoteFavorite";
    private static final String RELS_RELATIONSHIPS = "Relationships";
	private static final String SNOTE_BODY = "sn:body";

	/**
	 * Bottom limit in points that modifyScrapbook uses to decide whether the next image still fits
	 * on the current page. It equals the T0 page height returned by getPageHeightPT.
	 */
	private static final int SCRAPNOTE_BOTTOM = 752;
    /**
     * Buffer size for file and asset copies, 512 KiB.
     */
    private static final int BUFFER_SIZE  = 1024*512;

    /**
     * Chooses the routine the unzip handler runs: SMEMO runs modifyEx, QUICKMEMO and CLIPBOARD run
     * modifyQuickMemo, and SCRAPBOOK runs modifyScrapbook.
     */
    public enum ModifyMode{
		CLIPBOARD,
    	SMEMO,
    	SCRAPBOOK,
    	QUICKMEMO
	};

    /**
     * Prefix of the template inside the app assets, chosen by m_eModelType;
     * createTempFileFromAsset appends the asset name to it, e.g. "T0/" plus the configured asset
     * name.
     */
    private String getAssetFolderPath()
    {
    	if( m_eModelType == E_MODEL_TYPE.eMODEL_Q1)
    	{
    		return "Q1/";
    	}
    	else if( m_eModelType == E_MODEL_TYPE.eMODEL_T0)
    	{
    		return "T0/";
    	}
    	else if( m_eModelType == E_MODEL_TYPE.eMODEL_LITEVERSION)
    	{
    		return "liteversion/";
    	}

    	return null;
    }

    /**
     * Page width and height in points, returned as strings and spliced straight into XML by
     * getBgImg and getDrawingImage to size full-page picture shapes. The lite model has no entry
     * here and yields null.
     */
    private String getPageWidthPT()
	{
		if( m_eModelType == E_MODEL_TYPE.eMODEL_Q1 )
		{
			return "600";
		}
		else if( m_eModelType == E_MODEL_TYPE.eMODEL_T0 )
		{
			return "540";
		}

		return null;
	}

	private String getPageHeightPT()
	{
		if( m_eModelType == E_MODEL_TYPE.eMODEL_Q1 )
		{
			return "757";
		}
		else if( m_eModelType == E_MODEL_TYPE.eMODEL_T0 )
		{
			return "752";
		}

		return null;
	}

	/**
	 * Twip sizes for the sn:pgSz element of pages added by getPageInfo. The point sizes above size
	 * the picture shapes, so both pairs must describe the same page for a model.
	 */
	private String getPageWidthTwip()
	{
		if( m_eModelType == E_MODEL_TYPE.eMODEL_Q1 )
		{
			return "12003";
		}
		else if( m_eModelType == E_MODEL_TYPE.eMODEL_T0 )
		{
			return "10801";
		}

		return null;
	}

	private String getPageHeightTwip()
	{
		if( m_eModelType == E_MODEL_TYPE.eMODEL_Q1 )
		{
			return "15133";
		}
		else if( m_eModelType == E_MODEL_TYPE.eMODEL_T0 )
		{
			return "15031";
		}

		return null;
	}

    /**
     * Create temporary path
     */
    private void createTempPath()
    {
        // mkdirs also creates missing parent folders and is harmless when the folder already
        // exists. Its result is ignored, so a failure only shows when files are later written
        // there.
        if(m_strTempPath != null)
        {
            File file = new File( m_strTempPath );
            file.mkdirs();
        }
    }

    /**
     * Delete -dir. If the dir is not empty, recursive call for empty
     *
     * @param a_strPath path
     */
    private void deleteDir( String a_strPath )
    {
        // Depth-first deletion: children are removed before the folder itself, because File.delete
        // fails on a non-empty directory. listFiles returns null for a missing path or a plain
        // file, and then nothing is deleted.
        File oFile = new File( a_strPath );
        File[] oChildFileList = oFile.listFiles();
        if( oChildFileList != null )
        {
            for( File oChildFile : oChildFileList )
            {
                if( oChildFile.isDirectory() )
                {
                    deleteDir(oChildFile.getAbsolutePath());
                }
                else
                {
                    oChildFile.delete();
                }
            }
            oFile.delete();
        }
    }

	/**
	 * A Handler built without a Looper argument binds to the Looper of the thread that creates
	 * this object, so the instance must be constructed on a thread that has one. ZipHelper.zip
	 * reports 0 for success, which becomes result 1, and -1 for failure, which becomes result 7.
	 */
	private Handler m_oZipHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			CoLog.d("m_oZipHandler", msg.what == ZipHelper.RESULT_SUCCESS ? "Success" : "Fail");
			switch(msg.what)
			{
			case ZipHelper.RESULT_SUCCESS:
				onResult( SNoteUtil_Result.SUCCESS );
				break;
			case ZipHelper.RESULT_FAIL:
				onResult( SNoteUtil_Result.FAIL_ZIP );
				break;
			}
		}
	};

    /**
     * Receives the ZipHelper.unZip outcome and runs the routine for m_eModifyMode. A routine that
     * returns 1 has started zipping, so the final report arrives later through m_oZipHandler. Any
     * other value is reported at once through onResult. An unzip failure becomes result 8.
     */
    private Handler m_oUnzipHandler = new Handler()
    {
        // 0:Success, -1:fail
        public void handleMessage( Message msg )
        {
            int nResult = SNoteUtil_Result.FAIL;
            switch( msg.what )
            {
            case ZipHelper.RESULT_SUCCESS:
            	ZipItem oItem = (ZipItem)msg.obj;
            	ArrayList<String> oUnzipList = new ArrayList<String>();

        		// Each entry's "path" is an extracted file relative to the temporary folder. The
        		// same list, extended with added media, becomes the zip list, so every extracted
        		// part is written back into the output.
        		for( HashMap<String, String> map : oItem.m_listZipFile )
        		{
        			oUnzipList.add( map.get( "path" ).toString() );
        		}

        		if( m_eModifyMode == ModifyMode.SMEMO)
        		{
        			nResult = modifyEx( oUnzipList );
        		}
        		else if(m_eModifyMode == ModifyMode.QUICKMEMO ||
						m_eModifyMode == ModifyMode.CLIPBOARD)
        		{
        			nResult = modifyQuickMemo( oUnzipList );
        		}
        		else if(m_eModifyMode == ModifyMode.SCRAPBOOK )
        		{
        			nResult = modifyScrapbook( oUnzipList );
        		}

            	break;
            case ZipHelper.RESULT_FAIL:
            	nResult = SNoteUtil_Result.FAIL_UNZIP;
            	break;
            }
            if( nResult != SNoteUtil_Result.SUCCESS )
            {
            	onResult( nResult );
            }
        }
    };

    /**
     * Check device space and memory state.
     *
     * @return 1 : OK, 2: low memory, 3: low disk space
     */
    private int checkMemory()
    {
        // Starts at 3, so a lack of device space on either the default path or the temporary path
        // returns 3 without running the memory checks.
        int nResult = SNoteUtil_Result.FAIL_DEVICE_SPACE_FULL;
        if( Util.isAvailableDeviceSpace(m_oConfig.getDefaultPath()) &&
            Util.isAvailableDeviceSpace(m_strTempPath) )
        {
            // Heap sizes in MB (1048576 bytes per MB). If the heap already allocated has reached
            // the VM maximum it cannot grow further, so that case is reported as low memory, like
            // the system lowMemory flag.
            Double maxSize = new Double( Runtime.getRuntime().maxMemory() / new Double( 1048576.0 ).doubleValue() );
            Double totalSize = new Double( Runtime.getRuntime().totalMemory() / new Double( 1048576.0 ).doubleValue() );
    		ActivityManager.MemoryInfo outMemInfo=new ActivityManager.MemoryInfo();
    		ActivityManager manage=(ActivityManager)m_oContext.getSystemService(Context.ACTIVITY_SERVICE);
    		manage.getMemoryInfo(outMemInfo);
    		Double mem_avail = new Double( outMemInfo.availMem / new Double( 1048576.0 ).doubleValue() );
    		DecimalFormat df=new DecimalFormat();
    		df.setMaximumFractionDigits(2);
    		df.setMinimumFractionDigits(2);
    		CoLog.i( "Result", "Memory Info :: " + df.format( mem_avail ) + "MB :::::: " + outMemInfo.availMem );

    		if( outMemInfo.lowMemory )
    		{
        		nResult = SNoteUtil_Result.FAIL_MEMORY_FULL;
    		}
    		else if( totalSize.doubleValue() >= maxSize.doubleValue() )
    		{
        		nResult = SNoteUtil_Result.FAIL_MEMORY_FULL;
    		}
            else
            {
                nResult = SNoteUtil_Result.SUCCESS;
            }
        }
        return nResult;
    }

    /**
     * Returns the XML of one new empty page: pgNum and id come from the arguments, the page size
     * comes from the model's twip strings, and margins are added. Example: getPageInfo(2, 15)
     * gives sn:pgNum="2" and sn:id="15". Callers append it to sn:body and then point setSearchPage
     * at the new page, so objects added afterwards land there.
     */
    private String getPageInfo( int nPage, int nPageIndex )
    {
    	String strTag = "<sn:page>";
		strTag += "<sn:pagePr sn:pageKind=\"0\" sn:masterPgFlag=\"1\" sn:masterPgNum=\"1\" sn:backImageIndex=\"-1\" sn:pgNum=\"";
		strTag += nPage;
		strTag += "\" sn:id=\"";
		strTag += nPageIndex;
		strTag += "\" sn:pageName=\"\" sn:pageTemplateUse=\"1\" />";
		strTag += "<sn:pgSz sn:w=\"";
		strTag += getPageWidthTwip();
		strTag += "\" sn:h=\"";
		strTag += getPageHeightTwip();
		strTag += "\" sn:orient=\"portrait\" sn:code=\"11\" />";

		// Quick memo pages get a smaller top margin (238) and left margin (357) than the 720 used
		// on all four sides in the other modes.
		if(m_eModifyMode == ModifyMode.QUICKMEMO )
		{
			strTag += "<sn:pgMar sn:top=\"238\" sn:right=\"720\" sn:bottom=\"720\" sn:left=\"357\" />";
		}
		else
		{
			strTag += "<sn:pgMar sn:top=\"720\" sn:right=\"720\" sn:bottom=\"720\" sn:left=\"720\" />";
		}
		strTag += "</sn:page>";

    	return strTag;
    }

    /**
     * Relationship entry that maps rId<nId> to media/<strPath>. getBgImg refers to the same number
     * through r:id, so both must receive the same nId or the picture points at nothing.
     */
    private String getBgImgRels( int nId, String strPath )
    {
    	String strRels = "<Relationship Id=\"";
    	strRels += "rId";
    	strRels += nId;
    	strRels += "\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/image\" Target=\"";
    	strRels += "media/";
    	strRels += TextUtils.htmlEncode( strPath );
    	strRels += "\"> </Relationship>";

    	return strRels;
    }

    /**
     * Full-page picture object with insertimagetype 1, sized by the model's point page size.
     * nObjectId becomes the sn:id and nResId selects the rId relationship holding the image.
     */
    private String getBgImg( int nObjectId, int nResId )
    {
    	String strSnote = "<sn:SNoteObj sn:id=\"";
		strSnote += nObjectId;
		strSnote += "\" sn:type=\"-1\" sn:val=\"0\" sn:insertimagetype=\"1\">";
		strSnote += "<sn:pict>";
		strSnote += "<v:shape id=\"_x0000_s2\" type=\"#_x0000_t75\" style=\"position:absolute;left:0;width:";
		strSnote += getPageWidthPT();
		strSnote += "pt;height:";
		strSnote += getPageHeightPT();
		strSnote += "pt;z-index:251624960;mso-position-horizontal-relative:page;mso-position-vertical-relative:page\">";
		strSnote += "<v:imagedata r:id=\"";
		strSnote += "rId" + nResId;
		strSnote += "\" o:title=\"75\" />";
		strSnote += "</v:shape>";
		strSnote += "</sn:pict>";
		strSnote += "</sn:SNoteObj>";

    	return strSnote;
    }
    
    /**
     * Tag element whose num is the tag count and whose val is the comma-joined list, e.g. 2 and
     * "work,home" as built by modifyEx.
     */
    private String getTagTotal( int totalTagNum, String tags )
    {
    	String strTagTotal = "<sn:sNoteTag sn:num=\"";
		strTagTotal += totalTagNum;
		strTagTotal += "\" sn:val=\"";
		strTagTotal += TextUtils.htmlEncode( tags );
		strTagTotal += "\"> </sn:sNoteTag>";

    	return strTagTotal;
    }

    /**
     * Single text run with the text wrapped in CDATA. It is used when the page already has an sn:l
     * line that the text can be added into.
     */
    private String getUserTextEdit( String strUserText )
    {
    	String textTag = "<sn:r sn:rStyle=\"0\">";
    	textTag += "<sn:t>";
		textTag += "<![CDATA[" + strUserText + "]]>";
		textTag += "</sn:t>";
		textTag += "</sn:r>";

    	return textTag;
    }

    /**
     * Complete sn:l line holding the text run followed by a run with a page break. It is used when
     * the page has no line yet, so it is appended under sn:body.
     */
    private String getUserTextAdd( String strUserText )
    {
    	String strTag = "<sn:l sn:sStyle=\"Style0\" sn:pStyle=\"Para0\">";
    	strTag += "<sn:r sn:rStyle=\"0\">";
    	strTag += "<sn:t>";
		strTag += "<![CDATA[" + strUserText + "]]>";
		strTag += "</sn:t>";
		strTag += "</sn:r>";
		strTag += "<sn:r sn:rStyle=\"0\">";
		strTag += "<sn:br sn:type=\"page\"> </sn:br>";
		strTag += "</sn:r>";
		strTag += "</sn:l>";

    	return strTag;
    }

    /**
     * Relationship of audio type pointing at media/<path>. getVoicememo references the same rId
     * number.
     */
    private String getVoicememoRels( int nId, String path )
    {
    	String strRels = "<Relationship Id=\"";
		strRels += "rId";
		strRels += nId;
		strRels += "\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio\" Target=\"";
    	strRels += "media/";
		strRels += TextUtils.htmlEncode( path );
		strRels += "\">";
		strRels += " </Relationship>";

		return strRels;
    }

    /**
     * Voice record element that links to the audio relationship by r:id; modifyEx appends it under
     * sn:page.
     */
    private String getVoicememo( int nId )
    {
    	String strRecord = "<sn:sNoteRecord r:id=\"";
		strRecord += "rId";
		strRecord += nId;
		strRecord += "\"> </sn:sNoteRecord>";

    	return strRecord;
    }

    /**
     * Favorite element whose val is "1" or "0". It is only added to the settings part when no
     * sn:pageFavorite node exists there yet.
     */
    private String getFavorite( boolean bFavorite )
    {
    	String strTag = "<sn:pageFavorite sn:val=\"";
    	strTag += bFavorite ? "1" : "0";
    	strTag += "\"> </sn:pageFavorite>";

    	return strTag;
    }

    /**
     * Positioned picture object. margin-left, margin-top, width and height come from rc in points,
     * e.g. Rect(10,20,110,70) gives margin-left:10pt;margin-top:20pt;width:100pt;height:50pt. The
     * v:shape id reuses nObjectId. getScrapedDataHeight later reads margin-top and height back out
     * of this style string.
     */
    private String getNormalImage( int nObjectId, int nResId, Rect rc, int zOrder )
    {
    	String ImageSnoteTag = "<sn:SNoteObj sn:id=\"";
		ImageSnoteTag += nObjectId;
		ImageSnoteTag += "\" sn:type=\"0\" sn:val=\"0\">";
		ImageSnoteTag += "<sn:pict>";
		ImageSnoteTag += "<v:shape id=\"_x0000_s";
		ImageSnoteTag += nObjectId;
		ImageSnoteTag += "\" type=\"#_x0000_t75\" style=\"position:absolute;left:0;margin-left:";
		ImageSnoteTag += rc.left;
		ImageSnoteTag += "pt;margin-top:";
		ImageSnoteTag += rc.top;
		ImageSnoteTag += "pt;width:";
		ImageSnoteTag += rc.width();
		ImageSnoteTag += "pt;height:";
		ImageSnoteTag += rc.height();
		ImageSnoteTag += "pt;z-index:";
		ImageSnoteTag += zOrder;
		ImageSnoteTag += ";mso-position-horizontal-relative:page;mso-position-vertical-relative:page\">";
		ImageSnoteTag += "<v:imagedata r:id=\"";
		ImageSnoteTag += "rId" + nResId;
		ImageSnoteTag += "\" o:title=\"75\">";
		ImageSnoteTag += "</v:imagedata>";
		ImageSnoteTag += "</v:shape>";
		ImageSnoteTag += "</sn:pict>";
		ImageSnoteTag += "</sn:SNoteObj>";

		return ImageSnoteTag;
    }

    /**
     * Image relationship for a positioned picture; the rId number must match the nResId passed to
     * getNormalImage.
     */
    private String getNormalImageRels( int nId, String path )
    {
    	String ImageReleTag = "<Relationship Id=\"";
		ImageReleTag += "rId";
		ImageReleTag += nId;
		ImageReleTag += "\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/image\" Target=\"media/";
		ImageReleTag += TextUtils.htmlEncode( path );
		ImageReleTag += "\"> </Relationship>";

		return ImageReleTag;
    }

    /**
     * Image relationship for a drawing layer; it pairs with getDrawingImage through the same rId
     * number.
     */
    private String getDrawingImageRels( int nId, String path )
    {
    	String strRels = "<Relationship Id=\"";
		strRels += "rId";
		strRels += nId;
		strRels += "\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/image\" Target=\"";
		strRels += "media/";
		strRels += TextUtils.htmlEncode( path );
		strRels += "\">";
		strRels += " </Relationship>";

		return strRels;
    }

    /**
     * Full-page picture object with insertimagetype 2, sized like the background but with the
     * caller's z-index. The z-index lets a drawing added after the background sit above it.
     */
    private String getDrawingImage( int nObjectId, int nResId, int zOrder )
    {
    	String ImageSnoteTag = "<sn:SNoteObj sn:id=\"";
		ImageSnoteTag += nObjectId;
		ImageSnoteTag += "\" sn:type=\"0\" sn:insertimagetype=\"2\">";
		ImageSnoteTag += "<sn:pict>";
		ImageSnoteTag += "<v:shape id=\"_x0000_s";
		ImageSnoteTag += nObjectId;
		ImageSnoteTag += "\" type=\"#_x0000_t75\" style=\"position:absolute;left:0;width:";
		ImageSnoteTag += getPageWidthPT();
		ImageSnoteTag += "pt;height:";
		ImageSnoteTag += getPageHeightPT();
		ImageSnoteTag += "pt;z-index:";
		ImageSnoteTag += zOrder;
		ImageSnoteTag += ";mso-position-horizontal-relative:page;mso-position-vertical-relative:page\">";
		ImageSnoteTag += "<v:imagedata r:id=\"";
		ImageSnoteTag += "rId" + nResId;
		ImageSnoteTag += "\" o:title=\"75\">";
		ImageSnoteTag += "</v:imagedata>";
		ImageSnoteTag += "</v:shape>";
		ImageSnoteTag += "</sn:pict>";
		ImageSnoteTag += "</sn:SNoteObj>";

		return ImageSnoteTag;
    }

    /*
     * Returns null on failure.
     */
    private String getUniqueName( String a_szDir, String a_szFilename, String a_szExt )
    {
    	// Joins dir, name and extension with no separator added, so a_szDir must end with '/'.
    	// NO_DUPLICATE returns the plain name, or null when that name is taken. Both
    	// auto-numbering policies always add a suffix and probe _1, _2, … until a name is free;
    	// e.g. with Note_1.snb present the result is Note_2.snb. The time policy appends the
    	// current time string, and a number after it when a note of that second exists.
    	ModifyConfig.E_TITLE_POLICY eTitlePolicy = m_oConfig.getTitlePolicy();
    	int nCount = 0;

    	if( eTitlePolicy == ModifyConfig.E_TITLE_POLICY.eTITLE_NO_DUPLICATE )
    	{
    		String s = a_szDir + a_szFilename + a_szExt;
    		File oFile = new File( s );

    		if( oFile.exists() == false )
    		{
    			return s;
    		}

    		if( eTitlePolicy == ModifyConfig.E_TITLE_POLICY.eTITLE_NO_DUPLICATE )
    		{
    			return null;
    		}
    	}
    	else if( eTitlePolicy == ModifyConfig.E_TITLE_POLICY.eTITLE_AUTO_NUMBERING ||
    			eTitlePolicy == ModifyConfig.E_TITLE_POLICY.eTITLE_AUTO_NUMBERING_WITH_1 )
    	{
    		String s = a_szDir + a_szFilename + "_" + (++nCount) + a_szExt;
    		File oFile = new File( s );
    		while( oFile.exists() == true )
    		{
        		s = a_szDir + a_szFilename + "_" + (++nCount) + a_szExt;
        		oFile = new File( s );
            }
    		return s;
    	}
    	else if( eTitlePolicy == ModifyConfig.E_TITLE_POLICY.eTITLE_AUTO_NUMBERING_WITH_TIME )
    	{
    		String s = a_szDir + a_szFilename + "_" + Util.getCurrentTimeString();
    		String szName = s + a_szExt;
    		while( new File( szName ).exists() == true )
    			szName = s + "_" + (++nCount) + a_szExt;
    		return szName;
    	}
    	
    	return null;
    }

    /**
     * Copies through a 512 KiB buffer. Returns 1, or 4 if opening, reading, writing or any close
     * throws. FileOutputStream creates or truncates the destination, but its parent folder must
     * already exist.
     */
    private static int copyFile( File a_oSrcFile, File a_oDstFile )
    {
    	FileInputStream oFis = null;
    	FileOutputStream oFos = null;
    	BufferedInputStream oBis = null;
    	BufferedOutputStream oBos = null;


        int nResult = SNoteUtil_Result.SUCCESS;
		try
		{
			oFis = new FileInputStream( a_oSrcFile );
			oFos = new FileOutputStream( a_oDstFile );


			oBis = new  BufferedInputStream(oFis,BUFFER_SIZE);
			oBos = new  BufferedOutputStream(oFos);

			int 	nLen	= 0;
	        byte[] 	alBuffer= new byte[BUFFER_SIZE];

			while( ( nLen = oBis.read( alBuffer) ) > 0 )
			{
				oBos.write( alBuffer, 0, nLen );
			}


		}
		catch( Exception e )
		{
			nResult = SNoteUtil_Result.FAIL_FILE_IO;
		}
		finally
    	{
			// The buffered output is closed first so its pending bytes are flushed into oFos
			// before the underlying streams are closed. A failing close also turns the result into
			// 4.
			if(oBos != null) try{ oBos.close(); }catch(Exception e){ nResult = SNoteUtil_Result.FAIL_FILE_IO; }
			if(oBis != null) try{ oBis.close(); }catch(Exception e){ nResult = SNoteUtil_Result.FAIL_FILE_IO; }
			if(oFos != null) try{ oFos.close(); }catch(Exception e){ nResult = SNoteUtil_Result.FAIL_FILE_IO; }
			if(oFis != null) try{ oFis.close(); }catch(Exception e){ nResult = SNoteUtil_Result.FAIL_FILE_IO; }
    	}

		return nResult;
	}

    /**
     * Media registration runs first; if it fails, the note row is not inserted and its code is
     * returned.
     */
    private int insertDB()
    {
    	int nResult = insertMediaDB();
    	if( nResult != SNoteUtil_Result.SUCCESS)
    	{
    		return nResult;
    	}

    	return insertSNoteDB();
    }

    /**
     * Registers m_strDestFile in the external MediaStore Files table. Returns 4 when the file does
     * not exist and 5 when the insert throws.
     */
    private int insertMediaDB()
    {
        int nResult = SNoteUtil_Result.SUCCESS;
        int formatCode = MtpConstants.FORMAT_UNDEFINED;
    	File file = new File( m_strDestFile );

        if( file.exists() == false )
        {
        	return SNoteUtil_Result.FAIL_FILE_IO;
        }


        String mimeType = null;
		// The MIME type is looked up from the lower-cased extension, so "Note.SNB" and "note.snb"
		// resolve alike. For an extension MimeTypeMap does not know, mimeType stays null and no
		// TITLE is written.
		String extension = Util.getFileExtension(file.getName());
		if (extension != null) {
			extension = extension.toLowerCase();
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			mimeType = mime.getMimeTypeFromExtension(extension);
		}

        ContentValues values = new ContentValues();
        String strCanonicalPath = null;
        try {
			// If canonicalisation throws, strCanonicalPath stays null and the DATA column is
			// written as null.
			strCanonicalPath = file.getCanonicalPath();
		} catch (IOException e) {
		}
        values.put(MediaStore.MediaColumns.DATA,strCanonicalPath);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified());
        values.put(MediaStore.Files.FileColumns.FORMAT, formatCode);
        values.put(MediaStore.MediaColumns.MIME_TYPE,mimeType);

        if(mimeType != null){
    		String name = Util.removeExtension(file.getName());
    		values.put(MediaStore.MediaColumns.TITLE,name);
        }

        ContentResolver oProvider = m_oContext.getContentResolver();

        try
        {
            oProvider.insert(MediaStore.Files.getContentUri("external"), values);
            nResult = SNoteUtil_Result.SUCCESS;
        }
        catch( Exception e )
        {
        	nResult = SNoteUtil_Result.FAIL_SNOTE_DB;
        }
        
        return nResult;
    }

    @SuppressWarnings("deprecation")
	private int insertSNoteDB()
    {
    	// Adds the note's row to the note provider's external file table after insertSNoteFolderDB
    	// has created or updated its folder rows. Returns 4 when the file does not exist and 5
    	// when the insert throws.
    	File file = new File( m_strDestFile );
        int nResult = SNoteUtil_Result.SUCCESS;

        if( file.exists() == false )
        {
        	return SNoteUtil_Result.FAIL_FILE_IO;
        }

        insertSNoteFolderDB();
        ContentResolver oProvider = m_oContext.getContentResolver();
		String strURI = "content://com.privenex.provider.SNoteProvider/fileMgrExternal";
		ContentValues values = new ContentValues();
		values.put("path", file.getAbsolutePath() );
		values.put( "name", file.getName() );
		values.put("ModifiedTime", file.lastModified());
		values.put("FileSize", file.length() );
		values.put( "IsLocked", false );
		values.put( "HasFavorites", m_bHasFavorites );
		values.put("HasVoiceRecord", m_bHasVoiceRecord);
		values.put("HasTag", m_bHasTag );

    	// TemplateType and CoverType depend on the mode: scrapbook 6/7, SMEMO 6/40, quick memo and
    	// clipboard 9/40.
    	if( m_eModifyMode == ModifyMode.SCRAPBOOK )
    	{
    		values.put("TemplateType", 6 );
    		values.put("CoverType", 7);
    	}
    	else if( m_eModifyMode == ModifyMode.SMEMO )
    	{
    		values.put("TemplateType", 6 );
    		values.put("CoverType", 40);
    	}
    	else
    	{
    		values.put("TemplateType", 9 );
    		values.put("CoverType", 40);
    	}


		values.put("FolderPath", file.getParent() +"/"); 
		values.put("IsFolder", false);

		// Without an account name the row is marked as local; otherwise the name and its account
		// type are stored.
		String strSamsungAccountName = Util.getSamsungAccountName(m_oContext);
		if( strSamsungAccountName == null )
		{
			values.put("account_type", "local");
		}
		else
		{
			values.put("account_name", strSamsungAccountName);
			values.put("account_type", "com.osp.app.signin");
			
		}
    	// Writes dirty 1, deleted 0 and a sync2 time from Util, the same three values that
    	// insertSNoteFolderDB writes for folder rows.
    	values.put("dirty", 1);
    	values.put("deleted", 0);
    	values.put("sync2",  Util.getSamsungAccountCurrentTime(m_oContext));
		
		
		try 
		{
			oProvider.insert(Uri.parse(strURI), values);
		} 
		catch (Exception e) 
		{
			nResult = SNoteUtil_Result.FAIL_SNOTE_DB;
		}
		
        return nResult;
    }

    private int insertSNoteFolderDB()
    {
        // Notes saved directly in the default folder have no m_strFilePath, so this returns 4
        // without touching folder rows. Provider errors return 5; a completed walk returns 1.
        if(m_strFilePath == null || m_strFilePath.isEmpty())
        {        	
			return SNoteUtil_Result.FAIL_FILE_IO;
        }

        ContentResolver oProvider = m_oContext.getContentResolver();
        String strURI = "content://com.privenex.provider.SNoteProvider/fileMgr";
        
        // Restores the leading '/' that SmemoToSnote removed, so the walk below always starts with
        // a separator at index 0.
        if(!m_strFilePath.startsWith("/"))
        {
        	m_strFilePath = "/" + m_strFilePath;        	
        }
        
    	// Walks the path one segment at a time. Example with "/Work/Sub/" (length 10): first
    	// nStart 1, nNext 5, segment "Work"; then nStart 6, nNext 9, which reaches length-1, so
    	// the segment is "Sub" and it is the last. sFolderFullpath grows from the default path to
    	// default/Work and then default/Work/Sub.
    	int nStart = m_strFilePath.indexOf( '/', 0);
    	String sFolderFullpath = m_oConfig.getDefaultPath();
    	// Drops a trailing '/' from the default path so that "/" plus the segment name joins
    	// without a doubled separator.
    	if(sFolderFullpath.endsWith("/"))
    	{
    		sFolderFullpath = sFolderFullpath.substring(0, sFolderFullpath.length() - 1);
    	}

    	boolean lastfolder = false;
		
		while(nStart >= 0) 
		{
			nStart = nStart + 1;
			int nNext = m_strFilePath.indexOf( '/', nStart);
			// A segment counts as last when no '/' follows or the next '/' is the final character.
			// The walk therefore relies on the trailing '/' that SmemoToSnote guarantees.
			if(nNext < 0 || nNext >= m_strFilePath.length()-1)
			{
				nNext = m_strFilePath.length() - 1;
				lastfolder = true;
			}
			
			String sSubFolderName = m_strFilePath.substring(nStart, nNext);
			if(lastfolder)
			{
				nStart = -1; // next is no more.
			}
			else
			{
				nStart = nNext; // continue next subfolder.
			}
			
			sFolderFullpath = sFolderFullpath + "/" + sSubFolderName;	

			Cursor cur = null;
			Cursor parent_cur = null;
			try
			{    
				cur = oProvider.query(Uri.parse(strURI), null, "path = ?", new String[] { sFolderFullpath }, null);
				// An existing row for this folder is updated rather than duplicated. Only its
				// modified time changes, plus its note count when it is the folder that holds the
				// note.
				if(cur != null && cur.getCount() != 0)
				{
					// Folder already exists: update inner note count and modified time
					if(cur.moveToLast())
					{
						int id = cur.getInt(cur.getColumnIndex(BaseColumns._ID));

						ContentValues values = new ContentValues();

						// Only the deepest folder counts the new note; parent folders on the way
						// keep their InnerNoteCount.
						if(lastfolder) // the note is saved into the last folder
						{
							int innernotecount = cur.getInt(cur.getColumnIndex("InnerNoteCount"));
							innernotecount++;
							values.put("InnerNoteCount", innernotecount);
						}

						Long nCurrentTime = new Date().getTime();
						values.put("ModifiedTime", nCurrentTime.longValue());
						oProvider.update(Uri.parse(strURI), values, BaseColumns._ID + " = " + id, null);	
					}
					// continue still runs the finally block, so the cursor of this level is closed
					// before the next segment is queried.
					continue;
				}
				
				// Insert database.
				File file = new File(sFolderFullpath);
		        // A new folder row has zero size and no favorites or voice record, and counts one
		        // inner note only if it holds the note.
		        ContentValues values = new ContentValues();
		        values.put("path", file.getAbsolutePath());
		        values.put("name", file.getName());
		        values.put("ModifiedTime", file.lastModified());		
				values.put("IsLocked", false);
				values.put("HasFavorites", false);
				values.put("HasVoiceRecord", false);
				values.put("HasTag", m_bHasTag );
				values.put("TemplateType", 0 );
		        values.put("CoverType", 0);
				values.put("GoogleId", 0);
				values.put("EvernoteId", 0);
				values.put("FileSize", 0);		
				values.put("FolderPath", file.getParent() + "/"); 
				values.put("IsFolder", true);
				values.put("ChildFolderCount", 0); 

				if(lastfolder) // the note is saved into the last folder
				{
					values.put("InnerNoteCount", 1); 
				}
				else
				{
					values.put("InnerNoteCount", 0); 
				}
				values.put("ChangeOrder", 1);

				String strSamsungAccountName = Util.getSamsungAccountName(m_oContext);
				if( strSamsungAccountName == null )
				{
					values.put("account_type", "local");
				}
				else
				{
					values.put("account_name", strSamsungAccountName);
					values.put("account_type", "com.osp.app.signin");
				}
				values.put("dirty", 1);
		    	values.put("deleted", 0);
		    	values.put("sync2",  Util.getSamsungAccountCurrentTime(m_oContext));		
		        
				oProvider.insert(Uri.parse(strURI), values);

				// Update the parent folder's child folder count
				parent_cur = oProvider.query(Uri.parse(strURI), null, "path = ?", new String[] { file.getParent() }, null);
				if(parent_cur != null && parent_cur.moveToLast())
				{
					int id = parent_cur.getInt(parent_cur.getColumnIndex(BaseColumns._ID));

					int childfoldercount = parent_cur.getInt(parent_cur.getColumnIndex("ChildFolderCount"));

					ContentValues parentValues = new ContentValues();

					Long nCurrentTime = new Date().getTime();
					parentValues.put("ModifiedTime", nCurrentTime.longValue());

					childfoldercount++;
					parentValues.put("ChildFolderCount", childfoldercount);

					oProvider.update(Uri.parse(strURI), parentValues, BaseColumns._ID + " = " + id, null);
				}
			}
			catch (Exception e)  
			{
				// Any provider exception ends the walk with 5. Levels already inserted or updated
				// stay as written.
				return SNoteUtil_Result.FAIL_SNOTE_DB;
			}
			finally
			{
	            if( parent_cur != null )
	            {
	            	parent_cur.close();
	            }
				if(cur != null)
				{
					cur.close();
				}
			}
		}    
        
        return SNoteUtil_Result.SUCCESS;
    }

    private void deleteTempPath()
    {
        // m_strTempPath is null only before the first entry point runs.
        if( m_strTempPath != null )
        {
            deleteDir( m_strTempPath );
        }
    }

    private void deleteDestFile()
    {
        // Only an existing destination is deleted, so this is harmless when zipping never created
        // one.
        File oFile = new File( m_strDestFile );
        if( oFile.exists() == true )
        {
            oFile.delete();
        }
    }

    private void onResult( int a_nResult )
    {
    	// Final step for every outcome of a request. The temporary folder is deleted first in all
    	// cases, because the destination file is either complete or unwanted by now.
    	CoLog.d("m_oHandler", "Result:" + a_nResult + " m_oHandler:" + m_oHandler );
        deleteTempPath();
        if( a_nResult == SNoteUtil_Result.SUCCESS )
        {
        	// Only newly created files are registered. Appending to an existing scrapbook note
        	// leaves its provider rows as they are, so no duplicate rows are inserted.
        	if(m_bNewCreateFile)
        	{
        		insertDB();
        	}
        	if(m_oHandler != null)
        	{
        		Message msg = Message.obtain();
        		Bundle data = new Bundle();
        		
        		data.putString(RESULT_FILE, m_strDestFile);
        		data.putInt(RESULT_PAGE_INDEX, m_nInsertPageIndex);
        		
        		if(m_bIsFromSplanner)
        		{
        			if(m_strPageName != null)
        			{
        				data.putString(RESULT_PAGE_NAME, m_strPageName);
		        		// The thumbnail path joins the destination name without its extension and
		        		// the page name, e.g. "Note_1" and "1700000000000" give
		        		// SPlanner_Note_1_1700000000000.jpg.
		        		String strThumbnailPath = "/storage/sdcard0/Android/data/com.sec.android.app.snotebook/cache/sync/SPlanner_" + getFileName(m_strDestFile) + "_" + m_strPageName + ".jpg";
		        		data.putString(RESULT_THUMBNAIL_PATH, strThumbnailPath);
        			}
        		}
        		
	    		msg.what = a_nResult;
	    		msg.setData(data);

        		m_oHandler.sendMessage(msg);
        	}
        }
        else if(a_nResult == SNoteUtil_Result.FAIL_UNZIP)
        {
        	if(m_oHandler != null)
        	{
        		Message msg = Message.obtain();
	    		msg.what = a_nResult;

        		m_oHandler.sendMessage(msg);
        	}
        }
        else
        {
            // Every other failure code removes a newly created destination so that no partly
            // written .snb is left behind; an existing note being appended to is its own source
            // and stays.
            if(m_bNewCreateFile)
            {
            	deleteDestFile();
            }
        	if(m_oHandler != null)
        	{
        		Message msg = Message.obtain();
	    		msg.what = a_nResult;

        		m_oHandler.sendMessage(msg);
        	}
        }
    }
    
    private String getFileName(String a_strFilePath)
    {
    	// Returns the name between the last '/' and the last '.', e.g. "/a/b/note.snb" gives
    	// nIndex 4 and nDotIndex 9, so the result is "note"; null or empty input gives "".
    	String s = "";
    	
    	if ( a_strFilePath == null || a_strFilePath.length() == 0 )
        {
            return s;
        }
        int nIndex = a_strFilePath.lastIndexOf('/');
        if(nIndex == -1)
        {
        	nIndex = 0;
        }
        int nDotIndex = a_strFilePath.lastIndexOf( "." );
        if( nDotIndex == -1 || ( nIndex + 1 ) > ( nDotIndex - 1 ) )
        {
        	nDotIndex = a_strFilePath.length() - 1;
        }
    	
    	s = a_strFilePath.substring( nIndex + 1, nDotIndex );
    	
        return s;
    }

    private int modify( ArrayList<String> a_oModifyList )
    {
        // Single-page flow: copies the user bitmap and thumbnail to fixed part paths from
        // m_oConfig, inserts the user text into the document and starts zipping. Returns 1 once
        // zipping has started; other values are failure codes.
        int nResult = SNoteUtil_Result.FAIL_SNB;
        nResult = checkMemory();
        if(nResult != SNoteUtil_Result.SUCCESS)
        {
        	return nResult;
        }

        
        try
        {
            if( m_strUserBitmap != null )
            {
            	File oSrcBitmapFile = new File( m_strUserBitmap );
            	File oDstBitmapFile = new File( m_strTempPath + m_oConfig.getUserBitmapPath() );
            	nResult = copyFile( oSrcBitmapFile, oDstBitmapFile );
            	if( nResult != SNoteUtil_Result.SUCCESS )
            	{
            		return nResult;
            	}
            	// Checking indexOf keeps the zip list free of duplicates, because an extracted
            	// template may already contain this part.
            	if( a_oModifyList.indexOf( m_oConfig.getUserBitmapPath() ) == -1 )
            	{
                    a_oModifyList.add( m_oConfig.getUserBitmapPath() );
            	}
            }
            
            if( m_strThumbnail != null )
            {
            	File oSrcThumbFile = new File( m_strThumbnail );
            	File oDstThumbFile = new File( m_strTempPath + m_oConfig.getThumbnailPath() );
            	nResult = copyFile( oSrcThumbFile, oDstThumbFile );
            	if( nResult != SNoteUtil_Result.SUCCESS )
            	{
            		return nResult;
            	}
            	if( a_oModifyList.indexOf( m_oConfig.getThumbnailPath() ) == -1 )
            	{
                    a_oModifyList.add( m_oConfig.getThumbnailPath() );
            	}
            }

            if( m_strUserText != null )
            {

                XmlDoc oXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
                if( oXmlDoc == null )
                {
                    return SNoteUtil_Result.FAIL_SNB;
                }

                String oString;
                // The user text argument is either a file path whose text Util.extractText reads
                // or the text itself, depending on the configured argument type.
                if( m_oConfig.getUserTextArgType() == ModifyConfig.E_STRARG_TYPE.eSTRARG_PATH )
                {
                    File oTextFile = new File( m_strUserText );
                    oString = Util.extractText( oTextFile );
                }
                else
                {
                    oString = m_strUserText;
                }

                // If the document already has an sn:l line, the text run is added into it;
                // otherwise a new line carrying a page break is appended to sn:body.
                XmlNode oTextNode = oXmlDoc.findNode( "sn:l" );
                if( oTextNode != null )
                {
                	XmlParser.addFromTag( oXmlDoc, "sn:l", getUserTextEdit( oString ), true );
                }
                else
                {
                	XmlParser.addFromTag( oXmlDoc, SNOTE_BODY, getUserTextAdd( oString ), false );
                }

                if( !oXmlDoc.saveFile( m_strTempPath + m_oConfig.getDocumentPath() ) )
                {
                    return SNoteUtil_Result.FAIL_SNB;
                }
            }

            // ZipHelper takes one map per file with its relative path under "path"; the files are
            // read from m_oItem's root, which is the temporary folder.
            Vector<HashMap<String, String>> list = new Vector<HashMap<String, String>>();
            Iterator<String> oIter = a_oModifyList.iterator();
            while( oIter.hasNext() )
            {
                String oPath = oIter.next();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put( "path", oPath );
                list.add( map );
            }
            ZipItem oItem = new ZipItem();
            oItem.m_strZipFilename = m_strDestFile;
            oItem.m_strZipRootpath = m_strTempPath;
            oItem.m_listZipFile = list;

            ZipHelper.zip( oItem, m_oZipHandler );
            nResult = SNoteUtil_Result.SUCCESS;
        }
        catch( Exception e )
        {
            nResult = SNoteUtil_Result.FAIL_SNB;
        }

        return nResult;
    }

    private int modifyQuickMemo(ArrayList<String> a_oModifyList)
    {
        // Merges SnbFile pages as drawings, thumbnails and text into the unpacked note. Used for
        // QUICKMEMO and CLIPBOARD. Returns 1 once zipping has started, a memory code from
        // checkMemory, or 6 when a part cannot be parsed or an exception is thrown.
        int nResult = SNoteUtil_Result.FAIL_SNB;
        nResult = checkMemory();
        if(nResult != SNoteUtil_Result.SUCCESS)
        {
        	return nResult;
        }

        XmlDoc oSnoteRelsXmlDoc = null;
        XmlDoc oSnoteXmlDoc = null;
        int nMasterDocFlag = 0;
        XmlDoc oMasterXmlDoc = null;
        int nMasterRelsFlag = 0;
        XmlDoc oMasterRelsXmlDoc = null;
        int nSettingsFlag = 0;
        XmlDoc oSettingsXmlDoc = null;
        XmlDoc oAppXmlDoc = null;

        // Starting z-index for added shapes, the same value getBgImg uses; each drawing increments
        // it, so a later drawing gets a higher z-index than an earlier one.
        int zOrder =  251624960;
        int nNewPageIndex = 0;
        int nAddObjectCount = 0;
        int nSNoteObjectId = 0;

        String m_strUserText = this.m_strUserText;
        String m_szDrawingImagePath = this.m_szDrawingImagePath;
        String m_szThumbnailImagePath = this.m_szThumbnailImagePath;
        
        XmlNode oAppPagesNode = null;

        try
        {
            if( m_snbFile != null )
            {
            	for(int nPage = 0; nPage < m_snbFile.getPageCount(); nPage++)
            	{
            		SnbOnePage oPage = m_snbFile.getPage(nPage);

					String strUserText = oPage.getUserText();
					String szDrawingImagePath = oPage.getDrawingImagePath();
					String szThumbnailImagePath = oPage.getThumbnailImagePath();
            		
                    int nNewRecID = 0;

                    // Object ids are seeded once from the largest sn:id in the document; each new
                    // page or drawing pre-increments the id. Example: a largest id of 12 makes the
                    // next object 13.
                    if( nSNoteObjectId == 0 )
                    {
                        if( oSnoteXmlDoc == null )
                        {
                            oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
                        }
                        if( oSnoteXmlDoc == null )
                        {
                        	CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
	                        nResult = SNoteUtil_Result.FAIL_SNB;
                            return nResult;
                        }

                        nSNoteObjectId = oSnoteXmlDoc.findMaxIdNode( null, "sn:id" );
                    }

					// The page count is read once from docProps/app.xml. Page 0 of the SnbFile is
					// written into the last existing page, whose index is this count.
					if( oAppPagesNode == null )
					{
                        if( oAppXmlDoc == null )
                        {
                            oAppXmlDoc = XmlParser.parseFromFile( m_strTempPath + "docProps/app.xml" );
                        }
                        if( oAppXmlDoc == null )
                        {
                        	CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + "docProps/app.xml" );
	                        nResult = SNoteUtil_Result.FAIL_SNB;
                            return nResult;
                        }

						oAppPagesNode  = oAppXmlDoc.findNode("Pages");
				        if( oAppPagesNode != null )
				        {
				            String sPages = oAppPagesNode.getText();
				            nNewPageIndex = Integer.parseInt( sPages );
				        }
					}

					// Directs later additions to the page at nNewPageIndex, so objects of page 0
					// go into the existing last page.
					oSnoteXmlDoc.setSearchPage( nNewPageIndex );
                    
                    if( oSnoteXmlDoc == null )
                    {
                        oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
                    }
                    if( oSnoteXmlDoc == null )
                    {
                    	CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
                        nResult = SNoteUtil_Result.FAIL_SNB;
                        return nResult;
                    }

	                // Every SnbFile page after the first gets a new page element, and the Pages
	                // text ends up as nNewPageIndex. Example: a template with Pages 1 and three
	                // SnbFile pages keeps page 0 on page 1 and adds pages 2 and 3, ending with
	                // Pages 3 and Totalpages 3.
	                if(nPage > 0)
	                {
	                	nSNoteObjectId++;
	                    XmlParser.addFromTag( oSnoteXmlDoc, SNOTE_BODY, getPageInfo( nNewPageIndex, nSNoteObjectId ), false);
	                    
	                    XmlNode oTextNode = oAppXmlDoc.findNode("Pages");
				        if( oTextNode != null )
				        {
				            String sPages = oTextNode.getText();
				            int nOrgPage = Integer.parseInt( sPages );
				            if( ( nPage + 1 ) > nOrgPage )
				            {
				            	sPages = String.format( "%d", ( nPage + 1 ) );
				            	oTextNode.setText(sPages);
				            }
				        }

					    nNewPageIndex++;
		                String sPages = String.format( "%d", nNewPageIndex );
					    oAppPagesNode.setText(sPages);

				        // Each added page counts as an object, because getPageInfo consumed an
				        // sn:id; sn:MaxObjectID is raised by this count at the end.
				        nAddObjectCount++;
					    
	                    oSnoteXmlDoc.setSearchPage( nNewPageIndex );
	                }

					// Thumbnails are copied for the first four SnbFile pages only, named by page
					// number, e.g. page 0 gives snb_thumbnailimage_001.jpg.
					if ( szThumbnailImagePath != null && nPage < 4) // add thumbnail image file (up to 4 pages)
					{
						String strName = String.format("snb_thumbnailimage_%03d.jpg", nPage+1);
						
					    addRealFile(a_oModifyList, szThumbnailImagePath, "snote/media/"  + getFullName(strName));
					}
					
					
                    if( szDrawingImagePath != null )
                    {
                    	String szDrawingImageName = getFullName(szDrawingImagePath); // file name
					    // A drawing's XML is added only if its file was copied, so the document
					    // never refers to missing media.
					    int res = addRealFile(a_oModifyList, szDrawingImagePath, "snote/media/" + szDrawingImageName);
					    if(res == SNoteUtil_Result.SUCCESS)
					    {
	                        // nNewRecID is declared inside the page loop, so the first drawing of
	                        // each page re-reads the last Relationship Id. Example: "rId7" gives
	                        // 8. substring(3) strips the "rId" prefix that the relationship
	                        // builders write.
	                        if( nNewRecID == 0 )
	                        {
                                if( oSnoteRelsXmlDoc == null )
                                {
                                    oSnoteRelsXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getRelsPath() );
                                }
                                if( oSnoteRelsXmlDoc == null )
                                {
                                	CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getRelsPath() );
		                            nResult = SNoteUtil_Result.FAIL_SNB;
		                            return nResult;
                                }

			                    XmlNode oTextNode = oSnoteRelsXmlDoc.findNode(RELS_RELATIONSHIPS );
			                    if( oTextNode == null )
			                    {
		                            CoLog.d( "modifyEx", "Fail : Not found Relationships Element" );
			                    }

			                    oTextNode = oSnoteRelsXmlDoc.findLastNode( oTextNode, "Relationship" );
			                    if( oTextNode != null )
			                    {
			                    	Iterator<XmlAttribute> oAttributeIter = oTextNode.getAttributeIter();
			                    	while( oAttributeIter.hasNext() )
			                    	{
			                    		XmlAttribute oAttribute = oAttributeIter.next();
			                    		if( oAttribute.getName().compareTo( "Id" ) == 0 )
			                    		{
			                    			String sValue = oAttribute.getValue();
			                                nNewRecID = Integer.parseInt( sValue.substring(3) ) + 1;
			                                break;
			                    		}
			                    	}
			                    }
			                    else
			                    {
		                            CoLog.d( "modifyEx", "Fail : Not found Relationship Element" );
			                    }
	                        }
	                        else
	                        {
	                            // A later drawing on the same page takes the next number without
	                            // re-reading the relationship part.
	                            nNewRecID++;
	                        }

	                        XmlParser.addFromTag(oSnoteRelsXmlDoc, RELS_RELATIONSHIPS, getDrawingImageRels(nNewRecID, getFullName(szDrawingImagePath)), false);

	                        if( oSnoteXmlDoc == null )
	                        {
	                            oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
	                        }
	                        if( oSnoteXmlDoc == null )
	                        {
	                        	CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
	                            nResult = SNoteUtil_Result.FAIL_SNB;
	                            return nResult;
	                        }

	                        nSNoteObjectId++;

	                        // add drawing object
	                        XmlParser.addFromTag(oSnoteXmlDoc, SNOTE_BODY, getDrawingImage(nSNoteObjectId, nNewRecID, zOrder), false);

	                        nAddObjectCount++;
					    }
                        // zOrder grows for every drawing path given, whether or not its copy
                        // succeeded.
                        zOrder++;
                    }

                    // The text is resolved like in modify, either read from a file or used as
                    // given, then added to an existing line or appended as a new one.
                    if( strUserText != null )
                    {
		            	String oString;
		            	if( m_oConfig.getUserTextArgType() == ModifyConfig.E_STRARG_TYPE.eSTRARG_PATH )
		            	{
		            		File oTextFile = new File( strUserText );
		            		oString = Util.extractText( oTextFile );
		            	}
		            	else
		            	{
		            		oString = strUserText;
		            	}

                        if( oSnoteXmlDoc == null )
                        {
                            oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
                        }
                        if( oSnoteXmlDoc == null )
                        {
                        	CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
                            nResult = SNoteUtil_Result.FAIL_SNB;
                            return nResult;
                        }

		                XmlNode oTextNode = oSnoteXmlDoc.findNode( "sn:l" );
		                if(oTextNode != null)
		                {
		                	XmlParser.addFromTag( oSnoteXmlDoc, "sn:l", getUserTextEdit( oString ), true);
		                }
		                else
		                {
		                	XmlParser.addFromTag( oSnoteXmlDoc, SNOTE_BODY, getUserTextAdd( oString ), false );
		                }
                    }
                    
                    // from S Planner: give the page a unique name
                    if(m_bIsFromSplanner == true)
                    {
                    	// Gives the first sn:pagePr's sn:pageName the current time in
                    	// milliseconds. Only an existing attribute is set; onResult reports the
                    	// value under RESULT_PAGE_NAME.
                    	if( oSnoteXmlDoc == null )
                        {
                            oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
                        }
                                    	
                    	XmlNode oTextNode = oSnoteXmlDoc.findNode(SNOTE_PAGEPR);  
                    	if( oTextNode != null )
                    	{
                    		Iterator<XmlAttribute> oAttributeIter = oTextNode.getAttributeIter();
                    		while( oAttributeIter.hasNext() )
                    		{
                    			XmlAttribute oAttribute = oAttributeIter.next();
                    			if( oAttribute.getName().compareTo( SNOTE_PAGE_NAME ) == 0 )
                    			{
                    				m_strPageName = Long.toString(System.currentTimeMillis());
                    				oAttribute.setValue(m_strPageName);
                    				break;
                    			}
                    		}
                    	}
                    }
            	}
            }

            // nSettingsFlag stays 0 in this method, so the settings part is parsed here after the
            // page loop.
            if( nSettingsFlag == 0 )
            {
                oSettingsXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getSettingsPath() );
            }
            if( oSettingsXmlDoc == null )
            {
            	CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getSettingsPath() );
                nResult = SNoteUtil_Result.FAIL_SNB;
                return nResult;
            }

            // Update Total pages
            XmlNode oTextNode = oSettingsXmlDoc.findNode("sn:Totalpages");
            // Totalpages takes the final page index, which matches the Pages count written to
            // app.xml.
            if( oTextNode != null )
            {
            	Iterator<XmlAttribute> oAttributeIter = oTextNode.getAttributeIter();
            	while( oAttributeIter.hasNext() )
            	{
            		XmlAttribute oAttribute = oAttributeIter.next();
            		if( oAttribute.getName().compareTo( "sn:val" ) == 0 )
            		{
                        oAttribute.setValue( String.format( "%d", nNewPageIndex) );
            		}
            	}
            }

            // update Newest Max Object Id
            oTextNode = oSettingsXmlDoc.findNode( "sn:MaxObjectID");
            // Raises sn:MaxObjectID by the number of pages and objects added, e.g. 10 plus 3 gives
            // 13.
            if( oTextNode != null )
            {
            	Iterator<XmlAttribute> oAttributeIter = oTextNode.getAttributeIter();
            	while( oAttributeIter.hasNext() )
            	{
            		XmlAttribute oAttribute = oAttributeIter.next();
            		if( oAttribute.getName().compareTo( "sn:val" ) == 0 )
            		{
            			String sMaxId = oAttribute.getValue();
                		oAttribute.setValue( String.format( "%d",
                                            		Integer.parseInt( sMaxId ) + nAddObjectCount ) );
            		}
            	}
            }

            // Edited parts are written back into the temporary folder before zipping, so the
            // archive holds the new XML. Each save result is only logged.
            nResult = SNoteUtil_Result.FAIL_SNB;
            boolean bSave;
            if( oAppXmlDoc != null )
            {
                bSave = oAppXmlDoc.saveFile( m_strTempPath + "docProps/app.xml" );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oAppXmlDoc.saveFile("+m_strTempPath + "docProps/app.xml"+")");
            }

            if( oSnoteRelsXmlDoc != null )
            {
                bSave = oSnoteRelsXmlDoc.saveFile( m_strTempPath + m_oConfig.getRelsPath() );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oSnoteRelsXmlDoc.saveFile("+m_strTempPath + m_oConfig.getRelsPath()+")");
            }

            if( oSnoteXmlDoc != null )
            {
                bSave = oSnoteXmlDoc.saveFile( m_strTempPath + m_oConfig.getDocumentPath() );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oSnoteRelsXmlDoc.saveFile("+m_strTempPath + m_oConfig.getDocumentPath()+")");
            }

            if( nMasterDocFlag != 0 )
            {
                bSave = oMasterXmlDoc.saveFile( m_strTempPath + m_oConfig.getMasterPath() );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oSnoteRelsXmlDoc.saveFile("+m_strTempPath + m_oConfig.getMasterPath()+")");
            }
            if( nMasterRelsFlag != 0 )
            {
                bSave = oMasterRelsXmlDoc.saveFile( m_strTempPath + m_oConfig.getMasterRelsPath() );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oSnoteRelsXmlDoc.saveFile("+m_strTempPath + m_oConfig.getMasterRelsPath()+")");
            }

            if( oSettingsXmlDoc != null )
            {
                bSave = oSettingsXmlDoc.saveFile( m_strTempPath + m_oConfig.getSettingsPath() );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oSnoteRelsXmlDoc.saveFile("+m_strTempPath + m_oConfig.getSettingsPath()+")");
            }
        }
        catch( Exception e )
        {
            nResult = SNoteUtil_Result.FAIL_SNB;
            return nResult;
        }

        // The zip list holds the extracted files plus every media file that addRealFile copied,
        // all relative to the temporary folder.
        Vector<HashMap<String, String>> list = new Vector<HashMap<String, String>>();
        Iterator<String> oIter = a_oModifyList.iterator();
        while( oIter.hasNext() )
        {
            String oPath = oIter.next();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put( "path", oPath );
            list.add( map );
        }

        ZipItem oItem = new ZipItem();
        oItem.m_strZipFilename = m_strDestFile;
        oItem.m_strZipRootpath = m_strTempPath;
        oItem.m_listZipFile = list;

        // Zipping runs asynchronously and reports through m_oZipHandler. A return of 1 only means
        // it was started.
        ZipHelper.zip( oItem, m_oZipHandler );
        nResult = SNoteUtil_Result.SUCCESS;

        return nResult;
    }
    
    

    private int addRealFile( ArrayList<String> a_oModifyList, String srcFile, String dstFile )
    {
        // Copies srcFile to m_strTempPath + dstFile and adds dstFile to the zip list once. Returns
        // 1 on success, 4 for a null source, or the copyFile code on failure; callers add XML only
        // on 1.
        int nResult = SNoteUtil_Result.FAIL_SNB;

        if(srcFile == null)
        {
            CoLog.d( "addRealFile", "Missing srcFile : " + srcFile );
        	
        	return SNoteUtil_Result.FAIL_FILE_IO;
        }
        
    	File oSrcThumbFile = new File( srcFile );
    	File oDstThumbFile = new File( m_strTempPath + dstFile );
    	nResult = copyFile( oSrcThumbFile, oDstThumbFile );
    	if( nResult != SNoteUtil_Result.SUCCESS )
    	{
            CoLog.d( "addRealFile", "Fail : copyFile(" + oSrcThumbFile + ", " + oDstThumbFile + ")" );
       	}
    	else
    	{
            CoLog.d( "addRealFile", "Success : copyFile(" + oSrcThumbFile + ", " + oDstThumbFile + ")" );
        	if( a_oModifyList.indexOf( dstFile ) == -1 )
        	{
                a_oModifyList.add( dstFile );
        	}
        	
        	nResult = SNoteUtil_Result.SUCCESS;
    	}

    	return nResult;
    }

    private String getFullName(String a_szFullPath)
    {
    	// Returns the text after the last '/', e.g. "/sdcard/img/a.png" gives "a.png". A string
    	// without '/' is returned unchanged, and null or empty input gives null.
    	String szTmp = a_szFullPath;
        if( szTmp == null || szTmp.length() == 0 )
        {
        	return null;
        }
    	
        if(szTmp.contains("/"))
        {
            szTmp = szTmp.substring(szTmp.lastIndexOf("/") + 1, szTmp.length());
        }
    	
        return szTmp;
    }


	private int modifyEx( ArrayList<String> a_oModifyList )
	{
		// Merges SnbFile pages for SMEMO: backgrounds, thumbnails, tags, text, voice memos,
		// positioned images and drawings. Afterwards it updates the favorite, page count, object
		// count and voice record flags. Returns 1 once zipping has started, a memory code, or 6 on
		// parse failure or an exception.
		int nResult = SNoteUtil_Result.FAIL_SNB;
		nResult = checkMemory();
        if(nResult != SNoteUtil_Result.SUCCESS)
        {
        	return nResult;
        }

		// The flags are rebuilt from this request's pages; insertSNoteDB later stores them in the
		// note row.
		m_bHasFavorites = false;
		m_bHasVoiceRecord = false;
		m_bHasTag = false;

		XmlDoc oSnoteRelsXmlDoc = null;
		XmlDoc oSnoteXmlDoc = null;
		int nMasterDocFlag = 0;
		XmlDoc oMasterXmlDoc = null;
		int nMasterRelsFlag = 0;
		XmlDoc oMasterRelsXmlDoc = null;
		XmlDoc oSettingsXmlDoc = null;
		XmlDoc oAppXmlDoc = null;

		int zOrder = 251624960;
		int nNewPageIndex = 0;
		int nAddObjectCount = 0;
		int nSNoteObjectId = 0;

		// The favorite state applies to the whole note. It is written to the document and settings
		// after the page loop.
		boolean bFavorite = m_snbFile.getFavorite();
		String m_szBackgroundImagePath = this.m_szBackgroundImagePath;
		ArrayList<String> m_arrTagList = this.m_arrTagList;
		String m_strUserText = this.m_strUserText;
		String m_szVoicememoPath = this.m_szVoicememoPath;
		ArrayList<Pair<String, Rect>> m_arrImageList = this.m_arrImageList;
		String m_szDrawingImagePath = this.m_szDrawingImagePath;
		String m_szThumbnailImagePath = this.m_szThumbnailImagePath;

		XmlNode oAppPagesNode = null;

		try
		{
            // Unlike modifyQuickMemo, one relationship counter is shared by all pages, so ids keep
            // rising across pages without re-reading the part.
            int nNewRecID = 0;

			if( m_snbFile != null )
			{
				for(int nPage = 0; nPage < m_snbFile.getPageCount(); nPage++)
				{
					SnbOnePage oPage = m_snbFile.getPage(nPage);

					String szBackgroundImagePath = oPage.getBgImagePath();
					ArrayList<String> arrTagList = oPage.getTagList();
					String strUserText = oPage.getUserText();
					String szVoicememoPath = oPage.getVoicememo();
					ArrayList<Pair<String, Rect>> arrImageList = oPage.getNormalImagelist();
					String szDrawingImagePath = oPage.getDrawingImagePath();
					String szThumbnailImagePath = oPage.getThumbnailImagePath();
					
					// Object ids are seeded once from the largest sn:id in the document, and every
					// added page or object pre-increments the id.
					if( nSNoteObjectId == 0 )
					{
						if( oSnoteXmlDoc == null )
						{
							oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
						}
						if( oSnoteXmlDoc == null )
						{
							CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
							nResult = SNoteUtil_Result.FAIL_SNB;
							return nResult;
						}

						nSNoteObjectId = oSnoteXmlDoc.findMaxIdNode( null, "sn:id" );
					}

					// The page count is read once; page 0 fills the existing last page, and later
					// pages are appended after it.
					if( oAppPagesNode == null )
					{
						if( oAppXmlDoc == null )
						{
							oAppXmlDoc = XmlParser.parseFromFile( m_strTempPath + "docProps/app.xml" );
						}
						if( oAppXmlDoc == null )
						{
							CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + "docProps/app.xml" );
							nResult = SNoteUtil_Result.FAIL_SNB;
							return nResult;
						}

						oAppPagesNode  = oAppXmlDoc.findNode("Pages");
						if( oAppPagesNode != null )
						{
							String sPages = oAppPagesNode.getText();
							nNewPageIndex = Integer.parseInt( sPages );
						}
					}

					oSnoteXmlDoc.setSearchPage( nNewPageIndex );
					
					if( oSnoteXmlDoc == null )
					{
						oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
					}
					if( oSnoteXmlDoc == null )
					{
						CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
						nResult = SNoteUtil_Result.FAIL_SNB;
						return nResult;
					}

					// Each SnbFile page after the first gets a new page element, and app.xml Pages
					// ends up equal to nNewPageIndex.
					if(nPage > 0)
					{
						nSNoteObjectId++;
						XmlParser.addFromTag( oSnoteXmlDoc, SNOTE_BODY, getPageInfo( nNewPageIndex, nSNoteObjectId ), false);
	                    
						XmlNode oTextNode = oAppXmlDoc.findNode("Pages");
						if( oTextNode != null )
						{
							String sPages = oTextNode.getText();
							int nOrgPage = Integer.parseInt( sPages );
							if( ( nPage + 1 ) > nOrgPage )
							{
							    	sPages = String.format( "%d", ( nPage + 1 ) );
							    	oTextNode.setText(sPages);
							}
						}

						nNewPageIndex++;
				        String sPages = String.format( "%d", nNewPageIndex );
						oAppPagesNode.setText(sPages);

						nAddObjectCount++;
						    
						oSnoteXmlDoc.setSearchPage( nNewPageIndex );
					}
					
					if( oSnoteRelsXmlDoc == null )
					{
						oSnoteRelsXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getRelsPath() );
					}
					if( oSnoteRelsXmlDoc == null )
					{
						CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getRelsPath() );
						nResult = SNoteUtil_Result.FAIL_SNB;
						return nResult;
					}

					// The counter is seeded once from the last Relationship Id without adding 1,
					// because every addition pre-increments it. Example: "rId7" gives 7, so the
					// first background becomes rId8.
					if( nNewRecID == 0 )
					{

						XmlNode oTextNode = oSnoteRelsXmlDoc.findNode(RELS_RELATIONSHIPS );
						if( oTextNode == null )
						{
							CoLog.d( "modifyEx", "Fail : Not found Relationships Element" );
						}

						oTextNode = oSnoteRelsXmlDoc.findLastNode( oTextNode, "Relationship" );
						if( oTextNode != null )
						{
							Iterator<XmlAttribute> oAttributeIter = oTextNode.getAttributeIter();
							while( oAttributeIter.hasNext() )
							{
								XmlAttribute oAttribute = oAttributeIter.next();
								if( oAttribute.getName().compareTo( "Id" ) == 0 )
								{
									String sValue = oAttribute.getValue();
									nNewRecID = Integer.parseInt( sValue.substring(3) );
									break;
								}
							}
						}
						else
						{
							CoLog.d( "modifyEx", "Fail : Not found Relationship Element" );
						}
					}
					
					
					// Add background image
					if( szBackgroundImagePath != null )
					{
						if( oSnoteXmlDoc == null )
						{
							oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
						}
						if( oSnoteXmlDoc == null )
						{
							CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
							nResult = SNoteUtil_Result.FAIL_SNB;
							return nResult;
						}
												
						if(addRealFile( a_oModifyList, szBackgroundImagePath, "snote/media/" + getFullName(szBackgroundImagePath) ) == SNoteUtil_Result.SUCCESS)
						{
							if( oSnoteRelsXmlDoc == null )
							{
								oSnoteRelsXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getRelsPath() );
							}
							if( oSnoteRelsXmlDoc == null )
							{
								CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getRelsPath() );
								nResult = SNoteUtil_Result.FAIL_SNB;
								return nResult;
							}
	
							nNewRecID++;
							nSNoteObjectId++;
							nAddObjectCount++;
							zOrder++;
	
							XmlParser.addFromTag(oSnoteRelsXmlDoc, RELS_RELATIONSHIPS, getBgImgRels(nNewRecID, getFullName(szBackgroundImagePath)),false);
	
							
							if( oSnoteXmlDoc == null )
							{
								oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
							}
							if( oSnoteXmlDoc == null )
							{
								CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
								nResult = SNoteUtil_Result.FAIL_SNB;
								return nResult;
							}
							
							XmlParser.addFromTag(oSnoteXmlDoc, SNOTE_BODY, getBgImg(nSNoteObjectId, nNewRecID), false );
						}
					}
					
					
					// Thumbnails are copied for the first four SnbFile pages only, named 001 to
					// 004 by page number.
					if ( szThumbnailImagePath != null && nPage < 4) // add thumbnail image file (up to 4 pages)
					{
					
						String strName = String.format("snb_thumbnailimage_%03d.jpg", nPage+1);
					    addRealFile(a_oModifyList, szThumbnailImagePath, "snote/media/" + (strName));	
						
					}
					
					
					// Tags are joined with commas without a trailing one, e.g. ["a","b"] gives
					// "a,b" with num 2. The settings flag sn:pageTag is set to 1, or added when
					// missing.
					if( arrTagList != null )
					{
						int totalTagNum = arrTagList.size();
	                    String tags = "";
	                    
	                    for (int nTagIndex = 0; nTagIndex < totalTagNum ; nTagIndex++)
	                    {
	                        tags += arrTagList.get(nTagIndex);

	                        if(nTagIndex != totalTagNum -1)
	                        	tags += ",";
	                    }

						if( oSnoteXmlDoc == null )
						{
							oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
						}
						if( oSnoteXmlDoc == null )
						{
							CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
							nResult = SNoteUtil_Result.FAIL_SNB;
							return nResult;
						}

						XmlParser.addFromTag( oSnoteXmlDoc, SNOTE_PAGE, getTagTotal(totalTagNum, tags), false);
						
						if( oSettingsXmlDoc == null )
						{
							oSettingsXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getSettingsPath() );
						}
						if( oSettingsXmlDoc == null )
						{
							CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getSettingsPath() );
							nResult = SNoteUtil_Result.FAIL_SNB;
							return nResult;
						}

						XmlNode oTextNode = oSettingsXmlDoc.findNode("sn:pageTag");
						if( oTextNode != null )
						{
							Iterator<XmlAttribute> oAttributeIter = oTextNode.getAttributeIter();
							while( oAttributeIter.hasNext() )
							{
								XmlAttribute oAttribute = oAttributeIter.next();
								if( oAttribute.getName().compareTo( "sn:val" ) == 0 )
								{
									oAttribute.setValue( "1" );
								}
							}
						}
						else
						{
							XmlParser.addFromTag( oSettingsXmlDoc, SETTINGS,
										"<sn:pageTag sn:val=\"1\" />", false);
						}

						m_bHasTag = true;
					}
					
					
					// Text is used as given here; the configured argument type is not consulted in
					// this routine.
					if( strUserText != null )
					{
						if( oSnoteXmlDoc == null )
						{
							oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
						}
						if( oSnoteXmlDoc == null )
						{
							CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
							nResult = SNoteUtil_Result.FAIL_SNB;
							return nResult;
						}
										
						XmlNode oTextNode = oSnoteXmlDoc.findNode( "sn:l" );
						if(oTextNode != null)
						{
							XmlParser.addFromTag( oSnoteXmlDoc, "sn:l", getUserTextEdit( strUserText ), true);
						}
						else
						{
							XmlParser.addFromTag( oSnoteXmlDoc, SNOTE_BODY, getUserTextAdd( strUserText ), false );
						}
					}

					
					
					// A voice memo adds an audio relationship and an sn:sNoteRecord under sn:page.
					// It takes a relationship id but no object id, so nAddObjectCount does not
					// change.
					if( szVoicememoPath != null )
					{
						
						if(addRealFile( a_oModifyList, szVoicememoPath, "snote/media/" + getFullName(szVoicememoPath) ) == SNoteUtil_Result.SUCCESS)
						{
							nNewRecID++;
	
							if( oSnoteRelsXmlDoc == null )
							{
								oSnoteRelsXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getRelsPath() );
							}
							if( oSnoteRelsXmlDoc == null )
							{
								CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getRelsPath() );
								nResult = SNoteUtil_Result.FAIL_SNB;
								return nResult;
							}
	
							XmlParser.addFromTag(oSnoteRelsXmlDoc, RELS_RELATIONSHIPS, getVoicememoRels(nNewRecID, getFullName(szVoicememoPath)), false);
	
							if( oSnoteXmlDoc == null )
							{
								oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
							}
							if( oSnoteXmlDoc == null )
							{
								CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
								nResult = SNoteUtil_Result.FAIL_SNB;
								return nResult;
							}
	
							XmlParser.addFromTag(oSnoteXmlDoc, SNOTE_PAGE, getVoicememo(nNewRecID), false);
							m_bHasVoiceRecord = true;
							
						}
					}

					// Each copied image takes a relationship id, an object id and a z-index step,
					// and is placed by its Rect in points through getNormalImage.
					if( arrImageList != null )
					{
						for(int n = 0; n < arrImageList.size(); n++)
						{
							Pair<String, Rect> one = arrImageList.get(n);
							String path = one.first;
							Rect rc = one.second;

							if( path!=null)
							{
								if(addRealFile( a_oModifyList, path, "snote/media/" + getFullName(path) ) == SNoteUtil_Result.SUCCESS)
								{
									nNewRecID++;
									nSNoteObjectId++;
									nAddObjectCount++;
									zOrder++;
									if( oSnoteRelsXmlDoc == null )
									{
										oSnoteRelsXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getRelsPath() );
									}
									if( oSnoteRelsXmlDoc == null )
									{
										CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getRelsPath() );
										nResult = SNoteUtil_Result.FAIL_SNB;
										return nResult;
									}
	
									XmlParser.addFromTag(oSnoteRelsXmlDoc, RELS_RELATIONSHIPS, getNormalImageRels(nNewRecID, getFullName(path)), false);
									
									if( oSnoteXmlDoc == null )
									{
										oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
									}
									if( oSnoteXmlDoc == null )
									{
										CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
										nResult = SNoteUtil_Result.FAIL_SNB;
										return nResult;
									}
	
									XmlParser.addFromTag(oSnoteXmlDoc, SNOTE_BODY, getNormalImage(nSNoteObjectId, nNewRecID, rc, zOrder), false);
								}
							}
						}						
					}
					
					// The drawing is added after the images, so its higher z-index places it above
					// them.
					if( szDrawingImagePath != null )
					{
						if(addRealFile( a_oModifyList, szDrawingImagePath, "snote/media/" + getFullName(szDrawingImagePath) ) == SNoteUtil_Result.SUCCESS)
						{
							nNewRecID++;
							nSNoteObjectId++;
	
							nAddObjectCount++;
							zOrder++;
							if( oSnoteRelsXmlDoc == null )
							{
								oSnoteRelsXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getRelsPath() );
							}
							if( oSnoteRelsXmlDoc == null )
							{
								CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getRelsPath() );
								nResult = SNoteUtil_Result.FAIL_SNB;
								return nResult;
							}
	
							XmlParser.addFromTag(oSnoteRelsXmlDoc, RELS_RELATIONSHIPS, getDrawingImageRels(nNewRecID, getFullName(szDrawingImagePath)), false);
	
							if( oSnoteXmlDoc == null )
							{
								oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
							}
							if( oSnoteXmlDoc == null )
							{
								CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
								nResult = SNoteUtil_Result.FAIL_SNB;
								return nResult;
							}
	
							XmlParser.addFromTag(oSnoteXmlDoc, SNOTE_BODY, getDrawingImage(nSNoteObjectId, nNewRecID, zOrder), false);
						}
					}
				}
			}
			
			m_bHasFavorites = bFavorite;
			
			if( oSnoteXmlDoc == null )
			{
				oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
			}
			if( oSnoteXmlDoc == null )
			{
				CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
                nResult = SNoteUtil_Result.FAIL_SNB;
                return nResult;
			}
			// Sets sn:sNoteFavorite on the first sn:pagePr. If the attribute is missing it is
			// added with the namespace of the last attribute seen on that node.
			XmlNode oTextNode = oSnoteXmlDoc.findNode(SNOTE_PAGEPR); 
			if( oTextNode != null )
			{
				String strNS = null;
				boolean bModify = false;
				Iterator<XmlAttribute> oAttributeIter = oTextNode.getAttributeIter();
				while( oAttributeIter.hasNext() )
				{
					XmlAttribute oAttribute = oAttributeIter.next();
					strNS = oAttribute.getNameSpace();
					if( oAttribute.getName().compareTo( SNOTE_NOTEFAVORITE ) == 0 )
					{
						bModify = true;
						oAttribute.setValue(bFavorite?"1":"0");
					}
				}
				
				if( bModify == false )
				{
					oTextNode.addAttribute( strNS, SNOTE_NOTEFAVORITE, bFavorite?"1":"0" );
				}
			}
			
			if( oSettingsXmlDoc == null )
			{
				oSettingsXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getSettingsPath() );
			}
			if( oSettingsXmlDoc == null )
			{
				CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getSettingsPath() );
                nResult = SNoteUtil_Result.FAIL_SNB;
                return nResult;
			}
			
            // sn:pageFavorite in the settings is updated, or appended to sn:settings when absent.
            oTextNode = oSettingsXmlDoc.findNode("sn:pageFavorite");
            if( oTextNode != null )
            {
            	Iterator<XmlAttribute> oAttributeIter = oTextNode.getAttributeIter();
            	while( oAttributeIter.hasNext() )
            	{
            		XmlAttribute oAttribute = oAttributeIter.next();
            		if( oAttribute.getName().compareTo( "sn:val" ) == 0 )
            		{
            			oAttribute.setValue( bFavorite?"1":"0" );
            		}
            	}
            }
            else
            {
                XmlParser.addFromTag( oSettingsXmlDoc, SETTINGS, getFavorite(bFavorite), false);
            }

			
			// Update Total pages
            oTextNode = oSettingsXmlDoc.findNode("sn:Totalpages");
            if( oTextNode != null )
            {
            	Iterator<XmlAttribute> oAttributeIter = oTextNode.getAttributeIter();
            	while( oAttributeIter.hasNext() )
            	{
            		XmlAttribute oAttribute = oAttributeIter.next();
            		if( oAttribute.getName().compareTo( "sn:val" ) == 0 )
            		{
                        oAttribute.setValue( String.format("%d", nNewPageIndex ) );
            		}
            	}
            }

            // update Newest Max Object Id
            oTextNode = oSettingsXmlDoc.findNode("sn:MaxObjectID");
            if( oTextNode != null )
            {
            	Iterator<XmlAttribute> oAttributeIter = oTextNode.getAttributeIter();
            	while( oAttributeIter.hasNext() )
            	{
            		XmlAttribute oAttribute = oAttributeIter.next();
            		if( oAttribute.getName().compareTo( "sn:val" ) == 0 )
            		{
            			String sMaxId = oAttribute.getValue();
                		oAttribute.setValue( String.format("%d", Integer.parseInt(sMaxId)+nAddObjectCount) );
            		}
            	}
            }

            // sn:voiceRecord reflects whether any voice memo was added in this request; it is
            // appended when missing.
            oTextNode = oSettingsXmlDoc.findNode( "sn:voiceRecord" );
            if( oTextNode != null )
            {
            	Iterator<XmlAttribute> oAttributeIter = oTextNode.getAttributeIter();
            	while( oAttributeIter.hasNext() )
            	{
            		XmlAttribute oAttribute = oAttributeIter.next();
            		if( oAttribute.getName().compareTo( "sn:val" ) == 0 )
            		{
                		oAttribute.setValue( m_bHasVoiceRecord ? "1" : "0" );
            		}
            	}
            }
            else
            {
            	String sVoiceRecord = "<sn:voiceRecord sn:val=\"" ;
                sVoiceRecord += m_bHasVoiceRecord ? "1" : "0";
                sVoiceRecord += "\" />";
                XmlParser.addFromTag( oSettingsXmlDoc, SETTINGS, sVoiceRecord, false);
            }

			// Each part is saved only if it was parsed. Save results are logged, and the return
			// value is decided by the zip start below.
			nResult = SNoteUtil_Result.FAIL_SNB;
			boolean bSave;
			if( oAppXmlDoc != null )
			{
				bSave = oAppXmlDoc.saveFile( m_strTempPath + "docProps/app.xml" );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oAppXmlDoc.saveFile("+m_strTempPath + "docProps/app.xml"+")");
			}

			if( oSnoteRelsXmlDoc != null )
			{
				bSave = oSnoteRelsXmlDoc.saveFile( m_strTempPath + m_oConfig.getRelsPath() );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oSnoteRelsXmlDoc.saveFile("+m_strTempPath + m_oConfig.getRelsPath()+")");
			}

			if( oSnoteXmlDoc != null )
			{
				bSave = oSnoteXmlDoc.saveFile( m_strTempPath + m_oConfig.getDocumentPath() );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oSnoteRelsXmlDoc.saveFile("+m_strTempPath + m_oConfig.getDocumentPath()+")");
			}

			if( nMasterDocFlag != 0 )
			{
				bSave = oMasterXmlDoc.saveFile( m_strTempPath + m_oConfig.getMasterPath() );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oSnoteRelsXmlDoc.saveFile("+m_strTempPath + m_oConfig.getMasterPath()+")");
			}
			if( nMasterRelsFlag != 0 )
			{
				bSave = oMasterRelsXmlDoc.saveFile( m_strTempPath + m_oConfig.getMasterRelsPath() );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oSnoteRelsXmlDoc.saveFile("+m_strTempPath + m_oConfig.getMasterRelsPath()+")");
			}

			if( oSettingsXmlDoc != null )
			{
				bSave = oSettingsXmlDoc.saveFile( m_strTempPath + m_oConfig.getSettingsPath() );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oSnoteRelsXmlDoc.saveFile("+m_strTempPath + m_oConfig.getSettingsPath()+")");
			}
		}
		catch( Exception e )
		{
			nResult = SNoteUtil_Result.FAIL_SNB;
			return nResult;
		}

		// The zip list covers the extracted files and all media copied during the page loop.
		Vector<HashMap<String, String>> list = new Vector<HashMap<String, String>>();
		Iterator<String> oIter = a_oModifyList.iterator();
		while( oIter.hasNext() )
		{
			String oPath = oIter.next();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put( "path", oPath );
			list.add( map );
		}

		ZipItem oItem = new ZipItem();
		oItem.m_strZipFilename = m_strDestFile;
		oItem.m_strZipRootpath = m_strTempPath;
		oItem.m_listZipFile = list;

		ZipHelper.zip( oItem, m_oZipHandler );
		nResult = SNoteUtil_Result.SUCCESS;

		return nResult;
    }

    private int modifyScrapbook( ArrayList<String> a_oModifyList )
    {
    	// Adds the images of each SnbFile page to a scrapbook note. When appending to an existing
    	// file, images go below the content already on the last page, or onto a new page when they
    	// do not fit. Returns 1 once zipping has started, a memory code, or 6 on parse failure or
    	// an exception.
    	int nResult = SNoteUtil_Result.FAIL_SNB;
		nResult = checkMemory();
        if(nResult != SNoteUtil_Result.SUCCESS)
        {
        	return nResult;
        }

		m_bHasFavorites = false;
		m_bHasVoiceRecord = false;
		m_bHasTag = false;
		m_nScrapedDataHeight = 0;

		XmlDoc oSnoteRelsXmlDoc = null;
		XmlDoc oSnoteXmlDoc = null;
		int nMasterDocFlag = 0;
		XmlDoc oMasterXmlDoc = null;
		int nMasterRelsFlag = 0;
		XmlDoc oMasterRelsXmlDoc = null;
		int nSettingsFlag = 0;
		XmlDoc oSettingsXmlDoc = null;
		XmlDoc oAppXmlDoc = null;

		int zOrder = 251624960;
		int nNewPageIndex = 0;
		int nAddObjectCount = 0;

		boolean bFavorite = m_snbFile.getFavorite();
		ArrayList<Pair<String, Rect>> m_arrImageList = this.m_arrImageList;

		XmlNode oAppPagesNode = null;

		try
		{
			if( m_snbFile != null )
			{
				for(int nPage = 0; nPage < m_snbFile.getPageCount(); nPage++)
				{
					SnbOnePage oPage = m_snbFile.getPage(nPage);
					ArrayList<Pair<String, Rect>> arrImageList = oPage.getNormalImagelist();

					if( oSnoteXmlDoc == null )
					{
						oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
					}
					if( oSnoteXmlDoc == null )
					{
						CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
						nResult = SNoteUtil_Result.FAIL_SNB;
						return nResult;
					}

					// Unlike the other routines, the object id and page count are re-read from the
					// parsed documents for every SnbFile page. This picks up pages and objects
					// added in earlier iterations.
					int nSNoteObjectId = 0;
					nSNoteObjectId = oSnoteXmlDoc.findMaxIdNode( null, "sn:id" );

					oAppPagesNode  = null;

					if( oAppXmlDoc == null )
					{
						oAppXmlDoc = XmlParser.parseFromFile( m_strTempPath + "docProps/app.xml" );
					}
					if( oAppXmlDoc == null )
					{
						CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + "docProps/app.xml" );
						nResult = SNoteUtil_Result.FAIL_SNB;
						return nResult;
					}

					oAppPagesNode  = oAppXmlDoc.findNode("Pages");
					if( oAppPagesNode != null )
					{
						String sPages = oAppPagesNode.getText();
						nNewPageIndex = Integer.parseInt( sPages );
					}

					oSnoteXmlDoc.setSearchPage( nNewPageIndex );

					if( oSnoteXmlDoc == null )
					{
						oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
					}
					if( oSnoteXmlDoc == null )
					{
						CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
						nResult = SNoteUtil_Result.FAIL_SNB;
						return nResult;
					}

					// A newly created scrapbook uses the template's page as it is, and so does a
					// page with no images. An existing one first measures the content already on
					// the current page.
					boolean bIsAddPage = ( m_bNewCreateFile || arrImageList == null || arrImageList.isEmpty() ) ? false : true; 
					if(bIsAddPage)
					{
						ArrayList<XmlNode> oArrNodeList = new ArrayList<XmlNode>();
						// The lowest bottom edge among the collected v:shape nodes becomes
						// m_nScrapedDataHeight. Example: shapes ending at 300 and 480 give 480.
						oSnoteXmlDoc.collectionByImageObject(null, "v:shape", oArrNodeList);
						m_nScrapedDataHeight = 0;
						if(oArrNodeList.size() > 0)
						{
							for(int nIndex = 0; nIndex < oArrNodeList.size(); nIndex++)
							{
								XmlNode oNode = oArrNodeList.get(nIndex);
								String strStyle = oSnoteXmlDoc.getAttributeValue(oNode, "style");
								int nNewHeight = getScrapedDataHeight(strStyle);
								if(m_nScrapedDataHeight < nNewHeight)
								{
									m_nScrapedDataHeight = nNewHeight;
								}
							}
						}
						else
						{
							CoLog.d( "modifyEx", "Fail : Not found "+"v:shape"+" Element" );
						}
						
						// The first image's height decides for the whole page; the list must hold
						// at least one entry. Example: with 480 used, 752-480 = 272 remains, so a
						// 200-point image stays on this page and a 300-point image forces a new
						// page.
						Pair<String, Rect> tempItem = arrImageList.get(0);
						int tempBlankSpace = SCRAPNOTE_BOTTOM - m_nScrapedDataHeight;
						int tempContentSpace = tempItem.second.height();
						
						if(tempBlankSpace > tempContentSpace)
						{
							bIsAddPage = false;
						}
						else
						{
							bIsAddPage = true; //no available space.(add page)
							m_nScrapedDataHeight = 0;
						}

						oSnoteXmlDoc.setSearchPage( nNewPageIndex );
					}

					// A new page resets the offset to 0, so images start from their own Rect
					// positions.
					if(bIsAddPage)
					{
						nSNoteObjectId++;
						XmlParser.addFromTag( oSnoteXmlDoc, SNOTE_BODY, getPageInfo( nNewPageIndex, nSNoteObjectId ), false);

						XmlNode oTextNode = oAppXmlDoc.findNode("Pages");
						if( oTextNode != null )
						{
							String sPages = oTextNode.getText();
							int nOrgPage = Integer.parseInt( sPages );
							if( ( nPage + 1 ) > nOrgPage )
							{
									sPages = String.format( "%d", ( nPage + 1 ) );
									oTextNode.setText(sPages);
							}
						}

						nNewPageIndex++;
				        String sPages = String.format( "%d", nNewPageIndex );
						oAppPagesNode.setText(sPages);

						nAddObjectCount++;
						oSnoteXmlDoc.setSearchPage( nNewPageIndex );
					}
					
					// The page index that receives this page's images is kept for the success
					// message.
					m_nInsertPageIndex = nNewPageIndex;					
					
					if( arrImageList != null )
					{
						// Each image re-reads the last Relationship Id and adds 1. Images added
						// earlier in the loop are already in the part, so ids keep rising.
						int nNewRecID = 0;
						
						for(int n = 0; n < arrImageList.size(); n++)
						{
							Pair<String, Rect> one = arrImageList.get(n);
							String path = one.first;
							Rect rc = one.second;
	                        boolean resultIsCorrect = false;

							if( path!=null)
							{
								int res = addRealFile( a_oModifyList, path, "snote/media/" + getFullName(path) );
		                        if( res == SNoteUtil_Result.SUCCESS )
		                		{
									if( oSnoteRelsXmlDoc == null )
									{
										oSnoteRelsXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getRelsPath() );
									}
									if( oSnoteRelsXmlDoc == null )
									{
										CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getRelsPath() );
										nResult = SNoteUtil_Result.FAIL_SNB;
										return nResult;
									}

									XmlNode oTextNode = oSnoteRelsXmlDoc.findNode(RELS_RELATIONSHIPS );
									if( oTextNode == null )
									{
										CoLog.d( "modifyEx", "Fail : Not found Relationships Element" );
									}

									oTextNode = oSnoteRelsXmlDoc.findLastNode( oTextNode, "Relationship" );

									if( oTextNode != null )
									{
										Iterator<XmlAttribute> oAttributeIter = oTextNode.getAttributeIter();
										while( oAttributeIter.hasNext() )
										{
											XmlAttribute oAttribute = oAttributeIter.next();
											if( oAttribute.getName().compareTo( "Id" ) == 0 )
											{
												String sValue = oAttribute.getValue();
												nNewRecID = Integer.parseInt( sValue.substring(3) ) + 1;
												break;
											}
										}
									}
									else
									{
										CoLog.d( "modifyEx", "Fail : Not found Relationship Element" );
									}

									XmlParser.addFromTag(oSnoteRelsXmlDoc, RELS_RELATIONSHIPS, getNormalImageRels(nNewRecID, getFullName(path)), false);
									
									if( oSnoteXmlDoc == null )
									{
										oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
									}
									if( oSnoteXmlDoc == null )
									{
										CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
										nResult = SNoteUtil_Result.FAIL_SNB;
										return nResult;
									}
									
	                                resultIsCorrect = true;
		                		}

								// Shifts the Rect down by the used height. Example: top 20 and
								// bottom 220 with 480 used become 500 and 700.
								if( resultIsCorrect )
								{
									// shift the image below the existing scraped data
									rc.top = rc.top + m_nScrapedDataHeight;
									rc.bottom = rc.bottom + m_nScrapedDataHeight;
									
									CoLog.e("SnoteUtil", "Object Shape IN rc.top :" + rc.top);  
									CoLog.e("SnoteUtil", "Object Shape IN rc.bottom :" + rc.bottom);  
									
									
									nSNoteObjectId++;
									XmlParser.addFromTag(oSnoteXmlDoc, SNOTE_BODY, getNormalImage(nSNoteObjectId, nNewRecID, rc, zOrder), false);
		
									nAddObjectCount++;
								}
								
                                // The z-index grows for every non-null path, whether or not the
                                // copy succeeded.
                                if(path != null)
                                {
                                	zOrder++;
                                }
							}
						}
					}					
				}
			}
			
			// Favorite, page count and object count are updated the same way as in modifyEx; voice
			// record flags are not written here.
			m_bHasFavorites = bFavorite;
			
			if( oSnoteXmlDoc == null )
			{
				oSnoteXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getDocumentPath() );
			}
			if( oSnoteXmlDoc == null )
			{
				CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getDocumentPath() );
                nResult = SNoteUtil_Result.FAIL_SNB;
                return nResult;
			}
			XmlNode oTextNode = oSnoteXmlDoc.findNode(SNOTE_PAGEPR); 
			if( oTextNode != null )
			{
				String strNS = null;
				boolean bModify = false;
				Iterator<XmlAttribute> oAttributeIter = oTextNode.getAttributeIter();
				while( oAttributeIter.hasNext() )
				{
					XmlAttribute oAttribute = oAttributeIter.next();
					strNS = oAttribute.getNameSpace();
					if( oAttribute.getName().compareTo( SNOTE_NOTEFAVORITE ) == 0 )
					{
						bModify = true;
						oAttribute.setValue(bFavorite?"1":"0");
					}
				}
				
				if( bModify == false )
				{
					oTextNode.addAttribute( strNS, SNOTE_NOTEFAVORITE, bFavorite?"1":"0" );
				}
			}
			
			if( nSettingsFlag == 0 )
			{
				oSettingsXmlDoc = XmlParser.parseFromFile( m_strTempPath + m_oConfig.getSettingsPath() );
			}
			if( oSettingsXmlDoc == null )
			{
				CoLog.d( "modifyEx", "Fail : XmlParser.parseFromFile(" + m_strTempPath + m_oConfig.getSettingsPath() );
                nResult = SNoteUtil_Result.FAIL_SNB;
                return nResult;
			}
			
            oTextNode = oSettingsXmlDoc.findNode("sn:pageFavorite");
            if( oTextNode != null )
            {
            	Iterator<XmlAttribute> oAttributeIter = oTextNode.getAttributeIter();
            	while( oAttributeIter.hasNext() )
            	{
            		XmlAttribute oAttribute = oAttributeIter.next();
            		if( oAttribute.getName().compareTo( "sn:val" ) == 0 )
            		{
            			oAttribute.setValue( bFavorite?"1":"0" );
            		}
            	}
            }
            else
            {
                XmlParser.addFromTag( oSettingsXmlDoc, SETTINGS, getFavorite(bFavorite), false);
            }

			
			// Update Total pages
            oTextNode = oSettingsXmlDoc.findNode("sn:Totalpages");
            if( oTextNode != null )
            {
            	Iterator<XmlAttribute> oAttributeIter = oTextNode.getAttributeIter();
            	while( oAttributeIter.hasNext() )
            	{
            		XmlAttribute oAttribute = oAttributeIter.next();
            		if( oAttribute.getName().compareTo( "sn:val" ) == 0 )
            		{
                        oAttribute.setValue( String.format("%d", nNewPageIndex ) );
            		}
            	}
            }

            // update Newest Max Object Id
            oTextNode = oSettingsXmlDoc.findNode("sn:MaxObjectID");
            if( oTextNode != null )
            {
            	Iterator<XmlAttribute> oAttributeIter = oTextNode.getAttributeIter();
            	while( oAttributeIter.hasNext() )
            	{
            		XmlAttribute oAttribute = oAttributeIter.next();
            		if( oAttribute.getName().compareTo( "sn:val" ) == 0 )
            		{
            			String sMaxId = oAttribute.getValue();
                		oAttribute.setValue( String.format("%d", Integer.parseInt(sMaxId)+nAddObjectCount) );
            		}
            	}
            }

			// Parsed parts are saved back into the temporary folder before zipping; save results
			// are only logged.
			nResult = SNoteUtil_Result.FAIL_SNB;
			boolean bSave;
			if( oAppXmlDoc != null )
			{
				bSave = oAppXmlDoc.saveFile( m_strTempPath + "docProps/app.xml" );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oAppXmlDoc.saveFile("+m_strTempPath + "docProps/app.xml"+")");
			}

			if( oSnoteRelsXmlDoc != null )
			{
				bSave = oSnoteRelsXmlDoc.saveFile( m_strTempPath + m_oConfig.getRelsPath() );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oSnoteRelsXmlDoc.saveFile("+m_strTempPath + m_oConfig.getRelsPath()+")");
			}

			if( oSnoteXmlDoc != null )
			{
				bSave = oSnoteXmlDoc.saveFile( m_strTempPath + m_oConfig.getDocumentPath() );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oSnoteRelsXmlDoc.saveFile("+m_strTempPath + m_oConfig.getDocumentPath()+")");
			}

			if( nMasterDocFlag != 0 )
			{
				bSave = oMasterXmlDoc.saveFile( m_strTempPath + m_oConfig.getMasterPath() );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oSnoteRelsXmlDoc.saveFile("+m_strTempPath + m_oConfig.getMasterPath()+")");
			}
			if( nMasterRelsFlag != 0 )
			{
				bSave = oMasterRelsXmlDoc.saveFile( m_strTempPath + m_oConfig.getMasterRelsPath() );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oSnoteRelsXmlDoc.saveFile("+m_strTempPath + m_oConfig.getMasterRelsPath()+")");
			}

			if( oSettingsXmlDoc != null )
			{
				bSave = oSettingsXmlDoc.saveFile( m_strTempPath + m_oConfig.getSettingsPath() );
            	CoLog.d("modifyEx", (bSave?"Success":"Fail")+" : oSnoteRelsXmlDoc.saveFile("+m_strTempPath + m_oConfig.getSettingsPath()+")");
			}
		}
		catch( Exception e )
		{
			nResult = SNoteUtil_Result.FAIL_SNB;
			return nResult;
		}

		Vector<HashMap<String, String>> list = new Vector<HashMap<String, String>>();
		Iterator<String> oIter = a_oModifyList.iterator();
		while( oIter.hasNext() )
		{
			String oPath = oIter.next();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("path", oPath);
			list.add( map );
		}

		ZipItem oItem = new ZipItem();
		oItem.m_strZipFilename = m_strDestFile;
		oItem.m_strZipRootpath = m_strTempPath;
		oItem.m_listZipFile = list;

		ZipHelper.zip( oItem, m_oZipHandler );
		nResult = SNoteUtil_Result.SUCCESS;

		return nResult;
    }
    
    private int getScrapedDataHeight(String strStyle)
    {
    	// Reads margin-top and height from a v:shape style by cutting the key and the
    	// two-character unit. Example: "margin-top:100pt;…;height:200pt" gives 100 + 200 = 300. A
    	// full-page shape with only "height:752pt" gives 752. The substring offsets rely on each
    	// matching entry starting with its key.
    	String[] data = strStyle.split(";");
    	String strTempMarginTopValue = null;
    	String strTempHeightValue = null;
        
    	for(int i = 0; i < data.length; i++){
    		if(data[i].contains("margin-top:")){
    			strTempMarginTopValue = data[i].substring(11, data[i].length()-2);
    		}
    		
    		if(data[i].contains("height:")){
    			strTempHeightValue  = data[i].substring(7, data[i].length()-2);
    		}
    	}

    	int nTempScrapDataHeight;
    	if(strTempMarginTopValue == null) //When we only have height
    	{
    		nTempScrapDataHeight = Integer.parseInt(strTempHeightValue);
    	}
    	else
    	{
        	nTempScrapDataHeight = Integer.parseInt(strTempMarginTopValue) + Integer.parseInt(strTempHeightValue);
    	}
    	
    	return nTempScrapDataHeight;
    }
    
    private File createTempFileFromAsset( Context a_oContext, String a_oAssetName )
    {
    	// Copies the model's template asset into the temporary folder under the same name,
    	// replacing an earlier copy. Returns the new file, or null if any step or close throws.
    	AssetManager oAssetManager = a_oContext.getAssets();
    	String strAssetPath = getAssetFolderPath() + a_oAssetName;
    	InputStream oIs = null;
    	FileOutputStream oFos = null;
    	File oTempFile = null;
    	boolean bResult = true;

    	try
    	{
    		oTempFile = new File( m_strTempPath, a_oAssetName );
    		if( oTempFile.exists() )
    		{
        		oTempFile.delete();
    		}
    		oTempFile.createNewFile();

    		oIs = oAssetManager.open( strAssetPath );
    		oFos = new FileOutputStream( oTempFile );
    		int nLen = 0;
    		byte[] buffer = new byte[BUFFER_SIZE];
    		while( ( nLen = oIs.read( buffer ) ) > 0 )
    		{
    			oFos.write( buffer, 0, nLen );
    		}
    	}
    	catch( Exception e )
    	{
    		bResult = false;
    	}
    	finally
    	{
    		try{ if(oIs != null) oIs.close(); }catch(Exception e){ bResult = false; }
    		try{ if(oFos != null) oFos.close(); }catch(Exception e){ bResult = false; }
    	}
    	if( bResult == false )
    	{
    		oTempFile = null;
    	}

    	return oTempFile;
    }

	/**
	 * @return the m_oConfig
	 */
	public ModifyConfig getConfig()
	{
		return m_oConfig;
	}

	/**
	 * @param a_oConfig the m_oConfig to set
	 */
	public void setConfig(ModifyConfig a_oConfig)
	{
		// The new config is used by every later step, including the handlers of a request that is
		// already running.
		this.m_oConfig = a_oConfig;
	}

    /**
     * Create new snb file from asset.
     *
     * @param a_oContext context
     * @param a_strTempPath temp path
     * @param a_strTitle title of the snb file
     * @param a_strThumbnail thumbnail image path
     * @param a_strUserBitmap user bitmap path
     * @param a_strUserText user text
     * @param a_oHandler Result handler
     * @return 1 : OK, 2: low memory, 3: low disk space, 4: file error
     */
    public int modifyFromAsset(
            Context a_oContext, 
            String a_strTempPath, 
            String a_strTitle,
            String a_strThumbnail,
            String a_strUserBitmap,
            String a_strUserText,
            Handler a_oHandler )
    {
    	return modifyFromAsset(a_oContext, a_strTempPath, a_strTitle, a_strThumbnail,
							  a_strUserBitmap, a_strUserText, a_oHandler, false);
    }

    /**
     * Create new snb file from asset.
     *
     * @param a_oContext context
     * @param a_strTempPath temp path
     * @param a_strTitle title of the snb file
     * @param a_strThumbnail thumbnail image path
     * @param a_strUserBitmap user bitmap path
     * @param a_strUserText user text
     * @param a_oHandler Result handler
     * @param bIsFromSplanner whether the request comes from S Planner
     * @return 1 : OK, 2: low memory, 3: low disk space, 4: file error
     */
    public int modifyFromAsset(
            Context a_oContext, 
            String a_strTempPath, 
            String a_strTitle,
            String a_strThumbnail,
            String a_strUserBitmap,
            String a_strUserText,
            Handler a_oHandler, boolean bIsFromSplanner )
    {
		// Clipboard mode runs modifyQuickMemo on a one-page SnbFile built from the arguments.
		// Returns 1 once unzipping has started, 2 or 3 from checkMemory, or 4 when no destination
		// name is free or the template cannot be copied. The final result reaches a_oHandler
		// later.
		m_eModifyMode = ModifyMode.CLIPBOARD;
		m_bNewCreateFile = true;

        m_oContext = a_oContext;
        m_strTempPath = a_strTempPath;
        // The trailing '/' is required because part paths are appended to the temporary path
        // directly.
        if( m_strTempPath.endsWith("/") == false )
        {
            m_strTempPath += "/";
        }

        int nResult = checkMemory();
        if(nResult != SNoteUtil_Result.SUCCESS)
        {
        	return nResult;
        }

        m_strTitle = a_strTitle;
        if( m_strTitle == null || m_strTitle.length() == 0 )
        {
            m_strTitle = m_oConfig.getDefaultTitle();
        }
        // The destination is a free name under the default folder, chosen by the configured title
        // policy.
        m_strDestFile = getUniqueName( m_oConfig.getDefaultPath(), m_strTitle, ".snb" );
        if( m_strDestFile == null )
        {
            return SNoteUtil_Result.FAIL_FILE_IO;
        }

        // The text, user bitmap and thumbnail arguments are wrapped into a fresh SnbFile through
        // AddData, replacing any SnbFile from an earlier request.
        m_snbFile = new SnbFile();
        m_snbFile.AddData(null,null,null,a_strUserText,null,null,a_strUserBitmap, a_strThumbnail);

        m_oHandler = a_oHandler;
        createTempPath();
        File oTempFile = createTempFileFromAsset( a_oContext, m_oConfig.getAssetName() );
        if( oTempFile == null )
        {
            return SNoteUtil_Result.FAIL_FILE_IO;
        }
        ZipItem oItem = new ZipItem();
        oItem.m_strZipFilename = oTempFile.getAbsolutePath();
        oItem.m_strTargetpath = m_strTempPath;

        // The flag is stored before unZip starts because the unzip and zip handlers read it later.
        m_bIsFromSplanner = bIsFromSplanner;
        ZipHelper.unZip( oItem, m_oUnzipHandler );

        return SNoteUtil_Result.SUCCESS;
    }

    public int SmemoToSnote(
    		Context a_oContext,
    		String a_strTempPath,
    		String a_strFilename,
    		SnbFile a_snbFile,
    		Handler a_oHandler
    		)
    {
    	// Same as the full overload with no subfolder, so the note goes directly into the default
    	// folder.
    	return SmemoToSnote(a_oContext, a_strTempPath, a_strFilename,null, a_snbFile, a_oHandler);
    }

    public int SmemoToSnote(
    		Context a_oContext,
            String a_strTempPath,
            String a_strFilename,
            String a_strFilePath,
            SnbFile a_snbFile,
 			Handler a_oHandler
 			)
    {
	    	// SMEMO mode runs modifyEx on the given SnbFile and may save into a subfolder. Returns
	    	// 1 once unzipping has started, a checkMemory code, or 4 for a null SnbFile, a taken
	    	// name or a failed template copy.
	    	CoLog.d("SmemoToSnote", "start");

			m_eModifyMode = ModifyMode.SMEMO;
			m_bNewCreateFile = true;

			m_oContext = a_oContext;
			m_strTempPath = a_strTempPath;
			m_strFilePath = a_strFilePath;
			if( m_strTempPath.endsWith("/") == false )
			{
			    m_strTempPath += "/";
			}

			int nResult = checkMemory();
			if(nResult != SNoteUtil_Result.SUCCESS)
			{
				return nResult;
			}

			m_snbFile = a_snbFile;
			if( m_snbFile == null )
			{
			    CoLog.d("SmemoToSnote", "Fail : m_snbFile null");
			
			    return SNoteUtil_Result.FAIL_FILE_IO;
			}
			 
			m_strTitle = a_strFilename;
			if( m_strTitle == null || m_strTitle.length() == 0 )
			{
			    m_strTitle = m_oConfig.getDefaultTitle();
			}
			 
			// Normalises the subfolder to have no leading and one trailing '/', e.g. "/Work/Sub"
			// becomes "Work/Sub/". The destination then becomes default + "Work/Sub/" + a unique
			// name.
			if(m_strFilePath != null)
			{
		    	if(m_strFilePath.startsWith("/"))
		    	{
		    		m_strFilePath = m_strFilePath.substring(1);			
		    	}
		    	
		        if( m_strFilePath.endsWith("/") == false )
		        {
		            m_strFilePath += "/";
		        }
			}
			
		    if(m_strFilePath == null)
		    {
				m_strDestFile = getUniqueName( m_oConfig.getDefaultPath(), m_strTitle, ".snb" );
		    }
		    else
		    {
				// The default path must end with '/' for this concatenation, because getUniqueName
				// adds no separator.
				m_strDestFile = getUniqueName( m_oConfig.getDefaultPath() + m_strFilePath, m_strTitle, ".snb" );
		    }		    
			if( m_strDestFile == null )
			{
			    CoLog.d("SmemoToSnote", "Fail : getUniqueName(" + m_oConfig.getDefaultPath() + ", " + m_strTitle + ", \".snb\")");
			
			    return SNoteUtil_Result.FAIL_FILE_IO;
			}
			 
			m_oHandler = a_oHandler;
			createTempPath();
			File oTempFile = createTempFileFromAsset( a_oContext, m_oConfig.getAssetName() );
			if( oTempFile == null )
			{
			    CoLog.d("SmemoToSnote", "Fail : createTempFileFromAsset:" + m_oConfig.getAssetName());
			
			    return SNoteUtil_Result.FAIL_FILE_IO;
			}
			ZipItem oItem = new ZipItem();
			oItem.m_strZipFilename = oTempFile.getAbsolutePath();
			oItem.m_strTargetpath = m_strTempPath;
			ZipHelper.unZip( oItem, m_oUnzipHandler );
			nResult = SNoteUtil_Result.SUCCESS;
			return nResult;
    }
    
    public int appendScrapbookData(
    		  Context a_oContext,
              String a_strTempPath,
              String a_strFilename,
              SnbFile a_snbFile,
   			  Handler a_oHandler
   			  )
    {
    	// SCRAPBOOK mode appends to default + a_strFilename + ".snb" when that file exists, or
    	// starts from the template otherwise. The destination name is used as given, with no title
    	// policy applied.
    	m_eModifyMode = ModifyMode.SCRAPBOOK;

		m_oContext = a_oContext;
		m_strTempPath = a_strTempPath;
		if( m_strTempPath.endsWith("/") == false )
		{
		    m_strTempPath += "/";
		}
		int nResult = checkMemory();
		if(nResult != SNoteUtil_Result.SUCCESS)
		{
		    return nResult;
		}
		m_snbFile = a_snbFile;
		if( m_snbFile == null )
		{
		    CoLog.d("appendScrapbookData", "Fail : m_snbFile null");
		
		    return SNoteUtil_Result.FAIL_FILE_IO;
		}
		 
		m_strTitle = a_strFilename;
		if( m_strTitle == null || m_strTitle.length() == 0 )
		{
		    m_strTitle = m_oConfig.getDefaultTitle();
		}
		
		m_oHandler = a_oHandler;
		createTempPath();
		
		m_strDestFile = m_oConfig.getDefaultPath() + a_strFilename + ".snb";
		File oTempFile = new File(m_strDestFile);
		// An existing note is unpacked itself and later overwritten by the zip. m_bNewCreateFile
		// false keeps onResult from registering it again.
		if(!oTempFile.exists())
		{
			m_bNewCreateFile = true;
			oTempFile = createTempFileFromAsset( a_oContext, m_oConfig.getAssetName() );
			if( oTempFile == null )
			{
			    CoLog.d("appendScrapbookData", "Fail : createTempFileFromAsset:" + m_oConfig.getAssetName());
			
			    return SNoteUtil_Result.FAIL_FILE_IO;
			}
		}
		else
		{
			m_bNewCreateFile = false;
			oTempFile = new File(m_strDestFile);
		}
		
		ZipItem oItem = new ZipItem();
		oItem.m_strZipFilename = oTempFile.getAbsolutePath();
		oItem.m_strTargetpath = m_strTempPath;
		ZipHelper.unZip( oItem, m_oUnzipHandler );
		nResult = SNoteUtil_Result.SUCCESS;
		
		return nResult;
    }

    public int createQuickMemo(
    		  Context a_oContext,
              String a_strTempPath,
              String a_strTitle,
              SnbFile a_snbFile,
   			  Handler a_oHandler
   			  )
    {
		// QUICKMEMO mode runs modifyQuickMemo on the given SnbFile. It differs from
		// modifyFromAsset in taking a ready SnbFile and in giving new pages the quick memo
		// margins.
		m_eModifyMode = ModifyMode.QUICKMEMO;
		m_bNewCreateFile = true;

    	m_oContext = a_oContext;
    	m_strTempPath = a_strTempPath;
    	if( m_strTempPath.endsWith("/") == false )
    	{
    	    m_strTempPath += "/";
    	}

        int nResult = checkMemory();
        if(nResult != SNoteUtil_Result.SUCCESS)
        {
        	return nResult;
        }


    	m_snbFile = a_snbFile;
		if( m_snbFile == null )
		{
		    CoLog.d("SmemoToSnote", "Fail : m_snbFile null");

		    return SNoteUtil_Result.FAIL_FILE_IO;
		}

        m_strTitle = a_strTitle;
        if( m_strTitle == null || m_strTitle.length() == 0 )
        {
            m_strTitle = m_oConfig.getDefaultTitle();
        }
        // A destination name is chosen by the title policy; null means no free name, which is
        // reported as 4.
        m_strDestFile = getUniqueName( m_oConfig.getDefaultPath(), m_strTitle, ".snb" );
        if( m_strDestFile == null )
        {
            return SNoteUtil_Result.FAIL_FILE_IO;
        }

        m_oHandler = a_oHandler;
        createTempPath();
        File oTempFile = createTempFileFromAsset( a_oContext, m_oConfig.getAssetName() );
        if( oTempFile == null )
        {
            return SNoteUtil_Result.FAIL_FILE_IO;
        }

        ZipItem oItem = new ZipItem();
        oItem.m_strZipFilename = oTempFile.getAbsolutePath();
        oItem.m_strTargetpath = m_strTempPath;
                
        // Processing continues in m_oUnzipHandler. A return of 1 only means unzipping has started.
        ZipHelper.unZip( oItem, m_oUnzipHandler );
        nResult = SNoteUtil_Result.SUCCESS;

        
        return nResult;
    }
}

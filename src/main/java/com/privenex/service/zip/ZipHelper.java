/*
 * Runs zip and unzip work on background threads and reports the outcome to an Android Handler.
 * Each public static method wraps the caller's ZipItem in a task thread, sets option bits where
 * needed, and starts it. The worker reads the item's fields and also rewrites them. Unzip results
 * arrive as a Message whose what is RESULT_SUCCESS or RESULT_FAIL and whose obj is the same
 * ZipItem. Zip results arrive as an empty message carrying only that code. Callers should leave
 * the ZipItem alone until the message arrives.
 */
package com.privenex.service.zip;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipHelper {
    /**
     * Used both as the copy chunk size and as the BufferedInputStream size, so each running task
     * allocates this much at least once.
     */
    private static final int BUFFER_SIZE = 512*1024; /* 512KB */
    /**
     * Sent as Message.what by both task types.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = -1;
    
    /** Static Method **/
    
    /**
     * Unzip all files from zip file.
     */
    public static void unZip(ZipItem a_oItem, Handler a_oHandler)
    {
        // Returns at once; extraction of every entry under m_strTargetpath happens on the new
        // thread.
        unZipTask oTask = new unZipTask(a_oItem, a_oHandler);
        oTask.start();
    }
    
    /**
     * Unzip selected files from zip file.
     * (ZipItem.m_listZipFile에 저장 된 파일들만 Unzip 한다)
     */
    public static void unZipItems(ZipItem a_oItem, Handler a_oHandler)
    {
        // In this mode m_listZipFile is input: maps whose "content" names the entries to extract
        // and whose optional "path" overrides the target directory.
        unZipTask oTask = new unZipTask(a_oItem, a_oHandler);
        oTask.setUnzipSelected();
        oTask.start();
    }

    /**
     * Get all file list in zip file.
     * 압축을 하지 않고 압축 되어있는 파일 명만 받아오는 함수.
     */
    public static void getEntryItems(ZipItem a_oItem, Handler a_oHandler)
    {
        // Nothing is written to disk; m_listZipFile is replaced with maps holding only "content"
        // for every entry in archive order.
        unZipTask oTask = new unZipTask(a_oItem, a_oHandler);
        oTask.setUnzipEntryName();
        oTask.start();
    }
    
    /**
     * Create zip file from ZipItem.
     */
    public static void zip(ZipItem a_oItem, Handler a_oHandler)
    {
        // Each "path" in m_listZipFile is appended to m_strZipRootpath to find the source file.
        zipTask oTask = new zipTask(a_oItem, a_oHandler);
        oTask.start();
    }


    /** Static Class **/

    private static class unZipTask extends Thread {
        /**
         * Bits may be combined, but run checks the entry-name bit first, so it takes precedence
         * over selected extraction.
         */
        public static final int OPT_UNZIP_SELECTED_ITEMS = 0x01;
        public static final int OPT_UNZIP_ENTRY_NAME = 0x02;

        private ZipItem m_oZipItem = null;
        private Handler m_oHandler = null;
        private int m_nUnzipOptions = 0;
        
        public unZipTask(ZipItem a_oItem, Handler a_oHandler) {
            m_oZipItem = a_oItem;
            m_oHandler = a_oHandler;
        }
        

        /**
         * The setters OR bits in, so they must be called before start to have any effect.
         */
        public void setUnzipSelected()						{	m_nUnzipOptions |= OPT_UNZIP_SELECTED_ITEMS;	}
        public void setUnzipEntryName()						{	m_nUnzipOptions |= OPT_UNZIP_ENTRY_NAME;	}
        public boolean isUnzipSelected()					{	return (m_nUnzipOptions & OPT_UNZIP_SELECTED_ITEMS) != 0;	}
        public boolean isUnzipEntryName()					{	return (m_nUnzipOptions & OPT_UNZIP_ENTRY_NAME) != 0;	}

        @Override
        public void run() {
            boolean bResult = unZip(m_oZipItem);
            Message message = Message.obtain();
            
            if (bResult) {
                message.what = RESULT_SUCCESS;
            } else {
                message.what = RESULT_FAIL;
            }
            
            // obj is set on failure too; the list then still holds the caller's input, minus any
            // entries already matched and removed by getArg.
            message.obj = m_oZipItem;
            m_oHandler.sendMessage(message);
        }
        
        /**
         * Walks entries in stream order into a fresh list, which replaces m_listZipFile only after
         * every entry succeeded.
         */
        private Boolean unZip(ZipItem a_oItem) {
            FileInputStream oFis = null;
            ZipInputStream oZis = null;

            try {
                oFis = new FileInputStream(a_oItem.m_strZipFilename);
                oZis = new ZipInputStream(oFis);
                ZipEntry oZipEntry;
                Vector<HashMap<String, String>> listZipFile = new Vector<HashMap<String, String>>();

                while ((oZipEntry = oZis.getNextEntry()) != null) {
                    String oStrEntryName = oZipEntry.getName();
                    HashMap<String, String> oArg;

                    if (isUnzipEntryName()) {
                        oArg = new HashMap<String, String>();
                        oArg.put("content", oStrEntryName);
                        listZipFile.add(oArg);
                        continue;
                    }
                    
                    // The match is removed from the input list, so a second entry with the same
                    // name in the archive finds no match and is skipped in selected mode.
                    oArg = getArg(oStrEntryName, true);
                    File oUnzipFile;
                    String oStrUnzipPath;
                    
                    if (isUnzipSelected()) {
                        if (oArg == null)
                            continue;
                        
                        // With an explicit "path" the entry is flattened to its base name, e.g.
                        // "docs/a/report.txt" with path "/sdcard/out" gives
                        // "/sdcard/out/report.txt"; without one the full relative name is kept
                        // under m_strTargetpath.
                        String strTargetPath = oArg.get("path");
                        if (strTargetPath == null)
                            strTargetPath = a_oItem.m_strTargetpath;
                        else {
                            int nSlashIndex = oStrEntryName.lastIndexOf('/');
                            if (nSlashIndex != -1)
                                oStrEntryName = oStrEntryName.substring(nSlashIndex+1);
                        }
                        
                        oUnzipFile = new File(strTargetPath, oStrEntryName);
                        // Entries that resolve outside the chosen directory are silently skipped
                        // and do not appear in the result list.
                        if (!isInsideDir(strTargetPath, oUnzipFile))
                            continue;
                        oStrUnzipPath = oUnzipFile.getAbsolutePath();
                    }
                    else {
                        oUnzipFile = new File(a_oItem.m_strTargetpath, oStrEntryName);
                        if (!isInsideDir(a_oItem.m_strTargetpath, oUnzipFile))
                            continue;
                        oStrUnzipPath = oUnzipFile.getAbsolutePath();
                    }

                    if (oZipEntry.isDirectory()) {
                        oUnzipFile.mkdirs();
                    } else {
                        File oParentUnzipFile = new File(oUnzipFile.getParent());
                        oParentUnzipFile.mkdirs();
                        
                        // Removes any existing file so the entry replaces it.
                        if (oUnzipFile.exists()) oUnzipFile.delete();
                        
                        // The stream is positioned at the current entry, so this copies only that
                        // entry's bytes.
                        if (!unZipFile(oZis, oUnzipFile))
                            return false;
                    }

                    // The result records the possibly flattened entry name and the absolute output
                    // path.
                    oArg = new HashMap<String, String>();
                    oArg.put("content", oStrEntryName);
                    oArg.put("path", oStrUnzipPath);
                    listZipFile.add(oArg);
                }
                
                a_oItem.m_listZipFile = listZipFile;
            } catch (Exception e) {
                return false;
            } finally {
                try {
                    if (oZis != null) {
                        oZis.close();
                    }
                    
                    if (oFis != null) {
                        oFis.close();
                    }
                } catch (Exception e) {
                    // Returning here overrides the try's result, so a close failure reports
                    // failure even after a full extraction.
                    return false;
                }
            }

            return true;
        }

        /* Keeps entries such as "../x" from being written outside the target directory. */
        private static boolean isInsideDir(String a_strDir, File a_oFile) throws IOException {
            if (a_strDir == null)
                return true;
            String strDir = new File(a_strDir).getCanonicalPath();
            String strFile = a_oFile.getCanonicalPath();
            // Appending the separator stops "/data/out2" from passing as inside "/data/out";
            // equals accepts an entry resolving to the directory itself, such as "./".
            return strFile.equals(strDir) || strFile.startsWith(strDir + File.separator);
        }
        
        private Boolean unZipFile(ZipInputStream a_oZis, File a_oTargetFile) {
            FileOutputStream oFos = null;
            int nLen;

            try {
                oFos = new FileOutputStream(a_oTargetFile);
                byte[] oBuffer = new byte[BUFFER_SIZE];

                // ZipInputStream.read returns -1 at the end of the current entry, which ends the
                // loop without reading into the next entry.
                while ((nLen = a_oZis.read(oBuffer)) > 0) {
                    oFos.write(oBuffer, 0, nLen);
                }
                
                oFos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (oFos != null) oFos.close();
                } catch (Exception e) {}
            }
            
            return true;
        }
        
        /**
         * Linear search over m_oZipItem.m_listZipFile; callers on the worker thread are the only
         * users.
         */
        private HashMap<String, String> getArg(String a_strContentName, boolean a_bRemove) {
            if (m_oZipItem.m_listZipFile == null) {
                return null;
            }
            
            // Both names are given a leading slash before comparing, so "a.txt" and "/a.txt"
            // match.
            a_strContentName = (a_strContentName.charAt(0) == '/' ? a_strContentName : '/'+a_strContentName);

            final int nSize = m_oZipItem.m_listZipFile.size();
            for (int i = 0; i < nSize; i++) { 
                HashMap<String, String> oArg = m_oZipItem.m_listZipFile.get(i);
                String strContent = oArg.get("content");
                // A map without "content" ends the search with no match, even if a later map would
                // match.
                if (strContent == null)
                    return null;
                
                strContent = (strContent.charAt(0) == '/' ? strContent : '/'+strContent);

                if (a_strContentName.equals(strContent)) {
                    if (a_bRemove)
                        m_oZipItem.m_listZipFile.remove(i);
                    return oArg;
                }
            }

            return null;
        }
    }

    private static class zipTask extends Thread {
        private ZipItem m_oZipItem = null;
        private Handler m_oHandler = null;

        public zipTask(ZipItem a_oZipItem, Handler a_oHandler) {
            m_oZipItem = a_oZipItem;
            m_oHandler = a_oHandler;
        }
        
        @Override
        public void run() {
            boolean bResult = zip(m_oZipItem);
            
            if (bResult) {
                // No obj is attached, so the handler gets only the result code.
                m_oHandler.sendEmptyMessage(ZipHelper.RESULT_SUCCESS);
            } else {
                m_oHandler.sendEmptyMessage(ZipHelper.RESULT_FAIL);
            }
        }

        private Boolean zip(ZipItem a_oItem) {
            FileOutputStream oFos = null;
            ZipOutputStream oZos = null;

            try {
                File oZipFile = new File(a_oItem.m_strZipFilename);
                // Creates the archive's parent directories; an existing archive file is
                // overwritten by the stream below.
                File oZipFileDir = new File(oZipFile.getParent());
                oZipFileDir.mkdirs();
                
                oFos = new FileOutputStream(a_oItem.m_strZipFilename);
                oZos = new ZipOutputStream(oFos);
                Iterator<HashMap<String, String>> iter = a_oItem.m_listZipFile.iterator();

                while (iter.hasNext()) {
                    HashMap<String, String> oArg = iter.next();
                    // "path" serves as both the archive entry name and a suffix joined to the root
                    // by plain concatenation, e.g. root "/sdcard" plus "/docs/a.txt" reads
                    // "/sdcard/docs/a.txt" into entry "/docs/a.txt". A map without "path" throws
                    // and fails the whole zip.
                    String strZipPath = oArg.get("path").toString();
                    String strAbsPath = a_oItem.m_strZipRootpath+ strZipPath;
                    if (!zipFile(strAbsPath, strZipPath, oZos))
                        return false;
                }
            } catch (Exception e) {
                return false;
            } finally {
                try {
                    if (oZos != null) {
                        oZos.close();
                    }
                    
                    if (oFos != null) {
                        oFos.close();
                    }
                } catch (Exception e) {
                    return false;
                }
            }

            return true;
        }
        
        /**
         * I/O errors are printed here and false is returned, which makes the caller fail the whole
         * zip.
         */
        private Boolean zipFile(String a_oAbsPath, String a_oZipPath, ZipOutputStream a_oZos) {
            FileInputStream oFis = null;
            BufferedInputStream oBis = null;
            
            int nLen;

            try {
                oFis = new FileInputStream(a_oAbsPath);
                oBis = new BufferedInputStream(oFis, BUFFER_SIZE);
                // The entry name is used exactly as given, including any leading slash.
                ZipEntry oEntry = new ZipEntry(a_oZipPath);
                a_oZos.putNextEntry(oEntry);
                byte[] oBuffer = new byte[BUFFER_SIZE];

                while ((nLen = oBis.read(oBuffer)) > 0) {
                    a_oZos.write(oBuffer, 0, nLen);
                }

                oBis.close();
                oFis.close();
                // Closing the entry finishes its data before the next putNextEntry call.
                a_oZos.closeEntry();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (oBis != null) oBis.close();
                    if (oFis != null) oFis.close();
                } catch (Exception e) {}
            }
            
            return true;
        }
    }   
}

/*
 * Refreshes the page images in the external cache's sync folder and reports success or failure for
 * the saving type the helper was created with. start() runs FileSyncTask on the thread pool. The
 * task checks that the sync folder exists, then for each page looks for an existing SPlanner and
 * widget3 image, records the paths it finds and deletes those files. If at least one page had an
 * image, onPostExecute passes the collected items to EvThumbnailMakerTaskHelper, whose callback
 * sends the outcome to the complete or fail listener; if none did, or the task is cancelled, the
 * fail listener runs. Listeners should be set before start(), and finish() clears them.
 */
package com.privenex.note;

import android.os.AsyncTask;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.helper.EvThumbnailMakerTaskHelper;
import com.privenex.filemanager.FmFileUtil;

import java.io.File;
import java.util.ArrayList;

public class UiSplannerSyncThumbnailHelper {

    private static final String SPLANNER_NAME = "SPlanner";
    private static final String WIDGET3_NAME = "widget3";

    public interface OnThumbnailCompleteListener {
        public void OnThumbnailComplete(UxDocEditorBase.SavingType a_eType);
    }

    public interface OnThumbnailFailListener {
        public void OnThumbnailFail(UxDocEditorBase.SavingType a_eType);
    }

    private UxNoteActivity m_oActivity;
    /**
     * Passed unchanged to whichever listener is called, so the caller can tell which save produced
     * the result.
     */
    private UxDocEditorBase.SavingType m_eType;
    private EvThumbnailMakerTaskHelper m_oThumbnailHelper;

    private OnThumbnailCompleteListener m_oOnThumbnailCompleteListener;
    private OnThumbnailFailListener m_oOnThumbnailFailListener;
    private EvThumbnailMakerTaskHelper.OnPageImageFileCreateListener m_oOnPageImageFileCreateListener;

    private FileSyncTask m_oFileSyncTask;
    private CoCoreFunctionInterface m_oCoCoreInterface;

    public UiSplannerSyncThumbnailHelper(UxNoteActivity activity, UxDocEditorBase.SavingType a_eType) {
        m_oActivity = activity;
        m_eType = a_eType;

        m_oCoCoreInterface = CoCoreFunctionInterface.getInstance();

        // Forwards the thumbnail maker's result to this helper's listeners. Only the success flag
        // is used; the image path list is ignored.
        m_oOnPageImageFileCreateListener = new EvThumbnailMakerTaskHelper.OnPageImageFileCreateListener() {
            @Override
            public void onPageImageFileCreated(boolean a_bSuccess, ArrayList<String> a_aszImagePathList) {
                if (a_bSuccess) {
                    if (m_oOnThumbnailCompleteListener != null) {
                        m_oOnThumbnailCompleteListener.OnThumbnailComplete(m_eType);
                    }
                } else {
                    if (m_oOnThumbnailFailListener != null) {
                        m_oOnThumbnailFailListener.OnThumbnailFail(m_eType);
                    }
                }
            }
        };
    }

    public void setOnThumbnailCompleteListener(OnThumbnailCompleteListener l) {
        m_oOnThumbnailCompleteListener = l;
    }

    public void setOnThumbnailFailListener(OnThumbnailFailListener l) {
        m_oOnThumbnailFailListener = l;
    }

    public void start() {
        if (m_oFileSyncTask == null || m_oFileSyncTask.getStatus() != AsyncTask.Status.PENDING) {
            m_oFileSyncTask = new FileSyncTask();
        }

        // Uses the shared thread pool so this work does not queue behind other AsyncTasks on the
        // serial executor.
        m_oFileSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void finish() {
        // The bridge listener reads the listener fields each time it is called, so once they are
        // cleared, any later result, even from a maker already running, is dropped.
        m_oOnPageImageFileCreateListener = null;
        m_oOnThumbnailFailListener = null;
        m_oOnThumbnailCompleteListener = null;
    }

    private class FileSyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * The external cache's sync folder path with a trailing slash, for example <cache>/sync/.
         * It is used both to look for images and as the maker's folder argument.
         */
        private String m_szSyncFolder;
        /**
         * Stays null if no page had an image, and onPostExecute treats null as failure.
         */
        private ArrayList<EvThumbnailMakerTaskHelper.ThumbnailMakerItem> m_lstThumbnailItem;

        @Override
        protected Void doInBackground(Void... params) {
            if (isCancelled() != true) {
                if (m_oActivity != null) {
                        File oCacheDir = m_oActivity.getExternalCacheDir();
                        if (oCacheDir == null) {
                            cancel(true);
                            return null;
                        }
                        m_szSyncFolder = new StringBuilder(String.valueOf(oCacheDir.getAbsolutePath())).append("/sync/").toString();
                        File oFolder = new File(m_szSyncFolder);
                        if (!oFolder.exists() || !oFolder.isDirectory()) {
                            // Cancelling makes AsyncTask call onCancelled instead of
                            // onPostExecute, and onCancelled reports failure.
                            cancel(true);
                        }

                } else {
                    cancel(true);
                }

                int nTotalPage = m_oCoCoreInterface.getPageCount();
                // Pages are numbered from 1 here, while ThumbnailMakerItem stores a zero-based
                // index, so page 1 becomes m_nPageIndex 0.
                for (int nPage = 1 ; nPage <= nTotalPage ; ++nPage) {
                    String szPageId = m_oCoCoreInterface.ISNoteGetPageNameByNumber(nPage);
                    if (szPageId != null) {
                        EvThumbnailMakerTaskHelper.ThumbnailMakerItem oThumbnailItem = null;
                        boolean bCheck = false;
                        // The path is built from the SPlanner prefix, the document's file name
                        // reduced by FmFileUtil, and the page id, giving a name like
                        // SPlanner_<name>_<pageId>.jpg.
                        String szFileFullPath = new StringBuilder(String.valueOf(m_szSyncFolder)).append(SPLANNER_NAME).append("_").append(FmFileUtil.getFilenameWithoutExt(FmFileUtil.getFileName(m_oActivity.getFileName()))).append("_").append(szPageId).append(".jpg").toString();
                        bCheck = checkFile(szFileFullPath);
                        if (bCheck) {
                            if (oThumbnailItem == null) {
                                oThumbnailItem = new EvThumbnailMakerTaskHelper.ThumbnailMakerItem();
                                oThumbnailItem.m_nPageIndex = nPage - 1;
                            }
                            if (oThumbnailItem.m_lstFile == null) {
                                oThumbnailItem.m_lstFile = new ArrayList<String>();
                            }
                            oThumbnailItem.m_lstFile.add(szFileFullPath);
                        }

                        // The widget3 image uses the same pattern with its own prefix, so a page's
                        // single item may hold one path or both.
                        String szWidgetFileFullPath = new StringBuilder(String.valueOf(m_szSyncFolder)).append(WIDGET3_NAME).append("_").append(FmFileUtil.getFilenameWithoutExt(FmFileUtil.getFileName(m_oActivity.getFileName()))).append("_").append(szPageId).append(".jpg").toString();
                        bCheck = checkFile(szWidgetFileFullPath);
                        if (bCheck) {
                            if (oThumbnailItem == null) {
                                oThumbnailItem = new EvThumbnailMakerTaskHelper.ThumbnailMakerItem();
                                oThumbnailItem.m_nPageIndex = nPage - 1;
                            }
                            if (oThumbnailItem.m_lstFile == null) {
                                oThumbnailItem.m_lstFile = new ArrayList<String>();
                            }
                            oThumbnailItem.m_lstFile.add(szWidgetFileFullPath);
                        }
                        // Only pages with at least one existing image are added, so a page with
                        // none is never passed to the thumbnail maker.
                        if (oThumbnailItem != null) {
                            if (m_lstThumbnailItem == null) {
                                m_lstThumbnailItem = new ArrayList<EvThumbnailMakerTaskHelper.ThumbnailMakerItem>();
                            }
                            m_lstThumbnailItem.add(oThumbnailItem);

                            ArrayList<String> arrFiles = oThumbnailItem.m_lstFile;
                            // The images are removed once their paths are recorded; any file that
                            // canWrite reports as not writable is left in place.
                            for (String file : arrFiles) {
                                File oFile = new File(file);
                                if (oFile != null && oFile.canWrite()) {
                                    oFile.delete();
                                }
                            }
                        }

                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (m_lstThumbnailItem == null) {
                if (m_oOnThumbnailFailListener != null) {
                    m_oOnThumbnailFailListener.OnThumbnailFail(m_eType);
                }

            } else {
                // A new maker is created unless an unstarted one exists, then started on the thread
                // pool. The listener passed here sends its result on to the complete or fail listener.
                if (m_oThumbnailHelper == null || m_oThumbnailHelper.getStatus() != AsyncTask.Status.PENDING) {
                    m_oThumbnailHelper = new EvThumbnailMakerTaskHelper(m_oActivity, m_lstThumbnailItem, m_szSyncFolder, false, m_oOnPageImageFileCreateListener, null, 672, UDM.EXTERNAL_THUMBNAIL_HEIGHT, true);
                }
                m_oThumbnailHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled(Void result) {

            if (m_oOnThumbnailFailListener != null) {
                m_oOnThumbnailFailListener.OnThumbnailFail(m_eType);
            }
            super.onCancelled(result);
        }

        /**
         * Returns true only for a non-null path that exists; it does not check whether the path is
         * a regular file.
         */
        private boolean checkFile(String a_szFileFullPath) {
            if (a_szFileFullPath != null) {
                File oFile = new File(a_szFileFullPath);
                if (oFile != null && oFile.exists()) {
                            return true;
                }
            }
            return false;
        }
    }
}

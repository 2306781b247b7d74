/*
 * Serves as the abstract base for file-list operators. It holds the current folder's list data, a
 * root path, the host activity and two optional listeners, and forwards events and folder-tree
 * updates to those listeners when they are set. Most file operations here are placeholder defaults
 * returning 1, 0, false or null, and subclasses override them. Opening a file builds an intent for
 * the note activity, asks the engine whether the file is locked, and starts that activity for a
 * result. Toasts reuse one Toast instance and show nothing until setEventListener has supplied the
 * activity.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.note.UxNoteActivity;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public abstract class FmFileOperator implements IFmFileOperation, UiUnitView.OnCommandListener {

    /**
     * Stays null until a subclass assigns it. Adapter mode, paths, counts, clearing and sorting
     * all dereference it without a null check; only isChangedFileList guards against null.
     */
    protected FmFileListData m_oFileListData = null;

    protected IEventListener m_oIEventListener = null;
    protected IUpdateFolderListListener m_oIUpdateListener = null;

    /**
     * Only setEventListener assigns this, and the toast methods use it as their context.
     */
    protected Activity m_oContext = null;

    /**
     * Root prefix that getReleativePath strips; it must be a prefix of the current path, including
     * its trailing separator.
     */
    protected String m_strRootPath = "/";

    /**
     * A single Toast is kept so that a new message replaces the text of the previous one instead
     * of queuing another toast.
     */
    private Toast m_ToastMsg = null;

    /**
     * Implemented by the folder-tree side, which is told when a folder's listing changes or a
     * folder is expanded.
     */
    public interface IUpdateFolderListListener {
        public boolean onUpdateFolderList(String strCurPath);

        public boolean onUpdateFolderList(FmFileListData fileListData);

        public boolean onExpandFolder(String strExpandPath);
    }

    public interface IEventListener {
        public void onEvent(int event, int eventState, String strFolder);
    }

    public int getAdapterMode() {
        return m_oFileListData.m_nAdapterMode;
    }

    /**
     * Relays the event unchanged to the registered listener, or drops it silently when none is
     * set.
     */
    public void onEvent(int a_eFileOperation, int a_nIndex, String a_strName) {
        if (m_oIEventListener != null) {
            m_oIEventListener.onEvent(a_eFileOperation, a_nIndex, a_strName);
        }
    }

    /**
     * Keeps the root's last character and drops the current path's last character, then re-appends
     * "/". For example, root "/sdcard/" and current "/sdcard/notes/" give substring(7, 13) =
     * "/notes", returned as "/notes/". The current path must be at least as long as the root, or
     * substring throws.
     */
    public String getReleativePath() {
        String strRelativePath = m_oFileListData.m_strCurPath;
        strRelativePath = strRelativePath.substring(m_strRootPath.length() - 1, strRelativePath.length() - 1);

        return strRelativePath + "/";
    }

    public String getCurrentPath() {
        return m_oFileListData.m_strCurPath;
    }
    
    /**
     * Compares the count already held with getRefreshedFileCount. In this base class both read the
     * same list, so the result is false unless a subclass overrides the refreshed count. It is
     * also false when no list data exists.
     */
    public boolean isChangedFileList() {
    	boolean bChanged = false;

    	if(m_oFileListData != null) {
    		int nOldCount = m_oFileListData.getCount();
    		int nNewCount = getRefreshedFileCount();

    		if(nOldCount != nNewCount) {
    			bChanged = true;
    		}
    	}
    	
    	return bChanged;
    }
    
    public int getRefreshedFileCount() {  	
        return m_oFileListData.getCount();
    }

    /**
     * Also stores the activity, which enables toasts.
     */
    public void setEventListener(Activity a_oContext, IEventListener a_oIEventListener) {
        m_oContext = a_oContext;
        m_oIEventListener = a_oIEventListener;
    }

    public void setNotifyUpdateListener(IUpdateFolderListListener a_oIUpdateListener) {
        m_oIUpdateListener = a_oIUpdateListener;
    }

    /**
     * Returns false when no update listener is registered, so callers cannot tell a missing
     * listener from a refused update.
     */
    public boolean onUpdateFolderTree(String a_oUpdateFolderPath) {
        return m_oIUpdateListener != null ? m_oIUpdateListener.onUpdateFolderList(a_oUpdateFolderPath) : false;
    }

    public boolean onUpdateFolderTree(FmFileListData a_listUpdateFolderList) {
        return m_oIUpdateListener != null ? m_oIUpdateListener.onUpdateFolderList(a_listUpdateFolderList) : false;
    }

    public FmFileListData getFileListData() {
        return m_oFileListData;
    }

    public void clearFileList() {
        m_oFileListData.m_oFileAdapter.clearList();
    }

    public void initFileOperatorThreadEvent() {
    }

    /**
     * These operation defaults do nothing and report 1; concrete operators supply the real
     * behaviour.
     */
    @Override
    public int makeNewFile(Context a_oContext, String a_strFileName) {
        return 1;
    }

    @Override
    public int makeNewFolder(Context a_oContext, String a_strFolderName) {
        return 1;
    }

    @Override
    public int rename(Context a_oContext, String a_strOldName, String a_strNewName) {
        return 1;
    }

    @Override
    public int renameFolder(Context a_oContext, String a_strOldName, String a_strNewName) {
        return 1;
    }

    @Override
    public int copy(Context a_oContext, String a_strSrcPath, String a_strDestPath) {
        return 1;
    }

    public void paste() {

    }

    @Override
    public int deleteFile(Context a_oContext, String a_strFileName) {
        return 1;
    }

    @Override
    public int deleteFolder(Context a_oContext, String a_strFolderName) {
        return 1;
    }

    @Override
    public int refresh(Context a_oContext) {
        return 1;
    }

    public int prepareOverrideFile(Context a_oContext, String a_strFileName) {
        return 1;
    }

    @Override
    public int upload() {
        return 1;
    }

    public int upload(String a_strDestName, String a_strSrcName) {
        return 1;
    }

    @Override
    public int download(String a_strDestName, String a_strSrcName) {
        return 1;
    }

    @Override
    public int updateFileList() {
        return 1;
    }

    public int excuteZipFile(Activity a_oActivity, String a_strAbsolutePath) {
        return 1;
    }

    /**
     * Opens the note activity for the file at the given absolute path, for example "/notes/a.snb"
     * with template 2, passing file type 38, the path and the template. A "lock" extra is added
     * only when the engine reports the file locked.
     */
    public int excuteFile(Activity a_oActivity, String a_strAbsolutePath, int a_nExtType, int a_nTemplateType,
            boolean a_bAddRecent) {
        Intent oIntent = new Intent(a_oActivity, UxNoteActivity.class);
        oIntent.putExtra("file_type", 38);
        oIntent.putExtra("key_filename", a_strAbsolutePath);
        oIntent.putExtra("template_type", a_nTemplateType);
        // The engine fills this property object for the given path, and only its lock flag is read
        // afterwards.
        EV.SNOTE_PROPERTY oSnoteProperty = ICoEngineInterface.getInterface().EV().getSnoteProperty();
        ICoEngineInterface.getInterface().IGetSNBProperty(a_strAbsolutePath, oSnoteProperty);
        if(oSnoteProperty.bLock)
            oIntent.putExtra("lock", true);

        // The result comes back to the activity's onActivityResult under request code 3876; the
        // method itself always returns 1.
        a_oActivity.startActivityForResult(oIntent, 3876);

        return 1;
    }

    public int excuteFile(Activity a_oActivity, String a_strAbsolutePath, int a_nExtType, int a_nTemplateType,
                          boolean a_bAddRecent, String passwordIfLock) {
        Intent oIntent = new Intent(a_oActivity, UxNoteActivity.class);
        oIntent.putExtra("file_type", 38);
        oIntent.putExtra("key_filename", a_strAbsolutePath);
        oIntent.putExtra("template_type", a_nTemplateType);
        EV.SNOTE_PROPERTY oSnoteProperty = ICoEngineInterface.getInterface().EV().getSnoteProperty();
        ICoEngineInterface.getInterface().IGetSNBProperty(a_strAbsolutePath, oSnoteProperty);
        if(oSnoteProperty.bLock)
            oIntent.putExtra("lock", true);

        // The password extra is attached whether or not the file is locked, and it may be null.
        oIntent.putExtra("password", passwordIfLock);

        a_oActivity.startActivityForResult(oIntent, 3876);

        return 1;
    }

    /**
     * Same as the basic open, with the search keyword, search mode and starting page index passed
     * to the note activity as extras.
     */
    public int excuteFile(Activity a_oActivity, String a_strAbsolutePath, int a_nExtType, int a_nTemplateType,
            String a_strKeyword, int a_nSearchMode, int a_nOpenPage, boolean a_bAddRecent) {
        Intent oIntent = new Intent(a_oActivity, UxNoteActivity.class);
        oIntent.putExtra("file_type", 38);
        oIntent.putExtra("key_filename", a_strAbsolutePath);
        oIntent.putExtra("template_type", a_nTemplateType);
        oIntent.putExtra("search_keyword", a_strKeyword);
        oIntent.putExtra("search_mode", a_nSearchMode);
        oIntent.putExtra("page_index", a_nOpenPage);
        EV.SNOTE_PROPERTY oSnoteProperty = ICoEngineInterface.getInterface().EV().getSnoteProperty();
        ICoEngineInterface.getInterface().IGetSNBProperty(a_strAbsolutePath, oSnoteProperty);
        if(oSnoteProperty.bLock)
            oIntent.putExtra("lock", true);

        a_oActivity.startActivityForResult(oIntent, 3876);

        return 1;
    }


    /**
     * Delegates to the adapter's own ordering and reports 0.
     */
    public int sort() {
        m_oFileListData.m_oFileAdapter.sortFileList();
        return 0;
    }

    @Override
    public int sort(int a_nSortType, boolean a_bAscending) {
        m_oFileListData.m_oFileAdapter.sortFileList();
        return 0;
    }

    public int showFolderContents(Activity a_oActivity, FmFileItem a_oSelectedFolder, FmFileItem a_oUpperFolder) {
        return 0;
    }

    public FmFileListData getFolderListAt(String strAssignedPath) {
        return null;
    }

    @Override
    public void onLocale() {

    }

    /**
     * If the reused toast's view is currently shown, it is cancelled first so the new text appears
     * at once. The visibility check is skipped when getView returns null.
     */
    public void onToastMessage(String message) {
        if (m_oContext != null) {
            if (m_ToastMsg == null) {
                m_ToastMsg = Toast.makeText(m_oContext, message, Toast.LENGTH_SHORT);
            } else {
                m_ToastMsg.setText(message);
            }
            if (m_ToastMsg.getView() != null && m_ToastMsg.getView().isShown()) { // true if visible
                m_ToastMsg.cancel();
            }

            m_ToastMsg.show();
        }
    }

    /**
     * Unlike the String version, this one runs the visibility check only when an existing toast is
     * reused, because a freshly made one cannot already be showing.
     */
    public void onToastMessage(CharSequence message) {
        if (m_oContext != null) {
            if (m_ToastMsg == null) {
                m_ToastMsg = Toast.makeText(m_oContext, message, Toast.LENGTH_SHORT);
            } else {
                m_ToastMsg.setText(message);
                if (m_ToastMsg.getView() != null && m_ToastMsg.getView().isShown()) { // true if visible
                    m_ToastMsg.cancel();
                }
            }

            m_ToastMsg.show();
        }
    }
    
    public void onResult(int a_nCallbackResult, int a_nOperationMode, int a_nErrorCode) {
    }

    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
        // Cancelling progress only raises FmFileUtil's cancel flag. The request is ignored unless
        // the pending asynchronous command is a delete, copy or move.
        switch (a_eCommand) {
            case eUC_ProgressCancel:
                // only delete, copy and move operations can be cancelled
                if(FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_File_ContextDelete ||
                        FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_File_ContextCopy ||
                        FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_File_ContextMove) {
                    FmFileUtil.setCancel(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The base operator never reports a load in progress.
     */
    @Override
    public boolean isOnLoading() {
        return false;
    }

    /**
     * By default no item is added and false is returned.
     */
    public boolean addFileItem(String path){
        return false;
    }

    public void cancelMakeFileList() {

    }
}

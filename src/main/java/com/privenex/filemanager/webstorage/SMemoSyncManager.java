/*
 * Runs a web-to-local import of memo files as a step-driven state machine kept in a single shared
 * instance. Each remote call through the thread provider returns asynchronously through onResult,
 * which re-enters nextStep, and handler messages let a step hand off to the next one without deep
 * recursion. The flow runs from a network check and a local tree scan, through fetching the root
 * listing, choosing the sync roots and collecting their children one root per callback, to
 * categorizing on a worker thread and downloading one file per callback. The lists, iterators,
 * credentials, activity and step are shared across these calls, and finalizeProcess resets them
 * all to IDLE.
 */
package com.privenex.filemanager.webstorage;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.syncmodel.SMemoSyncModel;
import com.privenex.uxcontrol.uicontrol.common.UiNetworkConnection;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SMemoSyncManager implements SyncOperationThreadProvider.ISyncResultListener, UiUnitView.OnCommandListener {

    /**
     * Created eagerly; the thread provider is built on the first getInstance call with this
     * instance as its result listener, so every operation result arrives in onResult.
     */
    private static SMemoSyncManager INSTANCE = new SMemoSyncManager();
    /**
     * Shared and created lazily. Instance methods can only be reached through getInstance, because
     * the constructor is private, so it is always set by the time they use it.
     */
    private static SyncOperationThreadProvider m_oThreadProvider;

    // MEMBERS
    private int m_nServiceType;

    private Activity m_oActivity;

    /**
     * Holds the root listing first; getAllChildList then clears it and refills it with the
     * children of every chosen root. That second content is what categorization compares against
     * the local list.
     */
    private ArrayList<FmFileItem> m_oWebFileList = new ArrayList<FmFileItem>();
    /**
     * Flattened result of the recursive local scan, with each folder added before its contents.
     */
    private ArrayList<FmFileItem> m_oLocalFileList = new ArrayList<FmFileItem>();
    /**
     * Roots picked from the root listing; they are walked one per callback through
     * m_oWebRootFolderIter.
     */
    private ArrayList<FmFileItem> m_oWebRootFolderList = new ArrayList<FmFileItem>();
    /**
     * Set on the handler thread only after categorization finishes; downloadProcess reads it
     * without a null check, so it must run only in the FILE step.
     */
    private Iterator<FmFileItem> m_oDownloadFileIter = null;
    private Iterator<FmFileItem> m_oWebRootFolderIter = null;
    private SMemoSyncModel m_oWebSyncModel = new SMemoSyncModel();
    private SMemoSyncModel m_oCategorizationModel = null;
    /**
     * Total from the sync model, used as the divisor in updateProgress; a value of 0 turns
     * progress increments off.
     */
    private int m_nMaxSyncCount = 0;

    private boolean m_bShowProgressUI = false;

    /**
     * Kept only until finalizeProcess clears it; a successful login result stores these values in
     * AccountManager first.
     */
    private String m_strID;
    private String m_strPW;

    /**
     * Reused so that a new message replaces the text of the toast already on screen instead of
     * stacking another one.
     */
    Toast m_oToast = null;
    /**
     * Fallback used after a soft cancel; if the server never answers, it forces a hard cancel.
     */
    Timer m_oCancelTimer = null;
    TimerTask m_oCancelTimerTask = null;

    private enum E_WEBSYNC_STEP {
        eWEBSYNC_STEP_IDLE, // IDLE
        eWEBSYNC_STEP_READY, // Network 체크 , 진행창 띄우기
        eWEBSYNC_STEP_FINDROOT, // 서버에 rootdirlist 가져오기
        eWEBSYNC_STEP_GETLIST, // 하부 폴더 파일 리스트 가져오기
        eWEBSYNC_STEP_FILE, // 파일 sync작업
        eWEBSYNC_STEP_FINISH, // 모든 작업 종료
        eWEBSYNC_STEP_CANCEL, // 서버에 cancel 호출
    };

    /**
     * Both entry points refuse to start unless this is IDLE, and onResult drops callbacks while it
     * is IDLE, so results that arrive after finalizeProcess are ignored.
     */
    private E_WEBSYNC_STEP m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_IDLE;

    /**
     * Receives the final result code (1 success, 3 cancel, or the negative error code) and login
     * outcomes.
     */
    private WebSyncManager.IUpdateListListener m_oUpdateListener = null;

    /**
     * A no-argument Handler binds to the looper of the thread that creates this instance. Every
     * message carries a progress value in arg1 and re-runs nextStep synchronously on that thread.
     */
    private Handler m_oHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            nextStep(false, msg.arg1);
        };
    };

    private SMemoSyncManager() {
    };

    public static SMemoSyncManager getInstance()
    {
        if (m_oThreadProvider == null)
            m_oThreadProvider = new SyncOperationThreadProvider(INSTANCE);

        return INSTANCE;
    }

    /**
     * Also resets both iterators, so the next GETLIST step starts again from the first root.
     */
    private void clearList() {

        m_oWebFileList.clear();
        m_oLocalFileList.clear();
        m_oWebRootFolderList.clear();
        m_oDownloadFileIter = null;
        m_oWebRootFolderIter = null;

        if (m_oWebSyncModel != null)
            m_oWebSyncModel.clearData();
    }

    /**
     * a_bOnUpdate decides whether the listener hears a_nResult. The step is set back to IDLE only
     * after that callback, so a listener that tries to start a new sync inside it is still
     * refused.
     */
    private void finalizeProcess(boolean a_bOnUpdate, int a_nResult) {

        clearList();
        m_oCategorizationModel = null;

        m_strID = null;
        m_strPW = null;
        m_nServiceType = -1;

        killCancelTimer();
        FmFileProgress.stopProgress();

        if (a_bOnUpdate && m_oUpdateListener != null)
            m_oUpdateListener.onUpdateBySync(a_nResult);

        m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_IDLE;
        m_oActivity = null;

    }

    public boolean isProgress() {
        return m_eWebSyncStep != E_WEBSYNC_STEP.eWEBSYNC_STEP_IDLE;
    }

    /**
     * Sends only a login request and never walks the sync steps; the mode 10 result completes it.
     * It returns false when busy or when the network is disconnected, and a toast is shown in the
     * second case.
     */
    public boolean login(Activity a_oActivity, int a_nServiceType, String a_sLoginId, String a_sPassword, WebSyncManager.IUpdateListListener a_oListener) {

        if (m_eWebSyncStep != E_WEBSYNC_STEP.eWEBSYNC_STEP_IDLE)
            return false;
        else
            m_oActivity = a_oActivity;

        // 네트웍 연결 확인
        if (UiNetworkConnection.getNetworkConnectionInfo(a_oActivity) == UiNetworkConnection.DISCONNECTED) {
            // m_oActivity was assigned just above so the toast has a context; it is cleared again
            // because no operation started.
            onToastText((String) m_oActivity.getText(R.string.string_filemanager_web_network_connection_fail));
            m_oActivity = null;
            return false;
        }

        m_strID = a_sLoginId;
        m_strPW = a_sPassword;

        m_nServiceType = a_nServiceType;
        m_oUpdateListener = a_oListener;
        FmFileProgress.setCancelEnable(true);
        FmFileProgress.setCanceledOnTouchOutside(false);
        FmFileProgress.registerCommandListener(this);
        FmFileProgress.startProgress(m_oActivity, 0, R.string.importing);

        // Moves out of IDLE before the request so the login callback is not discarded by onResult.
        m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_READY;

        login(m_nServiceType, m_strID, m_strPW);

        return true;
    }

    public boolean startSync(Activity a_oActivity, int a_nServiceType, String a_sLoginId, String a_sPassword, List<String> syncFileList, WebSyncManager.IUpdateListListener a_oListener) {

        if (m_eWebSyncStep != E_WEBSYNC_STEP.eWEBSYNC_STEP_IDLE)
            return false;
        else
            m_oActivity = a_oActivity;

        // 네트웍 연결 확인
        if (UiNetworkConnection.getNetworkConnectionInfo(a_oActivity) == UiNetworkConnection.DISCONNECTED) {
            onToastText((String) m_oActivity.getText(R.string.string_filemanager_web_network_connection_fail));
            m_oActivity = null;
            return false;
        }

        m_strID = a_sLoginId;
        m_strPW = a_sPassword;

        m_nServiceType = a_nServiceType;
        m_oUpdateListener = a_oListener;
        FmFileProgress.setCancelEnable(true);
        FmFileProgress.setCanceledOnTouchOutside(false);
        FmFileProgress.registerCommandListener(this);

        if (m_bShowProgressUI)
            // 전송 파일 갯수 표시 진행창 출력
            FmFileProgress.startTransferProgress(m_oActivity, 0, R.string.importing, 0);
        else
            FmFileProgress.startProgress(m_oActivity, 0, R.string.importing);


        // 데이터 클리어
        clearList();

        // Local import root. Service types 0 and 3 get their own subfolder; any other type uses
        // the base folder.
        String strPath = "/data/data/com.sec.android.app.snotebook/smemo";

        if (m_nServiceType == WSDefine.ServiceType.WS_GOOGLE)
            strPath += "/googledocs";
        else if (m_nServiceType == WSDefine.ServiceType.WS_EVERNOTE)
            strPath += "/evernote";

        File oRootFile = new File(strPath);

        // Created on first use so the recursive scan below has a directory to list.
        if (oRootFile.exists() == false) {
            oRootFile.mkdirs();
        }

        // 이하 폴더, 파일 스캔 후 리스트 만들기
        getLocalSyncFileList(strPath);

        // Starts the machine synchronously: READY moves to FINDROOT and requests the root listing.
        m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_READY;
        nextStep(false, 0);

        return true;

    }

    /**
     * Scans the tree depth-first and skips names that start with a dot and zero-length files. Each
     * item's m_strPath is the parent path with a trailing slash; for example, file a in folder /x
     * gets path "/x/" and name a.
     */
    private void getLocalSyncFileList(String path) {

        File folderPath = new File(path);

        File[] listFiles = folderPath.listFiles();

        for (File file : listFiles) {
            if (file.getName().charAt(0) == '.' || (file.isFile() && file.length() == 0)) {
                continue;
            }

            FmFileItem oFileItem = new FmFileItem();

            oFileItem.m_nType = 1;

            oFileItem.m_strPath = path+ "/";

            if (file.isDirectory() == false) {
                oFileItem.m_bIsFolder = false;
                oFileItem.setName(file.getName(), "");
                oFileItem.m_nSize = file.length();

                m_oLocalFileList.add(oFileItem);

            } else {
                oFileItem.m_strName = file.getName();
                oFileItem.m_bIsFolder = true;
                oFileItem.m_nSize = 0;
                oFileItem.m_nExtType = FmFileDefine.FileType.FOLDER;

                m_oLocalFileList.add(oFileItem);

                // Recurses into the folder after adding it, so parents always come before their
                // children in the list.
                getLocalSyncFileList(oFileItem.getAbsolutePath());
            }
        }
    }

    private void login(int a_nServiceType, String a_sLoginId, String a_sPassWord) {

        m_oThreadProvider.login(m_oActivity, a_sLoginId, a_sPassWord, a_nServiceType);
    }

    private void getRootFileList() {
        m_oWebFileList.clear();
        // Fills m_oWebFileList asynchronously; the callback re-enters nextStep, which is then in
        // the FINDROOT step.
        m_oThreadProvider.getFileList(m_oActivity, "0", "/", m_oWebFileList);
    }

    /**
     * Chooses roots by the service type in AccountManager, not m_nServiceType. Type 0 takes only
     * the first item whose path matches the fixed folder, while type 3 takes every item in the
     * fixed stack, so it may pick several. Any other type yields false, and the sync then ends
     * with nothing downloaded.
     */
    private boolean makeSyncRootFolderList() {

        switch (AccountManager.getServiceType()) {

        case WSDefine.ServiceType.WS_GOOGLE: {

            // 동기화 처리하는 폴더는 서버에 SAMSUNG_S MEMO 폴더 하나이다.
            for (FmFileItem oFileItem : m_oWebFileList) {
                if (oFileItem.getAbsolutePath().equals("/SAMSUNG_S MEMO")) {
                    m_oWebRootFolderList.add(oFileItem);
                    return true;
                }
            }

            return false;
        }
        case WSDefine.ServiceType.WS_EVERNOTE: {

            boolean isFindRootStack = false;

            for(FmFileItem oFileItem : m_oWebFileList) {
                if(oFileItem.m_strStack.equals("Samsung SMemo")) {
                    m_oWebRootFolderList.add(oFileItem);
                    isFindRootStack = true;
                }
            }

            return isFindRootStack;
        }
        }

        return false;
    }

    /**
     * Returns true only when no roots remain, in which case no request was sent. Example with two
     * roots: the first call requests A and returns false, its callback requests B, and the next
     * callback returns true and moves to FILE.
     */
    private boolean getAllChildList() {

        boolean bFinish = false;

        if (m_oWebRootFolderIter == null) {
            m_oWebFileList.clear();
            m_oWebRootFolderIter = m_oWebRootFolderList.iterator();
        }

        if (m_oWebRootFolderIter != null && m_oWebRootFolderIter.hasNext()) {
            FmFileItem oFileItem = m_oWebRootFolderIter.next();
            // Children are appended into the shared web list, so after the last root it holds the
            // children of every root.
            m_oThreadProvider.getAllChildList(m_oActivity, "", oFileItem.getAbsolutePath(), m_oWebFileList);
        } else
            bFinish = true;

        return bFinish;
    }

    private void prepareSyncProgress(int a_nMaxCount) {

        m_nMaxSyncCount = a_nMaxCount;
    }

    private void fileDownIterator(ArrayList<FmFileItem> a_oDownloadFileList)
    {
        m_oDownloadFileIter = a_oDownloadFileList.iterator();
    }

    /**
     * Categorization runs off the handler thread. Its results are handed back through post, where
     * the iterator and maximum count are set before the first FILE step runs. The worker uses its
     * own copies of the lists and its own model, so a cancel in the meantime does not disturb it.
     */
    private void startSyncProcess() {

        final SMemoSyncModel oModel = new SMemoSyncModel();
        final ArrayList<FmFileItem> oLocalCopy = new ArrayList<FmFileItem>(m_oLocalFileList);
        final ArrayList<FmFileItem> oWebCopy = new ArrayList<FmFileItem>(m_oWebFileList);
        m_oCategorizationModel = oModel;

        Thread oCategorizationThread = new Thread() {
            @Override
            public void run() {
                oModel.setData(oLocalCopy, oWebCopy);
                oModel.categorization();

                m_oHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (m_oCategorizationModel != oModel)
                            return;
                        m_oWebSyncModel = oModel;
                        fileDownIterator(m_oWebSyncModel.downloadFileList());

                        prepareSyncProgress(m_oWebSyncModel.getSyncCount());

                        nextStep(false, 0);
                    }
                });
            }
        };

        oCategorizationThread.start();
    }

    private boolean syncProcess() {
        return fileProcess();
    }

    private boolean fileProcess() {
        return downloadProcess();
    }

    /**
     * Starts at most one download per call; the download callback calls back into nextStep for the
     * next file. It returns false once the iterator is exhausted, and the caller then moves to
     * FINISH.
     */
    private boolean downloadProcess() {

        boolean bFileRemain = false;

        // 다음 다운로드 파일이 있을때만
        if (m_oDownloadFileIter.hasNext()) {

            FmFileItem oDownloadItem = m_oDownloadFileIter.next();

            // Cloned so that rewriting the path to its local form leaves the model's list entry
            // unchanged.
            oDownloadItem = oDownloadItem.clone();
            oDownloadItem.m_strPath = WebSyncUtil.convertSMemoWebToLocal(oDownloadItem.m_strPath);

            FmFileProgress.setHorizonAccumulateProgressText(null, WebSyncUtil.removeSMemoLocalPrefix(oDownloadItem.getAbsolutePath()), 0);;


            m_oThreadProvider.download(m_oActivity, oDownloadItem, oDownloadItem.getPath());

            bFileRemain = true;
        }

        return bFileRemain;
    }

    /**
     * The service type falls back to the one given at start when AccountManager reports -1; if
     * both are -1, nothing happens. A soft cancel asks the server to stop and waits in the CANCEL
     * step for its callback, while a hard cancel finishes at once with result 3.
     */
    public void cancelAction(boolean a_bSoftCancel) {

        int nServiceType = AccountManager.getServiceType();

        if (nServiceType == -1)
            nServiceType = m_nServiceType;

        if (nServiceType != -1) {
            if (a_bSoftCancel) {
                setCancelTimer();
                FmFileProgress.setCancelEnable(false);
                FmFileProgress.startProgress(m_oActivity, 0, R.string.string_common_button_cancel);
                m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_CANCEL;
                // Whatever result comes back now lands in the CANCEL step or its error path, and
                // both end in finalizeProcess.
                m_oThreadProvider.cancel(m_oActivity, nServiceType);
            } else {
                finalizeProcess(true, 3);
            }
        }
    }

    /**
     * Timer tasks run on the timer's own thread, so the forced cancel is posted back to the
     * handler thread. It fires after 30 seconds unless finalizeProcess kills it first.
     */
    private void setCancelTimer() {
        killCancelTimer();
        m_oCancelTimer = new Timer();
        m_oCancelTimerTask = new TimerTask() {
            @Override
            public void run() {
                m_oHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelAction(false);
                    }
                });
            }
        };
        m_oCancelTimer.schedule(m_oCancelTimerTask, 30 * 1000);
    }

    private void killCancelTimer() {
        if (m_oCancelTimer != null) {
            m_oCancelTimerTask.cancel();
            m_oCancelTimerTask = null;
            m_oCancelTimer.cancel();
            m_oCancelTimer = null;
        }
    }

    /**
     * With a_bAsync set, it only queues a message carrying a_nProgress and returns; the handler
     * later re-enters here with a_bAsync false.
     */
    private void nextStep(boolean a_bAsync, int a_nProgress) {
        if (a_bAsync) {
            Message msg = Message.obtain(m_oHandler, 0, a_nProgress, 0);
            msg.sendToTarget();
            return;
        }

        switch (m_eWebSyncStep) {
            case eWEBSYNC_STEP_READY:
            {
                // The step is changed before the request so that its callback is handled as
                // FINDROOT.
                m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_FINDROOT;
                getRootFileList();
            }
                break;

            case eWEBSYNC_STEP_FINDROOT:
                if (makeSyncRootFolderList() == false) {
                    m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_FINISH;
                    nextStep(true, 100);
                }
                else {
                    m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_GETLIST;
                    nextStep(true, 0);
                }
                break;
            case eWEBSYNC_STEP_GETLIST:
                // A false result means a child-list request was sent, and its callback re-enters
                // GETLIST for the next root.
                if (getAllChildList()) {
                    m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_FILE;

                    startSyncProcess();
                }
                break;
            case eWEBSYNC_STEP_FILE:
                // a_nProgress is the number of files finished since the last call: callbacks pass
                // 1 or 0, and the post after categorization passes 0.
                updateProgress(a_nProgress);

                // 실제 Sync를 진행한다.
                if (syncProcess() == false) {
                    m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_FINISH;
                    updateProgress(100);
                    nextStep(true, 0);
                }
                break;
            // Reports success even when no sync root was found and nothing was downloaded.
            case eWEBSYNC_STEP_FINISH:
                onToastText((String)m_oActivity.getText(R.string.string_import_smemo_result_toast_success));
                finalizeProcess(true, 1);
                break;
            case eWEBSYNC_STEP_CANCEL:
                finalizeProcess(true, 3);
                break;
            case eWEBSYNC_STEP_IDLE:
            default:
                break;
        }
    }

    // Listener

    @Override
    public void onResult(int a_nCallbackResult, int a_nOperationMode, int a_nErrorCode) {

        if (m_eWebSyncStep == E_WEBSYNC_STEP.eWEBSYNC_STEP_IDLE)
            return;

        // a_nCallbackResult : 1 success, 3 logout(callbackCancel)
        if (a_nCallbackResult == FmFileDefine.NETWORK_CALLBACK_SUCCESS) {
            switch (a_nOperationMode) {
            case FmFileDefine.Operation.LOGIN: { // 계정 추가/변경
                AccountManager.setAccountInfo(m_nServiceType, m_strID, m_strPW);
                AccountManager.saveAccount(m_oActivity);
                finalizeProcess(false, 1);

                if (m_oUpdateListener != null)
                    m_oUpdateListener.onLogin(true);
                break;
            }
            case FmFileDefine.Operation.UPLOAD:
            {
                nextStep(false, 1);
                break;
            }
            case FmFileDefine.Operation.DOWNLOAD: {
                nextStep(false, 1);
                break;
            }
            case FmFileDefine.Operation.NEWFOLDER:
            {
                nextStep(false, 1);
                break;
            }
            case FmFileDefine.Operation.REFERSH: {
                nextStep(false, 0);
                break;
            }
            case FmFileDefine.Operation.GET_ALL_CHILD: {
                nextStep(false, 0);
                break;
            }
            case FmFileDefine.Operation.UPDATE: {
                nextStep(false, 1);
                break;
            }
            }
        }
        // callback cancel 타입인 경우
        else if (a_nCallbackResult == FmFileDefine.NETWORK_CALLBACK_CANCEL) {
            // A logout-type result. Mode 10 also logs the service out, then the machine advances;
            // in the CANCEL step this finishes with result 3.
            switch (a_nOperationMode) {
                case FmFileDefine.Operation.LOGIN: {
                    AccountManager.logout(m_nServiceType);
                    break;
                }
            }

            nextStep(false, 0);
        } else {
            // Failure. A failed login clears the stored account and reports through onLogin
            // instead of onUpdateBySync. The error code chooses the toast text and is passed on as
            // the final result.
            String strToastMessage = null;
            boolean bUpdate = true;

            switch (a_nOperationMode) {
                case FmFileDefine.Operation.LOGIN: {
                    AccountManager.clearAccount(m_oActivity, m_nServiceType);
                    bUpdate = false;

                    if (m_oUpdateListener != null)
                        m_oUpdateListener.onLogin(false);

                }
            }

            switch (a_nErrorCode) {
                case FmFileDefine.webhardResult.FAIL_AUTH_EXPIRED:
                {
                    strToastMessage = (String)m_oActivity.getText(R.string.string_filemanager_websync_result_toast_fail);
                    // This code also logs out through the no-argument overload, not only the
                    // current service.
                    AccountManager.logout();
                    break;
                }
                case FmFileDefine.webhardResult.FAIL_LOGIN: {
                    strToastMessage = (String)m_oActivity.getText(R.string.string_filemanager_web_login_fail);
                    break;
                }
                case FmFileDefine.webhardResult.FAIL_THREAD_DEAD: {
                    strToastMessage = (String)m_oActivity.getText(R.string.string_filemanager_webstorage_wait);
                    break;
                }
                case FmFileDefine.webhardResult.FAIL_NETWORK_CONNECTION: {
                    strToastMessage = (String)m_oActivity.getText(R.string.string_filemanager_web_network_connection_fail);
                    break;
                }
                default: {
                    strToastMessage = (String)m_oActivity.getText(R.string.string_filemanager_websync_result_toast_fail);
                    break;
                }
            }

            if (strToastMessage != null)
                onToastText(strToastMessage);

            finalizeProcess(bUpdate, a_nErrorCode);
        }
    }

    /**
     * Does nothing without an activity. It reuses one toast and hides it first when it is already
     * showing.
     */
    private void onToastText(String a_strMessage) {
        if (m_oActivity != null) {

            if (m_oToast == null)
                m_oToast = Toast.makeText(m_oActivity, a_strMessage, Toast.LENGTH_SHORT);
            else {
                m_oToast.setText(a_strMessage);
                if (m_oToast.getView() != null && m_oToast.getView().isShown())
                    m_oToast.cancel();
            }
            m_oToast.show();

        }
    }

    /**
     * Converts a file count into a percentage of the total. For example, 1 of 8 gives 12, and 1 of
     * 300 gives 0, which is raised to 1 so each file still moves the bar.
     */
    private void updateProgress(int a_nSyncCount) {

        if (m_nMaxSyncCount != 0 && a_nSyncCount != 0) {

            int nIncreaseCount = (a_nSyncCount * 100) / m_nMaxSyncCount;

            if (nIncreaseCount == 0)
                nIncreaseCount = 1;

            FmFileProgress.setProgressIncreaseBy(nIncreaseCount);

        }

    }

    /**
     * The cancel button on the progress dialog always triggers a soft cancel.
     */
    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {

        switch (a_eCommand) {
            case eUC_ProgressCancel: {
                cancelAction(true);
                break;
            }
        }
    }
}

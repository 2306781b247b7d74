package com.privenex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.widget.Toast;

import com.cylazo.update.DHWRUpdateChecker;
import com.privenex.note.UiExternalPagePickerActivity;
import com.privenex.note.UxNoteActivity;

/**
 * Application.
 *
 */
public class SNote extends Application {

    public static SNote m_oApplication = null;
    public static SNote getInstance() { return m_oApplication; }

    public static Toast m_oCommonToast = null;
    public static Context m_oContext = null;

    // tablet AlreadyStart
    public static boolean m_bAlreadyStarted = false;
    public static UxNoteActivity m_oCurrentActivity = null;
    // note
    public static Activity m_oTopActivity = null;
    /**
     * Stays -1 until setTopActivity supplies a request code.
     */
    public static int m_nRequestCode = -1;

    public static boolean m_bIsMakeFileList = false;

    public static UiExternalPagePickerActivity m_oPickerActivity = null;

    public SNote()
    {
        // The instance is published from the constructor, so getInstance returns null until the
        // platform creates the application object.
        m_oApplication = this;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // showToast uses this context, so a toast before onCreate would be built with a null
        // context.
        m_oContext = getApplicationContext();
    }

    public boolean isDebuggable() {
        return (0 != (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /* Common Toast */
    public static void showToast(int a_nStringResId, boolean a_bShowLong)
    {
        int nPeriod = a_bShowLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;

        // One shared Toast is reused so repeated calls replace the message instead of stacking
        // toasts.
        if (m_oCommonToast == null) {
            m_oCommonToast = Toast.makeText(m_oContext, a_nStringResId, nPeriod);
        }
        else {
            // A toast still on screen is cancelled before its text and duration change, so the new
            // message shows in its place. Text toasts of newer platforms have no view.
            if (m_oCommonToast.getView() != null && m_oCommonToast.getView().isShown() == true) {
                m_oCommonToast.cancel();
            }

            m_oCommonToast.setText(a_nStringResId);
            m_oCommonToast.setDuration(nPeriod);
        }

        m_oCommonToast.show();
    }

    /* AlreadyStart */
    public void setCurrentViewer(UxNoteActivity a_oNoteActivity)
    {
        m_oCurrentActivity = a_oNoteActivity;
    }

    public UxNoteActivity getCurrentViewer()
    {
        return m_oCurrentActivity;
    }

    // note
    public void setTopActivity(Activity a_oTopActivity, int a_nRequestCode){
        m_oTopActivity = a_oTopActivity;
        m_nRequestCode = a_nRequestCode;
    }

    public Activity getTopActivity(){
        return m_oTopActivity;
    }

    public int getTopRequestCode(){
        return m_nRequestCode;
    }

    // WR update API
    private DHWRUpdateChecker checker;

    /**
     * Created on the first call and reused afterwards.
     */
    public DHWRUpdateChecker getChecker(){
        if (checker == null){
            checker = new DHWRUpdateChecker(this);
        }
        return checker;
    }

    // Whether the device model is the Korean one
    static public boolean isKoreanModel(){

        // Substring match on the model name, so any model containing E160 counts.
        return (Build.MODEL.contains("E160"));
    }

    // Scrapbook: true while the scrapbook receiver is appending to the scrapbook note
    private boolean m_bScraping = false;

    public boolean isScraping(){
        return m_bScraping;
    }

    public void setScraping(boolean a_bScraping){
        m_bScraping = a_bScraping;
    }

    // Set when sign-out turned synced notes into local files, so the file list re-reads their sync type
    public static boolean m_bChangeSyncType = false;

    public static void setChangeSyncType(boolean a_bChange){
        m_bChangeSyncType = a_bChange;
    }

    public void setPickerActivity(UiExternalPagePickerActivity a_oActivity){
        m_oPickerActivity = a_oActivity;
    }
    public UiExternalPagePickerActivity getPickerActivity(){
        return m_oPickerActivity;
    }

}

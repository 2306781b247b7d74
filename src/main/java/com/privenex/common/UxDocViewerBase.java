/*
 * Base Activity for a document viewer. onCreate reads the file path, type and open options from
 * the launching Intent, sets the layout, and wires a surface view, an engine interface, an
 * engine-to-app callback object, a temporary directory and listener lists. openDocument then
 * pushes view size, colours and margins into the engine and opens either a template-based new file
 * or the given path. The engine reports back through methods such as onLoadFail, onThumbnailLoad
 * and onClosedDocument. onStop and onStart suspend and resume the engine thread. finish removes
 * the temporary directory unless it fell back to the fixed default path.
 */
package com.privenex.common;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public abstract class UxDocViewerBase extends Activity
							implements UxSdCardHandler, E.EV_EDITMODETYPE, ActionBar.OnNavigationListener {
	
	/**
	 * Tag passed to CoLog in the lifecycle and close callbacks.
	 */
	private final static String LOG_CAT = "UxDocViewerBase";
	
	public static boolean g_bProgressFlag = false;
	
	protected UxSurfaceView m_oSurfaceView = null;
	/**
	 * Set by onCreate when a saved state bundle exists; openDocument reads it once, resets it and
	 * shows the insufficient-memory dialog.
	 */
	protected boolean m_bRecreatedDueToExternalCause;
	/**
	 * Read by openDocument: 0 or 5 selects the open call that passes 0 instead of 32 for an
	 * existing file.
	 */
	private int m_nViewMode = 0;
	public String m_strOpenPath = null;
	protected int m_nDocType = -1;
	public boolean m_bNewFile = false;
	private int m_nNewPptType = -1;
	
	protected ICoDocViewerCB m_oViewerCB = null;			// CO_ENGINE to APP callback class pointer
	protected CoCoreFunctionInterface m_oCoreInterface = null;	// CO_ENGINE API pointer
	protected UxGestureDetector m_oGestureDetector = null;
	protected ProgressDialog m_oProgressDialog = null;
	public Handler m_oHandler = null;
	
	/**
	 * True from onStop until the next onStart.
	 */
	protected boolean m_bStopped;
	public boolean m_bLoadComplete = false;
	private Locale m_oLocaleType = null;
	/**
	 * Last locale seen; onConfigurationChanged compares against it to decide whether to notify
	 * locale listeners.
	 */
	private Locale m_oLocale;
	private ArrayList<String> m_oListNavigationRecentItems;
	
	/**
	 * A single reused Toast, so a new message replaces the visible one instead of queuing behind
	 * it.
	 */
	Toast m_oToast = null;
	protected UxSdCardListener m_oSdListener = null;
	protected ProgressDialog m_oPrintProgressBar;
	
	protected boolean m_bWebfile = false;
	public boolean m_bProcessingError = false;
	public boolean m_bReplaceAll = false;
	
	/**
	 * Fallback temp path used when the preferred directory cannot be created; finish never deletes
	 * it.
	 */
	private final String DEFAULT_PATH 		= "/sdcard/";
	private String m_szTempPath 			= null;
	protected String m_szPassword;
	protected boolean mbPrint = false;						// app state value
	protected boolean mbPrintSave = false;
	protected boolean mbSendSave = false;
	protected boolean m_bDeletedFile = false;
	protected boolean m_bNewTemplateFile = false;
	protected CoCoreFunctionInterface.TemplateType m_eTemplateType = CoCoreFunctionInterface.TemplateType.NONE;
	protected String m_strNewTemplateName = null;
	protected String m_strCurrentPath = null;
	protected boolean m_bExternalFile = false;
	protected UxDocViewerBase m_oActivity = null;
	protected int m_nPrintZoom = 0;
	protected boolean m_bThumbnailSave = true;


	protected boolean m_bWholePageLoaded = false;
	
	/**
	 * Holds a Configuration.orientation value, so a change is detected only when the value
	 * differs.
	 */
	protected int m_nLastOrientation = -1;
	protected int m_nRequestedOrientation = -1;
	
	private static final int ORIENTATION_PORTRAIT = 1;
	private static final int ORIENTATION_LANDSCAPE = 2;
	private static final int LIST_NAVIGATION_ITEM_COUNT = 5;
	
	/**
	 * add does not check for duplicates, so a listener added twice is notified twice.
	 */
	private LinkedList<OnOrientationChangeListener> m_oOrientationChangedListeners;
	public interface OnOrientationChangeListener
	{
		public void onOrientationChanged(int a_nOrientation);
	}
	
	private LinkedList<OnLocaleChangeListener> m_oLocaleChangeListeners;
	/**
	 * Duplicates are rejected on add; onThumbnailLoad iterates over a clone of this list.
	 */
	private LinkedList<PageThumbnailLoadListener> m_oOnLoadThumbnailListeners;
	
	public interface PageThumbnailLoadListener
	{
		public void OnDrawThumbnailBitmap(int nPageNo, Bitmap oBitmap, int nReqType);
		public int getRequestType();
	}
	
	public String m_strTodayDate;
	public String m_strMeetingStartTime;
	public String m_strMeetingEndTime;
	public String m_strFontPreview;
	
	public interface OnLocaleChangeListener
	{
		public void onLocaleChanged();
	}

	private int m_nCoverType = 0;
	private int m_nStartPageIndex = 0;
	protected String m_sStartPageName = null;
	public boolean m_bDrawDisable = false;
	public boolean m_bSkipPause = false;
	/**
	 * Set only on a fresh (not recreated) open; the recreation dialog clears it only once loading
	 * is complete.
	 */
	protected boolean m_bIsOpenning = false;
	protected boolean m_bLockedNote = false;
	protected boolean m_bLastFitToWidth = false;
	protected String m_strKeyword = null;
	protected int m_nSearchMode = 0;

	/**
	 * Default hooks: no toast menu is available here, and update and dismiss do nothing.
	 */
	public boolean isToastMenuAvailable() { return false; }
	public void updateToastMenu() {}
	public void dismissToastMenu() {}

	/**
	 * Show Toast Message.
	 * @param a_strToastString
	 * @param a_nToastDuration
	 */
	public void showToast(String a_strToastString,int a_nToastDuration)
	{
		// The first call creates the Toast; later calls reuse it, cancelling it if shown before
		// setting new text and duration.
		if(m_oToast == null)
		{
			m_oToast = Toast.makeText(this, a_strToastString, a_nToastDuration);
		}
		else
		{
			if(m_oToast.getView() != null && m_oToast.getView().isShown())
				m_oToast.cancel();

			m_oToast.setText(a_strToastString);
			m_oToast.setDuration(a_nToastDuration);
		}
		m_oToast.show();
	}
	
	/**
	 * Show Toast Message.
	 * @param a_nToastInt
	 * @param a_nToastDuration
	 */
	public void showToast(int a_nToastInt,int a_nToastDuration)
	{
		// Same reuse scheme as the String overload, but the text comes from a string resource id.
		if(m_oToast == null)
		{
			m_oToast = Toast.makeText(this, a_nToastInt, a_nToastDuration);
		}
		else
		{
			if(m_oToast.getView() != null && m_oToast.getView().isShown())
				m_oToast.cancel();
			
			m_oToast.setText(a_nToastInt);
			m_oToast.setDuration(a_nToastDuration);
		}
		m_oToast.show();
	}
	
	
	/**
	 * Show an error dialog when loading fails, or retry with the password.
	 * @param a_nErrorCode
	 */
	protected void onLoadFail(int a_nErrorCode)
	{
		int nStrID = 0;
		// Built before the switch so every shown dialog shares the title, is not cancelable, and
		// has an OK button that closes the engine.
		AlertDialog.Builder builder = new AlertDialog.Builder(UxDocViewerBase.this)	
		.setTitle(R.string.app_name)
		.setCancelable(false)
		.setNeutralButton(R.string.string_common_button_ok, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				m_oCoreInterface.closeEngine();
				dialog.dismiss();
			}
		});
	
		// Example: -5 with m_szPassword "abc" reopens the file with that password and returns with
		// no dialog; -5 with a null or empty password shows the mismatch message, like -22.
		switch(a_nErrorCode)
		{
			case -22:
				nStrID = R.string.string_password_notmatch;
				break;

			case -5:
			    if(m_szPassword == null || m_szPassword.length() == 0) {
			        nStrID = R.string.string_password_notmatch;
			    } else {
			        m_oCoreInterface.open(m_strOpenPath, m_szPassword);
			        return;
			    }
				break;

			case -1:
				nStrID = R.string.filemanager_Insufficient_momory;
				break;

			default:
				// Only unlisted codes get the alert icon and the generic error text.
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				nStrID = R.string.string_common_msg_dialog_message_error;
				break;
		}
	
		// Reached for every case except the -5 retry.
		builder.setMessage(nStrID).show();
	}
	
    /**
     * Return CO_ENGINE API pointer.
     * @param None
     * @return CoCoreFunctionInterface (CO_ENGINE API pointer)
     */
	public CoCoreFunctionInterface getCoreInterface()
	{
		// Null until initMemberVariable has run inside onCreate.
		return m_oCoreInterface;
	}
	
	public UxGestureDetector getGestureDetector()
	{
		return m_oGestureDetector;
	}
	
	
	/**
     * progress bar.
     * @param None
     * @return None
     */

	private void showLoadingProgress()
	{
			{
		    String szLoading = getString(R.string.string_progress_loading);
		    
		    // Indeterminate dialog that the back key can cancel but a touch outside cannot;
		    // cancelling closes the engine.
		    m_oProgressDialog = ProgressDialog.show(UxDocViewerBase.this, null, szLoading, true, true);
		    m_oProgressDialog.setCanceledOnTouchOutside(false);
		    m_oProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		        @Override
		        public void onCancel(DialogInterface dialog) {
		        	m_oCoreInterface.closeEngine();
		        }   
		    });
			}
	}
  

    /**
     * Do some initializing operations.
     * @param None
     * @return None
     */
	private void initMemberVariable()
	{
		// init member variable
		m_oActivity = this;
		// Called after setContentView, so findViewById can resolve the surface view.
		m_oLocaleType = getResources().getConfiguration().locale;
		m_oSurfaceView = (UxSurfaceView)findViewById( R.id.document );
		
        m_szTempPath = Utils.getDefaultTempDirectory(this);
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
        // The callback is built with the surface view, so the view lookup must come first.
        m_oViewerCB = new ICoDocViewerCB(m_oSurfaceView, this);

        // mkdirs failing leaves the fallback path, which finish then leaves in place.
        if( !makeDirectory(m_szTempPath) ) {
            m_szTempPath = DEFAULT_PATH;
        }
        
        m_oOrientationChangedListeners = new LinkedList<OnOrientationChangeListener>();
        m_oLocaleChangeListeners = new LinkedList<OnLocaleChangeListener>(); 
        // Created on the thread running onCreate; onConfigurationChanged posts delayed orientation
        // notifications through it.
        m_oHandler = new Handler();
        
        // for App Thumbnail List
        m_oOnLoadThumbnailListeners = new LinkedList<PageThumbnailLoadListener>(); 
	}

	/**
	 *  add onLoadThumbnailListener
	 * @param a_oListener
	 * @return void
	*/	
    public void addOnLoadThumbnailListeners(PageThumbnailLoadListener a_oListener)
    {
        // The contains check makes repeated adds of the same listener a no-op.
        if(!m_oOnLoadThumbnailListeners.contains(a_oListener)) {
            m_oOnLoadThumbnailListeners.add(a_oListener);
        }
    }

    /**
     *  remove onLoadThumbnailListener
     * @param a_oListener
     * @return void
    */	
    public void removeOnLoadThumbnailListeners(PageThumbnailLoadListener a_oListener)
    {
        // Removing a listener that is not present leaves the list unchanged.
        m_oOnLoadThumbnailListeners.remove(a_oListener);
    }

    /**
     * Make View Setting & Open Document.
     * @param None
     * @return None
     */
	protected void openDocument()
	{
		// The view and the engine both receive the document type before the engine is initialised.
		m_oSurfaceView.setDocType(m_nDocType);
		m_oCoreInterface.setDocumentType(m_nDocType);

		int nWidth = 0, nHeight = 0;
        // View.getWidth and getHeight return 0 until the view has been laid out, and these values
        // size the engine.
        nWidth = m_oSurfaceView.getWidth();
        nHeight = m_oSurfaceView.getHeight();
        
        m_oCoreInterface.initializeEngine(nWidth, nHeight, m_szTempPath);
        
        // Read-modify-write: the property block is fetched, adjusted below and written back with
        // setProperties.
        EV.PROPERTIES oEvProperty = m_oCoreInterface.getProperties();
        oEvProperty.byPageEdgeWidth = 0; // Remove draw Edge setting
		
        Resources oResources = getResources();
		oEvProperty.dwBgColor = oResources.getColor( R.color.doc_bg_color );
		oEvProperty.dwEdgeColor  = oResources.getColor( R.color.doc_edge_color );
		oEvProperty.dwOutlineColor	= oResources.getColor( R.color.doc_outline_color );

		// margin values
		oEvProperty.nStLeftMgn = -32;
		oEvProperty.nStTopMgn = -68;
		oEvProperty.nStRightMgn = 32;
		oEvProperty.nStBottomMgn = 7;
		oEvProperty.nEndLeftMgn = -32;
		oEvProperty.nEndTopMgn = -7;
		oEvProperty.nEndRightMgn = 32;
		oEvProperty.nEndBottomMgn = 68;
		m_oCoreInterface.setProperties( oEvProperty );
		

		// 0 for any non-landscape orientation, 1 for landscape, passed to open.
		int nOrientation = 0;
		if ( oResources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            nOrientation = 1;
        }
		
		int nLocale = Utils.getCurrentLocaleType( oResources );
		
		// Popup Error Message
		if (m_bRecreatedDueToExternalCause)
		{
			// Cleared before showing, so one recreation yields only one dialog.
			m_bRecreatedDueToExternalCause = false;
			
			AlertDialog.Builder oBuilder = new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.insufficient_memory)
																			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
																			{
																				@Override
																				public void onClick(DialogInterface dialog, int which)
																				{
																					// If loading has not finished, m_bIsOpenning stays
																					// true after the user dismisses the dialog.
																					if(m_bLoadComplete)
																						m_bIsOpenning = false;
																				}
																			});
			oBuilder.show();
		}
		

		// The date mark that the engine asks for on a Diary note: today's date in the device's date format.
		m_strTodayDate = android.text.format.DateFormat.getDateFormat(this).format(new Date());

		// A new file opens the template temp file for m_eTemplateType and passes m_strOpenPath as
		// a separate argument; an existing file opens m_strOpenPath directly.
		if ( m_bNewFile == true )
		{
			String szFilePath = null;
		
		    // The path depends only on the template type chosen in onCreate.
		    szFilePath = Utils.getTemplateTempFilePath(this, m_eTemplateType);
						
			m_oCoreInterface.open( szFilePath, nWidth, nHeight, 32, nLocale, nOrientation, 1,
									m_eTemplateType.ordinal(), 0, null, m_strOpenPath, m_nStartPageIndex, null);
		}
		else
		{	
			// Example: view mode 5 takes the first branch and passes 0, while view mode 1 takes
			// the second and passes 32.
			if(m_nViewMode == 0 || m_nViewMode == 5)
			{
		        m_oCoreInterface.open( m_strOpenPath, nWidth, nHeight, 0, nLocale, nOrientation, 0,
		        		m_eTemplateType.ordinal(), m_nCoverType, null, null, m_nStartPageIndex, m_sStartPageName);
			}
			else
			{
		        m_oCoreInterface.open( m_strOpenPath, nWidth, nHeight, 32, nLocale, nOrientation, 0,
		        		m_eTemplateType.ordinal(), m_nCoverType, null, null, m_nStartPageIndex, m_sStartPageName);	        
			}
		}
	}
	
	public String getCurrentOpenPath()
	{
		return m_strOpenPath;
	}
	
	/**
     * Read the document options from the intent and set up the view.
     * @param None
     * @return None
     */
	public void onCreate( Bundle savedInstanceState )
	{

		super.onCreate( savedInstanceState );

		// With no extras the activity finishes and skips all setup, leaving the listener lists and
		// SD listener null; onDestroy checks for that.
		Bundle oExtras = getIntent().getExtras();
		if( oExtras == null ) {
			finish();
		} else {
	        m_strOpenPath = oExtras.getString("key_filename");
	        m_nDocType = oExtras.getInt("file_type");
	        m_bNewFile = oExtras.getBoolean("new_file", false);
	        m_nNewPptType = oExtras.getInt("ppt_type", 0);
	        m_bWebfile = oExtras.getBoolean("web_file", false);
	        m_bExternalFile = oExtras.getBoolean("external_file", false);
	        m_bNewTemplateFile = oExtras.getBoolean("template_file", false);
	        // The int extra indexes the enum's values(); the default 0 selects the first constant,
	        // and an index outside the array throws ArrayIndexOutOfBoundsException.
	        m_eTemplateType = CoCoreFunctionInterface.TemplateType.values()[oExtras.getInt("template_type", 0)];
	        m_strCurrentPath = oExtras.getString("current_path");
	        m_nCoverType = oExtras.getInt("cover_type");
	        m_nStartPageIndex = oExtras.getInt("page_index", 0);
	        m_sStartPageName = oExtras.getString("page_id");
	        m_bLockedNote = oExtras.getBoolean("lock", false);
	        m_strKeyword = oExtras.getString("search_keyword");
	        m_nSearchMode = oExtras.getInt("search_mode", 0);
	        m_szPassword = oExtras.getString("password");

			// Initial baselines that onConfigurationChanged compares against.
			m_nLastOrientation = this.getResources().getConfiguration().orientation;
			m_oLocale = getResources().getConfiguration().locale;

	        m_bRecreatedDueToExternalCause = false;
	        // A non-null saved state marks recreation, so m_bIsOpenning is not set below.
	        if (savedInstanceState != null) {
	        	m_bRecreatedDueToExternalCause = true;
	        }

	        if (!m_bRecreatedDueToExternalCause) {
	        	m_bIsOpenning = true;
	        }

	        // Must precede initMemberVariable, which looks up the surface view in this layout.
	        setContentView( R.layout.main );

	        getWindow().setBackgroundDrawableResource(R.color.doc_bg_color);	
	        
	        // init member variables
	        initMemberVariable();

	        // Registered with this activity as handler; unregistered in onDestroy.
	        m_oSdListener = new UxSdCardListener(this, this);
	        m_oSdListener.registerListener();
		}
	}

	public void onSdCardStatusChanged(boolean a_bRemoved) {}
	public void showSearchbar() {}
	public void showReplacebar() {}
	public void showDocSelectionBar() {}
	
	/**
     * Operations when stopped.
     * @param None
     * @return None
     */
	public void onStop()
	{
		m_bStopped = true;
		CoLog.d(LOG_CAT, "onStop - IThreadSuspend");

		// Suspension is skipped when m_bSkipPause is set; onStart resets that flag, so it covers a
		// single stop.
		if( shouldSuspendEngine() ) {
			ICoEngineInterface.getInterface().IThreadSuspend();
		}
		
		// Cancels a still-visible toast so it does not linger after the activity stops.
		if(m_oToast != null)
		{
			if(m_oToast.getView() != null && m_oToast.getView().isShown())
				m_oToast.cancel();
		}
		
        super.onStop();
	}

	protected boolean shouldSuspendEngine()
	{
    	// Subclasses can override this to change when onStop suspends the engine.
    	return !m_bSkipPause;
	}

	/**
     * Operations when destroyed.
     * @param None
     * @return None
     */
	public void onDestroy() {
		CoLog.d(LOG_CAT,"onDestroy");
		
		// Null when onCreate finished early because extras were missing.
		if(m_oOrientationChangedListeners != null)
			m_oOrientationChangedListeners.clear();
		
		if(m_oLocaleChangeListeners != null)
			m_oLocaleChangeListeners.clear();
		
		if(m_oSdListener != null)
			m_oSdListener.unRegisterListener();
		
        super.onDestroy();
	}

	/**
     * Operations when started.
	 * Resumes the engine thread.
     * @param None
     * @return None
     */
	protected void onStart() {
		super.onStart();
		m_bStopped = false;
		CoLog.d(LOG_CAT, "onStart - IThreadResume");
		// Resumes the engine thread on every start, even when the previous stop did not suspend
		// it.
		ICoEngineInterface.getInterface().IThreadResume();
		m_bSkipPause = false;
	}

	/**
	 * Operations when finished.
	 * Delete the temporary file or directory.
	 * @param None
	 */
	public void finish()
	{
		// A null path means initMemberVariable never ran, so there is nothing to delete.
		if(m_szTempPath != null)
		{
			if(!m_szTempPath.equals(DEFAULT_PATH))
			{
				deleteDirectory(m_szTempPath);
			}
		}
		
		super.finish();
	}
	
	/**
     * Make the temporary directory to write document information.
     * @param szPath String value to make directory.
     * @return boolean Success status.
     */
	protected boolean makeDirectory(String szPath) {

        File oDir = new File(szPath);
        // mkdirs returns false for an existing directory, so success is judged by exists and
        // isDirectory; a directory already in place counts as success.
        oDir.mkdirs();

        return oDir.exists() &&
                oDir.isDirectory();
	}
	
	/**
     * Delete the temporary directory to write document information.
     * @param szPath String value to delete directory.
     * @return None
     */
	protected void deleteDirectory(String szPath) {
		    	
		File oDir = new File(szPath);
		// Only the directory's direct entries are deleted before the directory itself, and each
		// delete result is ignored.
		if( oDir.isDirectory() ) {
			for( File child :oDir.listFiles() ) {
				child.delete();
			}
			oDir.delete();
		}
	}
	
	public void showTitleProgress(boolean a_bShow) {
		// Shows or hides the window's indeterminate title progress indicator.
		setProgressBarIndeterminateVisibility(a_bShow);
	}
	
	public void onDraw(Canvas c, Bitmap b) {}
	public void onLongPress(int x, int y) {}
	public void onSheetEditFocus() {}
	public void onSheetViewTouched() {}

	
	public UxSurfaceView getSurfaceView()
	{
		return m_oSurfaceView;
	}
	
	public int getViewMode() { return m_nViewMode; }
	/**
	 * Read by openDocument when choosing the open call.
	 */
	public void setViewMode(int a_nViewMode) { m_nViewMode = a_nViewMode; }
	
	public int getDocType() { return m_nDocType; }
	
	public boolean isNewTemplateFile()
	{
		return m_bNewTemplateFile;
	}
	
	public boolean isNewFile()
	{
		return m_bNewFile;
	}
	
	public boolean isWebFile()
	{
		return m_bWebfile;
	}
	
	public boolean isExternalFile()
	{
		return m_bExternalFile;
	}
	
	public boolean isPrint()
	{
		return mbPrint;
	}
	
	public boolean isReadOnly() {
		// New and new-template files are always writable; otherwise File.canWrite decides, and a
		// missing file gives false, which returns true.
		if ( m_bNewFile || m_bNewTemplateFile ) {
			return false;
		} else {
			File oFile = new File( m_strOpenPath );
			return !oFile.canWrite();
		}
	}
	
	public void clearNewFile()
	{
		// After this, isReadOnly and openDocument treat the document as an existing file.
		m_bNewFile = false;
	}
	
	public void setSearchMode(boolean a_bSearchMode) {}
	public boolean getSearchMode() { return false; }
	
	
	/**
	 * Operations when the configuration is changed.
	 * Notifies orientation listeners after a short delay and locale listeners when the locale changed.
	 * @param Configuration newConfig (Configuration to be changed)
	 * @return None
	 */
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
		
		// Final so the delayed Runnable can capture it.
		final int newOrientation = newConfig.orientation;
		
		// Updated before posting, so another callback with the same orientation posts nothing.
		if(m_nLastOrientation != newOrientation) {
			m_nLastOrientation = newOrientation;
			// Delayed by the platform short animation time before notifying orientation listeners.
			m_oHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					for( OnOrientationChangeListener oListener : m_oOrientationChangedListeners ) {
						oListener.onOrientationChanged(newOrientation);
					}
					
				}
			}, getResources().getInteger(android.R.integer.config_shortAnimTime));
		}
		
		// Locale listeners are notified at once, unlike orientation listeners, and m_oLocale is
		// then updated for the next comparison.
		if(!m_oLocale.equals(newConfig.locale)) {
			for( OnLocaleChangeListener oListener : m_oLocaleChangeListeners ) {
				oListener.onLocaleChanged();
			}

		}
		
		m_oLocale = newConfig.locale;
	}

	/**
	 * Listeners are kept in insertion order and notified in that order.
	 */
	public void addOrientationChangedListener(OnOrientationChangeListener a_oListener){
		m_oOrientationChangedListeners.add(a_oListener);
	}
		
	public void removeOrientationChangedListener(OnOrientationChangeListener a_oListener){
		m_oOrientationChangedListeners.remove(a_oListener);
	}

	public void addLocaleChangeListener(OnLocaleChangeListener a_oListener) {
		m_oLocaleChangeListeners.add(a_oListener);
	}
	
	public void removeLocaleChangeListener(OnLocaleChangeListener a_oListener) {
		m_oLocaleChangeListeners.remove(a_oListener);
	}
	
	/**
	 * Collect the information needed to save the document.
	 * @param None
	 * @return UDM.SaveDocInfo
	 */
	public UDM.SaveDocInfo getSaveDocInfo()
	{
		// A snapshot of the open-state flags and path; later changes to the fields do not affect
		// it.
		UDM.SaveDocInfo oInfo = new UDM.SaveDocInfo();
		
		oInfo.bExternalFile = m_bExternalFile;
		oInfo.bNewFile = m_bNewFile;
		oInfo.bWebFile = m_bWebfile;
		oInfo.bNewTemplateFile = m_bNewTemplateFile;
		oInfo.szOpenPath = m_strOpenPath;
		oInfo.nDocType = m_nDocType;
		
		return oInfo;
	}
	
	public void OnPrintMode(String szPrintSeltPage) {}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Resumes the engine thread when a launched activity returns, before default handling.
		ICoEngineInterface.getInterface().IThreadResume();
		
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	public void HideBookmarkPanel() {}
	protected void OnTextToSpeachString(String strTTS) {}
	
	public boolean onKeyShortcut(int keyCode, KeyEvent event)
	{
    	final int AIRCMD_META_KEY_PRESSED = 0x00002000;

        boolean bRet = true;

        // Example: meta state 0x2001 ANDed with 0x2000 gives 0x2000, so the switch runs; 0x0001
        // gives 0 and falls to default handling.
        if ((event.getMetaState() & AIRCMD_META_KEY_PRESSED) != AIRCMD_META_KEY_PRESSED) {
            bRet = super.onKeyShortcut(keyCode, event);
        } else {
            switch (event.getKeyCode()) {

                // Focuses the surface view and returns true even when the view is null.
                case KeyEvent.KEYCODE_E : {
                    if (m_oSurfaceView != null) {
                        m_oSurfaceView.setFocusable(true);
                        m_oSurfaceView.requestFocus();
                        // A no-op here; subclasses may override it.
                        sendDummyEvent();
                    }
                    break;
                }
                default :
                    bRet = super.onKeyShortcut(keyCode, event);
                    break;
            }
        }

        return bRet;
	
	}
	
	public boolean processKeyShortcutEvent(KeyEvent a_oEvent) { return false; }
	
	public void sendDummyEvent() {}
	public void showCursor() {}
	
	public void onPageLoadComplete()
	{
		// Records that the whole page has been loaded.
		m_bWholePageLoaded = true;

	}
	
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		
		// Position 0 is never looked up in the recent-items list; the method returns true for
		// every position.
		if(itemPosition != 0) {

			File oFile = new File(m_oListNavigationRecentItems.get(itemPosition));
			
			if(!oFile.exists())
			{
			}
		}

		return true;
	}
	
	public void onClosedDocument()
	{
		CoLog.d(LOG_CAT, "onClosedDocument");

		// The guard avoids calling finish again, which would repeat the temp directory cleanup.
		if(!isFinishing())
			finish();
	}
	
	
	public void onPageCountChanged( int nCount ) {
	}
	
	public void onPageIndexChanged(int nIdx, boolean a_bCreateDoc) {}
	public void onPagePositionChanged() {}


	/**
	 * Iterates over a shallow clone of the listener list, so listeners may add or remove
	 * themselves during the callback without disturbing the loop.
	 */
	public void onThumbnailLoad(int a_nPageIndex, Bitmap a_oBitmap, int a_nReqResult) {

		// @ for App Thumbnail List
		for(PageThumbnailLoadListener oListener : (List<PageThumbnailLoadListener>) m_oOnLoadThumbnailListeners.clone()) {
			// Only listeners whose request type equals the reported result receive the bitmap.
			if(oListener.getRequestType() == a_nReqResult) {
				oListener.OnDrawThumbnailBitmap(a_nPageIndex, Bitmap.createBitmap(a_oBitmap), a_nReqResult);
			}
		}
		
	}
	
	public void onDrawPrintBitmap( int nPageIndex, Bitmap oBitmap ) {}
	public void changeFocusToPrev(){}
	
	public void changeFocusToNext(){}
	
	public void onSearchProgressChanged(int state) {}
	
	/**
	 * Each concrete viewer must implement this.
	 */
	protected abstract void onLoadComplete();
	public void onPageContentChanged(int a_nPageIndex) {};
	
	
}

/*
 * Takes a launch from a home-screen shortcut, a view or share request, or a widget's new-note
 * request, and works out which note file to open, then hands off to UxNoteActivity. onCreate
 * chooses a parser by the intent action. Each parser either fills m_szFileNameToOpen, m_nFileType
 * and m_sStartPageName, or shows an alert whose OK button finishes the activity. When
 * UxInboundSaveHelper reports an opened document, that document is saved behind a progress dialog
 * before openIntent runs. openIntent reads the file's lock flag from the engine, then either
 * starts the note activity at once or waits for a password through onCommand.
 */
package com.privenex.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;

import com.privenex.SNote;
import com.privenex.animation.UiAnimationManager;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.uxcontrol.uicontrol.UiInsertPasswordDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 단축아이콘 클릭, 뷰어로 파일열 때 핸들링
 */
public class UxInboundLauncherActivity extends Activity implements UiUnitView.OnCommandListener {
	
	private final String            LOG_TAG = getClass().getSimpleName();

    /**
     * Built in openIntent and kept, because onCommand adds the password to it and starts it only
     * after the password dialog answers.
     */
    private Intent                  m_oLaunchIntent = null;
    private ProgressDialog          m_oProgressDialog = null;
    private AlertDialog             m_oDialog;
    /**
     * Kept so onConfigurationChanged can rebuild the alert with the same message.
     */
    private int                     m_nAlertMessageId;
    private String                  m_szFileNameToOpen = null;
    /**
     * Every successful path sets this; the shortcut path reads it from the intent with 38 as its
     * default, and the other paths set 38 directly.
     */
    int                            m_nFileType = 0;
    String                          m_sStartPageName = null;
    /**
     * -1 means no new note is being made; openIntent adds the new-file extras only when this is 0
     * or more.
     */
    int                             m_nTemplateType = -1;
    EV.SNOTE_PROPERTY              m_oSnoteProperty;
    private UiInsertPasswordDialog 	m_oShortcutInsertPasswordDialog = null;

	@Override
	protected void onResume() {
		CoLog.d(LOG_TAG, "onResume");
		super.onResume();
		// Paired with IThreadSuspend in onPause.
		ICoEngineInterface.getInterface().IThreadResume();
		
		if(m_oShortcutInsertPasswordDialog != null && m_oShortcutInsertPasswordDialog.isShow()) {
	        // 뷰어가 이미 떠 있으면 비밀번호 입력창을 닫고 종료
			if( SNote.getInstance().getCurrentViewer() != null)
	        {
	        	m_oShortcutInsertPasswordDialog.show( false);
	        	m_oShortcutInsertPasswordDialog = null;
	        	finish();
	        }
		}
	}

	@Override
	protected void onPause() {
		CoLog.d(LOG_TAG, "onPause");
		ICoEngineInterface.getInterface().IThreadSuspend();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
        if( m_oProgressDialog != null && m_oProgressDialog.isShowing() )
        {
            m_oProgressDialog.dismiss();
            m_oProgressDialog = null;
        }
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ICoEngineInterface.getInterface().IThreadResume();
		super.onCreate(savedInstanceState);
		Intent oIntent;

		UiAnimationManager.instance().getCoverOperator().reserveClose(false);

		oIntent = getIntent();
        if( oIntent == null )
        {
            showAlertDialog(R.string.shortcut_not_founded);
        }
		else
        {
			boolean bResult = false;
			// An action that matches none of these leaves bResult false, so no note is opened and
			// no alert is shown.
			if( oIntent.getAction().equals( Intent.ACTION_VIEW ) ) {
				bResult = parseActionViewIntent( oIntent);
			} else if( oIntent.getAction().equals( "android.intent.action.snote.launchbyshortcut" ) ) {
				bResult = parseShortcutIntent( oIntent);
			} else if( oIntent.getAction().equals( "android.intent.action.snote.CREATE_NEW_NOTE" ) ) {
				// The widgets ask for a new note of a template; it gets a free name in the root folder.
				m_nTemplateType = oIntent.getIntExtra( "template_type", 0);
				// template_type indexes TemplateType.values(), so it must be a valid ordinal or
				// the array access throws. The constant's name is the base name, and
				// Utils.getUniqueName makes it a free .snb name in the root folder.
				m_szFileNameToOpen = Utils.getUniqueName( FmFileDefine.ROOT_FILE_MANAGER_PATH, CoCoreFunctionInterface.TemplateType.values()[m_nTemplateType].name(), ".snb");
				m_nFileType = 38;
				bResult = true;
			}

			if( bResult ) {
				if( SNote.getInstance().getPickerActivity() != null )  {
					SNote.getInstance().getPickerActivity().finish();
				}

				if( UxInboundSaveHelper.isOpenedDocument() )
				{

					// Cancelling this dialog finishes the activity, and onSaveComplete then sees
					// isFinishing and opens nothing.
					m_oProgressDialog = new ProgressDialog(this);
					m_oProgressDialog.setCanceledOnTouchOutside(false);
					m_oProgressDialog.setOnCancelListener(
							new DialogInterface.OnCancelListener() {
								
								@Override
								public void onCancel(DialogInterface arg0) 
								{
									finish();
								}
							});
					m_oProgressDialog.setIndeterminate(true);
					m_oProgressDialog.setMessage(getString(R.string.string_progress_loading));
					m_oProgressDialog.show();
					
					// The save is posted to this thread's looper 300 ms after the progress dialog
					// has been shown.
					new Handler().postDelayed(new Runnable(){
						public void run(){
							UxInboundSaveHelper oHelper = new UxInboundSaveHelper();
							oHelper.save( new UxInboundSaveHelper.OnSaveCompleteListener()
			                {
			                    @Override
			                    public void onSaveComplete()
			                    {
			                    	if( m_oProgressDialog != null && m_oProgressDialog.isShowing() )
			                    	{
										m_oProgressDialog.dismiss();
									}
									m_oProgressDialog = null;
			                    	// The user may have cancelled during the save; in that case
			                    	// finish() was already called and the note must not be
			                    	// launched.
			                    	if( UxInboundLauncherActivity.this.isFinishing() )
			                    		return;
			                    	openIntent();
			                    }
	
			                });
						}
					}, 300);
				}
				else
				{
					openIntent();
				}
			}
        }

	}
	
	private void openIntent()
	{
		m_oLaunchIntent = new Intent( UxInboundLauncherActivity.this, UxNoteActivity.class);
        m_oLaunchIntent.putExtra("file_type", m_nFileType);
        m_oLaunchIntent.putExtra("key_filename", m_szFileNameToOpen);
        if( m_sStartPageName != null) {
            m_oLaunchIntent.putExtra("page_id", m_sStartPageName);
        }
        // These extras are set only on the widget new-note path, and start_type is copied from the
        // launching intent with -1 as its default.
        if( m_nTemplateType >= 0) {
            m_oLaunchIntent.putExtra("new_file", true);
            m_oLaunchIntent.putExtra("template_type", m_nTemplateType);
            m_oLaunchIntent.putExtra("start_type", getIntent().getIntExtra("start_type", -1));
        }
        
        EV.SNOTE_PROPERTY oSnoteProperty = ICoEngineInterface.getInterface().EV().getSnoteProperty();
        // Fills the shared engine property object for the target file, and its bLock field picks
        // between the password path and the direct launch.
        ICoEngineInterface.getInterface().IGetSNBProperty( m_szFileNameToOpen, oSnoteProperty);
        
        if( oSnoteProperty.bLock) // 파일에 패스워드 설정되어 있는 경우
        {
        	m_oLaunchIntent.putExtra("lock", true);
        	// Any earlier password dialog is closed first, so only one is ever on screen.
        	if(m_oShortcutInsertPasswordDialog != null)
        	{
        		m_oShortcutInsertPasswordDialog.show( false);
        		m_oShortcutInsertPasswordDialog = null;
        	}
        	m_oShortcutInsertPasswordDialog = new UiInsertPasswordDialog(UxInboundLauncherActivity.this, UiEnum.EUnitCommand.eUC_LockFile_Open, m_szFileNameToOpen);
			m_oShortcutInsertPasswordDialog.createView();
			m_oShortcutInsertPasswordDialog.registerCommandListener(this);
			// The activity stays alive here, and onCommand starts the note or finishes once the
			// dialog answers.
			m_oShortcutInsertPasswordDialog.show(true);
        }
        else // 파일에 패스워드 설정되어 있지 않은 경우
        {
        	m_oLaunchIntent.putExtra("lock", false);
			startActivity(m_oLaunchIntent);
	    	// Finishing after the launch keeps this activity out of the back stack.
	    	finish();
        }
	}

	private boolean parseShortcutIntent( Intent intent) {
        m_nFileType = intent.getIntExtra( "file_type", 38);
        m_szFileNameToOpen = intent.getStringExtra( "key_filename");
        m_sStartPageName = intent.getStringExtra( "page_id");
        
        // The shortcut's path must still exist on disk; if it doesn't, the alert's OK button
        // closes the activity.
        File oFile = new File( m_szFileNameToOpen);
        if( !oFile.exists() )
        {
            showAlertDialog(R.string.shortcut_not_founded);
            return false;
        }
		return true;
	}
	
	private boolean parseActionViewIntent( Intent oIntent) {

		// Share intents carry the URI in EXTRA_STREAM rather than in the data field, so that is
		// the fallback.
		Uri oUri = oIntent.getData();
		if( oUri == null )  {
			oUri = (Uri)oIntent.getParcelableExtra(Intent.EXTRA_STREAM);
		}		
		String szFilepath = null;
		if(oUri!=null&&oUri.getScheme()!=null)
        {
            if ( oUri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
				szFilepath = oUri.getPath();
			} else if ( oUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
				
				// For content URIs only the display name is taken from the provider. The bytes are
				// copied into a new file, so the note is always opened from a local path.
				Cursor c = getContentResolver().query(oUri, null, null, null, null);
				
				// The index stays -1 when the cursor is null or empty or has no DISPLAY_NAME
				// column, and the name then stays null.
				int nNameColumn = c != null && c.moveToFirst() ? c.getColumnIndex( OpenableColumns.DISPLAY_NAME ) : -1;
				if( 0 <= nNameColumn ) {
					szFilepath = c.getString( nNameColumn );
				}
				if( c != null ) c.close();
				
				if( szFilepath == null )  {
					showAlertDialog(R.string.share_file_not_found);
					return false;
				}
				
				InputStream in = null;
		        FileOutputStream out = null;
				try {
					in = getContentResolver().openInputStream(oUri);
					
			        final String szDisplayName = new File( szFilepath).getName();
			        // For example, a display name of "Trip.snb" gives the base "Trip", and
			        // getUniqueName returns a free name ending in ".snb" in that folder.
			        final String szFileNameOut =  Utils.getUniqueName("/mnt/sdcard/S Note/", Utils.removeExt( szDisplayName), ".snb");
			        out = new FileOutputStream(szFileNameOut);

			        byte buffer[] = new byte[1024];
			        int dataSize;

			        // The copy goes in 1024-byte chunks until read returns -1 at the end of the
			        // stream.
			        while((dataSize = in.read(buffer, 0, 1024)) != -1) {
			            out.write(buffer, 0, dataSize);
			        }
			        out.flush();
			        
			        // The path is switched to the copy only after every byte is written and
			        // flushed. Any exception leaves it null, which leads to the not-found alert
			        // below.
			        szFilepath = szFileNameOut;
			        
			        out.close();
			        in.close();
			        
				} catch( FileNotFoundException fe) {
					fe.printStackTrace();
					szFilepath = null;
				} catch( IOException ie) {
					ie.printStackTrace();
					szFilepath = null;
				} finally {
					try {
						if( out != null ) out.close();
						if( in != null ) in.close();
					} catch( IOException ie) {
						ie.printStackTrace();
						// A failure while closing also drops the path, so a copy that may be
						// incomplete is never opened.
						szFilepath = null;
					}
						
				}
			}
		}
		// This catches a missing URI, a scheme that is neither file nor content, and a failed
		// copy.
		if( szFilepath == null )  {
			showAlertDialog(R.string.share_file_not_found);
			return false;
		} else {
			File oFile = new File( szFilepath);
			if( !oFile.exists() ){
				showAlertDialog(R.string.share_file_not_found);
				return false;
			}
		}
		Utils.syncMediaStore( this, szFilepath);
		
		String ext = Utils.getExtensionFromFilePath( szFilepath);
		// Content copies always end in .snb, so this check in practice filters file URIs.
		if( !ext.equalsIgnoreCase( "snb") ) {
			showAlertDialog(R.string.string_filemanager_web_upload_fail_not_support);
			return false;
		}
		
		m_szFileNameToOpen = szFilepath;
		m_nFileType = 38;
		// The start page is optional and stays null when the extra is absent.
		m_sStartPageName = oIntent.getStringExtra( "page_id");
		return true;
	}

    @Override
    public void onCommand(UiUnitView oBaseControl, UiEnum.EUnitCommand eCommand, Object... args) {
		String szPassword = null;
		switch( eCommand )
		{
			case eUC_LockFile_Open:
				// The password is expected at args[1] as a String; otherwise the note is launched
				// without a password extra.
				if( args.length > 1 ) {
					if( args[1] instanceof String ){
						szPassword = (String)args[1];
					}
				}
				
				if( szPassword != null )
					m_oLaunchIntent.putExtra("password", szPassword);
				// m_oLaunchIntent was set in openIntent before the dialog that sends this command
				// was created.
				startActivity(m_oLaunchIntent);
				finish();
				break;
			case eUC_LockFile_AccessFail: // 사용자의 입력 에러 발생시 입력창 종료
				finish();
				break;
			default:
				break;
		}
	}

    private void showAlertDialog( int a_nMessage)
    {
        AlertDialog.Builder oBuilder = new AlertDialog.Builder(this);
        
        // A zero id is replaced with a fallback message, so the dialog never gets an empty
        // resource id.
        if (a_nMessage != 0)
        {
            m_nAlertMessageId = a_nMessage;
        }
        else
        {
            m_nAlertMessageId = R.string.string_error_voice_recorder_internal;
        }
        
        // The dialog is built once and the message is set only here; later calls show the existing
        // dialog again.
        if (m_oDialog == null)
        {
            m_oDialog = oBuilder.create();
            m_oDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.string_common_button_ok), new DialogInterface.OnClickListener()
            {
            	@Override
            	public void onClick(DialogInterface dialog, int which)
            	{
            		dialog.dismiss();
            		finish();
            	}
            });

            // Because the dialog cannot be cancelled, its OK button is the only way out, and that
            // button finishes the activity.
            m_oDialog.setCancelable(false);
            m_oDialog.setTitle(android.R.string.dialog_alert_title);
            m_oDialog.setIcon(android.R.drawable.ic_dialog_alert);
            m_oDialog.setMessage(getString(m_nAlertMessageId));
        }
        
        m_oDialog.show();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        if (m_oDialog != null)
        {
            if (m_oDialog.isShowing())
            {
                m_oDialog.dismiss();
            }
            
            // Clearing the field makes showAlertDialog build a fresh dialog for the new
            // configuration, using the stored message id.
            m_oDialog = null;
            showAlertDialog(m_nAlertMessageId);
        }
    }
}

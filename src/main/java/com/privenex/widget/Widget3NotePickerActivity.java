/*
 * Lets the user pick a note page for a widget and returns the choice to the caller. onCreate reads
 * the widget id from the launching intent. If a document is open, it shows a loading dialog and
 * saves the document, then starts the picker from the save callback; otherwise it starts the
 * picker at once. startIntent launches FmFileTreeListActivity under REQ_START_FMFILETREEACTIVITY.
 * onActivityResult turns that result into this activity's result and notifies
 * SNoteWidgetProvider3.
 */
package com.privenex.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.privenex.common.UDM;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.note.UxInboundSaveHelper;
import com.sec.android.app.snotebook.R;

import java.io.File;

public class Widget3NotePickerActivity extends Activity
{
	
	/**
	 * Widget id from the launching intent, or INVALID_APPWIDGET_ID when the extra is absent.
	 * onActivityResult copies it into the result intent and passes it to
	 * SNoteWidgetProvider3.sendWidgetInit.
	 */
	private int  mAppWidgetId;
	
	/**
	 * The preview size requested from the picker is UDM's document width and height, sent as the
	 * previewWidth and previewHeight extras.
	 */
	private static int WIDGET_THUMBNAIL_WIDTH = UDM.DOCUMENT_WIDTH;
	private static int WIDGET_THUMBNAIL_HEIGHT = UDM.DOCUMENT_HEIGHT;	
	
	/**
	 * Set only when an open document must be saved first; finish resets it to null.
	 */
	private ProgressDialog m_oProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Intent oIntent = getIntent();
		
		// A missing intent or missing extras ends the activity with RESULT_CANCELED before any
		// picker is launched.
		if(oIntent == null){
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		
		Bundle extras = oIntent.getExtras();
		
		if (extras == null) 
		{
			setResult(RESULT_CANCELED);
			finish();
			return;
	    }			

		mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
		
		// When a document is open, the picker starts only from the save callback, after the save
		// has completed.
		if(UxInboundSaveHelper.isOpenedDocument()){
			
			// progress dialog
			m_oProgressDialog = new ProgressDialog(this, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
			m_oProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // Border line removed
			m_oProgressDialog.setMessage(getString(R.string.string_progress_loading));
			m_oProgressDialog.setCanceledOnTouchOutside(false);
			// Cancelling the dialog, for example with Back, ends the activity with
			// RESULT_CANCELED. Outside touches were disabled just above, so they cannot cancel it.
			m_oProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Widget3NotePickerActivity.this.setResult(RESULT_CANCELED);
					Widget3NotePickerActivity.this.finish();
				}
			});
			m_oProgressDialog.setIndeterminate(true);
			m_oProgressDialog.show();
			
			// A Handler created here posts to the main thread's queue. The save therefore starts
			// 300 ms later, after onCreate has returned and the dialog has been shown.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					UxInboundSaveHelper oSaveHelper = new UxInboundSaveHelper();
					oSaveHelper.save(new UxInboundSaveHelper.OnSaveCompleteListener() {
						
						@Override
						public void onSaveComplete() {
							if(m_oProgressDialog != null)
								m_oProgressDialog.dismiss();
							
							if(Widget3NotePickerActivity.this.isFinishing())
								return;
							startIntent();
						}
					});
				}
			}, 300L);
		}
		else{
			startIntent();
		}
	}
	
	private void startIntent()
	{
		// setClass below makes the intent explicit, so the SNOTE_PICK action is carried along but
		// does not choose the target. The request code must match the check in onActivityResult.
		Intent oIntent = new Intent("android.intent.action.SNOTE_PICK");
		oIntent.putExtra("SelectMode", "Page");
		oIntent.putExtra("previewWidth", WIDGET_THUMBNAIL_WIDTH);
		oIntent.putExtra("previewHeight", WIDGET_THUMBNAIL_HEIGHT);
		oIntent.putExtra("app_name",	 SNoteWidgetProvider3.WIDGET_THUMBNAIL_NAME);	
		
		oIntent.setClass(this, FmFileTreeListActivity.class);		
		startActivityForResult(oIntent, UDM.ActivityRequestCode.REQ_START_FMFILETREEACTIVITY);		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		
		// A result code other than RESULT_CANCELED or RESULT_OK finishes without calling
		// setResult, so the caller gets Activity's default result.
		if( requestCode == UDM.ActivityRequestCode.REQ_START_FMFILETREEACTIVITY) 
		{			
			if( resultCode == RESULT_CANCELED ) 
			{		
				setResult(RESULT_CANCELED);
				finish();
			}
			else
			{
				if( resultCode == RESULT_OK ) 
				{		
					// The result intent carries the widget id and is_init set to true back to
					// whoever started this activity.
					Intent intent = new Intent();
					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,	mAppWidgetId);
					intent.putExtra("is_init",	true);				
					
					Uri snb = (Uri)data.getExtras().get(Intent.EXTRA_STREAM);
					Uri thumbnail = (Uri)data.getExtras().get("thumbnail");
					
					File note = new File(snb.getPath());
					
					if(note == null)
						setResult(RESULT_CANCELED, intent);
					
					setResult(RESULT_OK, intent);

					// The picker's whole result intent, including EXTRA_STREAM and thumbnail, is
					// passed to the provider together with this widget id.
					SNoteWidgetProvider3.sendWidgetInit(mAppWidgetId, data);
				}
				
				finish();
			}
		}	
		else {		
			super.onActivityResult(requestCode, resultCode, data);
		}		
	}
	
	@Override
	public void finish() {
		// With the field cleared, onSaveComplete's null check skips dismiss if the save completes
		// after finish has run.
		m_oProgressDialog = null;
		super.finish();
	}

}

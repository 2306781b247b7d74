/*
 * Sits between its caller and FmFileTreeListActivity. If UxInboundSaveHelper reports an open
 * document, it shows an indeterminate loading dialog and saves that document first. It then
 * relaunches its own intent at the file tree and returns that activity's result as its own.
 * Cancelling the dialog ends the picker with RESULT_CANCELED.
 */
package com.privenex.note;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.privenex.common.UDM;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.sec.android.app.snotebook.R;

public class UxNotePickerActivity extends Activity {

	private ProgressDialog m_oProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent oIntent = getIntent();
		if ( oIntent == null)
		{
			setResult(RESULT_CANCELED);
			finish();
		}

		if ( UxInboundSaveHelper.isOpenedDocument() )
		{
			m_oProgressDialog = new ProgressDialog(this, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
			m_oProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			m_oProgressDialog.setMessage(getString(R.string.string_progress_loading));
			m_oProgressDialog.setCanceledOnTouchOutside(false);
			m_oProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface a_oInterface)
				{
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			m_oProgressDialog.setIndeterminate(true);
			m_oProgressDialog.show();
			
			// The save starts 300 ms after the dialog appears; its callback returns early once the
			// picker is finishing, for example after the dialog was cancelled, so the file tree is
			// not started for a closed picker.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					UxInboundSaveHelper oSaveHelper = new UxInboundSaveHelper();
					oSaveHelper.save(new UxInboundSaveHelper.OnSaveCompleteListener(){
						@Override
						public void onSaveComplete() {
							if ( UxNotePickerActivity.this.isFinishing() )
								return;
							if ( m_oProgressDialog != null )
								m_oProgressDialog.dismiss();
							UxNotePickerActivity.this.startIntent();
						}
					});
				}
			}, 300);
		}
		else
			startIntent();
	}

	private void startIntent()
	{
		Intent oIntent = getIntent();
		// Reuses the incoming intent, keeping its action and extras, so the caller's request
		// reaches the file tree activity unchanged.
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
		if (requestCode == UDM.ActivityRequestCode.REQ_START_FMFILETREEACTIVITY)
		{
			// A cancel is passed on as RESULT_CANCELED without data; any other result code is
			// passed on together with its data.
			if (resultCode == RESULT_CANCELED)
			{
				setResult(RESULT_CANCELED);
				finish();
			}
			else
			{
				setResult(resultCode, data);
				finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void finish()
	{
		m_oProgressDialog = null;
		super.finish();
	}
	
}

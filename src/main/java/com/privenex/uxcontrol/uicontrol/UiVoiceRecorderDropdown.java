/*
 * Drives a voice memo dropdown by swapping one of four inflated layouts into a single content
 * holder according to an integer mode: 0 nothing recorded, 1 and 4 recording, 2 playing, 3
 * recorded. setRecorderMode clears the holder, inflates the mode's layout, sets the icon, wires
 * the new buttons through initControls, then notifies the registered listener. onClick dispatches
 * on the current mode and the clicked id, calls the shared UiVoiceRecorderHelper singleton and
 * moves to the next mode. setProgress turns elapsed milliseconds into label and seek bar updates.
 * onError resyncs the mode from helper state before showing a toast or alert.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.note.UxNoteActivity;
import com.privenex.uxcontrol.uicontrol.helper.UiVoiceRecorderHelper;
import com.sec.android.app.snotebook.R;

/************************************************************************
 * 목  적  : Voice Recorder 설정
 ***********************************************************************/
public class UiVoiceRecorderDropdown extends UiDropdown implements View.OnClickListener, UiVoiceRecorderHelper.OnErrorListener {
    private final String LOG_TAG = "UiVoiceRecorderDropdown";

	/**
	 * Invoked at the end of every setRecorderMode call with the new mode, not only after a
	 * recording stops.
	 */
	private OnRecordStopCompleteListener mRecordStopListener;
	/**
	 * In this class it is assigned only by setRecorderMode; onClick and setProgress have no branch
	 * for 4, so clicks and progress in mode 4 are ignored.
	 */
	public int 				m_nMode = 0;
	/**
	 * Playback length in milliseconds, read from the helper on entering mode 2; it is both the
	 * seek bar maximum and the end-of-playback threshold in setProgress.
	 */
	private long			m_nMaxLength;

	private TextView 		m_oTextView;
	private TextView 		m_oTextView2;
	private SeekBar			m_oProgress;
	private UiVoiceRecorderHelper		m_oHelper;
	/**
	 * Cleared while the user drags the seek bar so that setProgress does not move the thumb under
	 * the finger.
	 */
	private boolean			m_bProgressUpdate = true;
	
	private LinearLayout 	m_oContentHolder;
	
	/**
	 * Created once and reused for every error; onLocale reshows it with the message looked up
	 * again from resources.
	 */
	private AlertDialog		m_oAlertDialog	= null;

	private UxNoteActivity.ViewMode m_oViewMode = null;
	/**
	 * Only found in the recording layout; setProgress in mode 1 copies the toolbar icon's
	 * activated state onto it.
	 */
	private ImageView RecordingImage = null;
	
	private static final int RECORD_LIMIT_MINUTE = 180;
	
	private View	m_oVoiceToolbar;
	private ImageView	m_oVoiceToolbarImage;
	
	private CoCoreFunctionInterface m_oCoreInterface;
	
	/**
	 * Kept after onError returns so onLocale can reload the same message.
	 */
	private int m_nErrorStrId;

	public interface OnRecordStopCompleteListener {
		void onRecordStopCompleteListener(int recorderMode);
	}
	
	/**
	 * The height argument is ignored in favour of WRAP_CONTENT. The helper is a singleton, so
	 * recording or playback state outlives this dropdown. The toolbar lookups need the activity's
	 * layout to already contain R.id.toolbar with R.id.voice inside it.
	 */
	public UiVoiceRecorderDropdown(UxNoteActivity activity, int id, int width, int height, int resid) {
		super(activity, id, width, ViewGroup.LayoutParams.WRAP_CONTENT , resid);
		m_oViewMode = activity.getNoteViewMode();
		m_oHelper = UiVoiceRecorderHelper.getInstance(activity);
        m_oHelper.setOnErrorListener(this);		
        m_oCoreInterface = CoCoreFunctionInterface.getInstance();        
        
        m_oVoiceToolbar = (ViewGroup)activity.findViewById(R.id.toolbar);
        m_oVoiceToolbarImage = (ImageView)m_oVoiceToolbar.findViewById(R.id.voice);
	}

    public void setOnRecordStopCompleteListener(OnRecordStopCompleteListener oListener) {
    	mRecordStopListener = oListener;
    }

	/**
	 * m_oContentHolder must already exist, and only onCreateView assigns it. An unknown mode falls
	 * through the switch, inflates the no-recorded layout and keeps the previous icon.
	 */
	public void setRecorderMode(int a_nMode) {
		m_nMode = a_nMode;
		// Old children are removed first; otherwise each inflate would stack another layout under
		// the last.
		if (m_oContentHolder.getChildCount() > 0) m_oContentHolder.removeAllViews();
		int nLayoutId = R.layout.dropdown_recorder_no_recorded;
		switch (a_nMode) {
		case 0:			//default or no recorded..
			nLayoutId = R.layout.dropdown_recorder_no_recorded;
			setIcon(R.drawable.snote_ic_voice);
			break;
		case 1:			// recording mode..
		case 4:
			nLayoutId = R.layout.dropdown_recorder_recording;
			setIcon(R.drawable.snotebook_ic_record_on);
			break;
		case 2:			//play mode ..
			nLayoutId = R.layout.dropdown_recorder_playing;
			setIcon(R.drawable.snotebook_ic_record_off);
			break;
		case 3:			//stop mode.. 
			nLayoutId = R.layout.dropdown_recorder_recorded;
			setIcon(R.drawable.snotebook_ic_record_off);
			break;
		}
		setTitle(R.string.string_voice_memo_title);
		// attachToRoot is true, so the inflated views become children of the holder and
		// initControls can find them by id.
		LayoutInflater.from(getActivity()).inflate(nLayoutId, m_oContentHolder, true);
		initControls();
		if (mRecordStopListener != null) {
			mRecordStopListener.onRecordStopCompleteListener(m_nMode);
		}
	}	
	
	/**
	 * Must run right after inflation, because every findViewById here searches only the layout
	 * just added. Each branch resets the time labels so a stale label from the previous layout is
	 * never written to.
	 */
	private void initControls() {
		if (m_nMode == 2) {
			
			setBottomButtons(false, null);
			
			ImageButton oButton = (ImageButton) m_oContentHolder.findViewById(R.id.btn_start);
			oButton.setOnClickListener(this);
			oButton.requestFocus();
			ImageButton oButton1 = (ImageButton) m_oContentHolder.findViewById(R.id.btn_pause);
			oButton1.setOnClickListener(this);	
			
			ImageButton oButton2 = (ImageButton) m_oContentHolder.findViewById(R.id.btn_stop);
			oButton2.setOnClickListener(this);
			
			m_oTextView = (TextView)m_oContentHolder.findViewById(R.id.startcount);
			m_oTextView2 = (TextView)m_oContentHolder.findViewById(R.id.endcount);
			// The int cast for setMax limits the bar to lengths that fit in an int of
			// milliseconds.
			m_nMaxLength = m_oHelper.getVoiceMemoLength();
			m_oTextView2.setText(Utils.getTimeFromMillis(m_nMaxLength));
			m_oProgress = (SeekBar)m_oContentHolder.findViewById(R.id.progress);
			m_oProgress.setMax((int)m_nMaxLength);
			m_oProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// On release, progress updates resume and playback seeks to the bar's current
					// position.
					m_bProgressUpdate = true;
					m_oHelper.setOnSeek(seekBar.getProgress());
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					// Progress updates stop here and resume in onStopTrackingTouch.
					m_bProgressUpdate = false;
				}
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				}
			});

			// Posting defers playback through the holder's message queue, so it starts after
			// setRecorderMode, including the listener call, has returned.
			m_oContentHolder.post(new Runnable() {
				@Override
				public void run() {
					m_oHelper.play();
				}});
			
		} else if (m_nMode == 1 || m_nMode == 4/*recording..*/) {
			m_oTextView = null;
			m_oTextView2 = null;
			setBottomButtons(false, null);
			ImageButton oButton = (ImageButton) m_oContentHolder.findViewById(R.id.btn_stop);
			oButton.setOnClickListener(this);
			oButton.requestFocus();
			
			final ImageButton oPauseButton = (ImageButton) m_oContentHolder.findViewById(R.id.btn_pause);
			// The pause button is disabled on entry and the delayed runnable re-enables it 500 ms
			// later.
			oPauseButton.setEnabled(false);
			oPauseButton.setOnClickListener(this);
			oPauseButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					oPauseButton.setEnabled(true);
				}}, 500);
			
			ImageButton oButton2 = (ImageButton) m_oContentHolder.findViewById(R.id.btn_resume);
			oButton2.setOnClickListener(this);
			
			ImageButton oButton3 = (ImageButton) m_oContentHolder.findViewById(R.id.btn_cancel);
			oButton3.setOnClickListener(this);
			RecordingImage = (ImageView) m_oContentHolder.findViewById(R.id.recording_image);
			
			m_oTextView = (TextView)m_oContentHolder.findViewById(R.id.time);			
		} else if (m_nMode == 3) {			// recorded     
			m_oTextView = null;
			m_oTextView2 = null;
			// Only the recorded layout shows the bottom buttons with this class as their listener,
			// which is how btn_positive, btn_neutral and btn_negative reach onClick in mode 3.
			setBottomButtons(true, this);
			ImageButton oButton = (ImageButton) m_oContentHolder.findViewById(R.id.btn_play);
			oButton.setOnClickListener(this);
			oButton.requestFocus();
			m_oTextView = (TextView)m_oContentHolder.findViewById(R.id.count);		
			String szRecordedTime = Utils.parseFileNameToRecordedTime(getActivity(), m_oHelper.getVoiceMemoFile());
			if (szRecordedTime != null) m_oTextView.setText(szRecordedTime);
		} else if (m_nMode == 0) {			// norecorded..     
			m_oTextView = null;
			m_oTextView2 = null;
			setBottomButtons(false, null);
			// In this layout btn_start is a LinearLayout, while in the playing layout the same id
			// is an ImageButton, so each cast must match its layout.
			LinearLayout oLayout = (LinearLayout) m_oContentHolder.findViewById(R.id.btn_start);
			oLayout.setOnClickListener(this);
			oLayout.requestFocus();			
			m_oTextView = (TextView)m_oContentHolder.findViewById(R.id.time);
		}
	}	

	@Override
	public void onClick(View view) {
		if (m_nMode == 2) {	        // play mode..
			switch(view.getId()) {
			case R.id.btn_start:
				// Start and pause swap visibility so only one of them is shown at a time.
				ImageButton oButton = (ImageButton) m_oContentHolder.findViewById(R.id.btn_pause);
				oButton.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
				m_oHelper.play();
				break;
			case R.id.btn_stop:
				m_oHelper.stop();
				m_oProgress.setProgress(0);
				m_oTextView.setText(Utils.getTimeFromMillis(0));
				ImageButton oButton1 = (ImageButton) m_oContentHolder.findViewById(R.id.btn_start);
				oButton1.setVisibility(View.VISIBLE);
				ImageButton oButton2 = (ImageButton) m_oContentHolder.findViewById(R.id.btn_pause);
				oButton2.setVisibility(View.GONE);
				setRecorderMode(3);
				break;
			case R.id.btn_pause:
				ImageButton oTempButton = (ImageButton) m_oContentHolder.findViewById(R.id.btn_start);
				oTempButton.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
				m_oHelper.pause();
				break;
			}
		} else if (m_nMode == 1) {
			switch(view.getId()) {
			case R.id.btn_stop:
				// The finished file's path is handed to the core interface before switching to the
				// recorded layout.
				m_oHelper.stopRecording(false);
				String szFilePath = m_oHelper.getVoiceMemoFile();
				m_oCoreInterface.setVoiceRecordFile(szFilePath);
				setRecorderMode(3);
				break;
			case R.id.btn_pause:
				// Buttons swap only when the helper reports success. The toolbar voice icon's
				// activated state marks the pause, and setProgress mirrors it onto RecordingImage.
				if (m_oHelper.pauseRecording()) {
					ImageButton pImageButton = (ImageButton) m_oContentHolder.findViewById(R.id.btn_resume);
					pImageButton.setVisibility(View.VISIBLE);
					view.setVisibility(View.GONE);

					m_oVoiceToolbarImage.setActivated(true);
				}
				
				break;
			case R.id.btn_resume:
				if (m_oHelper.resumeRecording()) {
					ImageButton pImageButton = (ImageButton) m_oContentHolder.findViewById(R.id.btn_pause);
					pImageButton.setVisibility(View.VISIBLE);
					view.setVisibility(View.GONE);

					m_oVoiceToolbarImage.setActivated(false);
				}
				break;
			case R.id.btn_cancel:
				// Cancel stops the recording, deletes the temporary file and closes the dropdown
				// without changing the mode.
				m_oHelper.stopRecording(false);
				m_oHelper.removeTempFile();
				dismiss();
				break;
			}
		} else if (m_nMode == 3) {
			switch(view.getId()) {
			case R.id.btn_positive:		// Insert btn ..
				Toast.makeText(getActivity(), R.string.not_yet_implemented, Toast.LENGTH_LONG).show();
				dismiss();
				break;
			case R.id.btn_neutral:		// 다시녹음
				// Re-record clears both the helper's file and the core interface's record before
				// starting; if startRecording fails, the panel falls back to mode 0.
				m_oHelper.setVoiceMemoFile(null, false);
				m_oCoreInterface.removeVoiceRecordFile();
				
				if (m_oHelper.startRecording())	setRecorderMode(1);
				else setRecorderMode(0);
				break;
			case R.id.btn_negative:		// 취소
				m_oHelper.setVoiceMemoFile(null, false);
				m_oCoreInterface.removeVoiceRecordFile();				
				dismiss();
				break;
			case R.id.btn_play:			//재생
				setRecorderMode(2);
				break;
			}
		} else if (m_nMode == 0) {
			switch(view.getId()) {
			case R.id.btn_start:
				// As with re-record, a failed start keeps the no-recorded layout by reinflating
				// mode 0.
				if (m_oHelper.startRecording()) setRecorderMode(1);
				else setRecorderMode(0);
				break;
			}
		}
	}

	@Override
	public View onCreateBottomView() {
		return null;
	}

	@Override
	public View onCreateRightView() {
		return null;
	}

	@Override
	public View onCreateView() {
		// This holder is the only parent every mode layout is inflated into.
		LinearLayout oLayout = new LinearLayout(getActivity());
		oLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_oContentHolder = oLayout;
		return oLayout;
	}
	
	/**
	 * Playing is checked before recording, so at most one of them is stopped, and then the helper
	 * forgets its memo file.
	 */
	public void init() {
		if (m_oHelper.isPlaying()) {
			m_oHelper.stop();
		} else if (m_oHelper.isRecording()) {
			m_oHelper.stopRecording(false);
		}
		m_oHelper.setVoiceMemoFile(null, false);
	}
	
	public void setVoiceMemoFile(String a_szFileName) {
		m_oHelper.setVoiceMemoFile(a_szFileName, false);
	}

	@Override
	public void show() {
		
		// In EDIT the mode comes from helper state in this order: playing gives 2, recording gives
		// 1, an existing file gives 3, otherwise 0.
		if (m_oViewMode == UxNoteActivity.ViewMode.EDIT) {
			if (m_oHelper.isPlaying()) {
				setRecorderMode(2);
				m_oHelper.updateProgress();
			} else if (m_oHelper.isRecording()) {
				setRecorderMode(1);
				m_oHelper.updateProgress();
				// The panel shows mode 1 even when the helper reports voice mode 4, and the
				// recording is resumed.
				if(m_oHelper.getVoiceMode() == 4)
					m_oHelper.resumeRecording();
			} else if (m_oHelper.getVoiceMemoFile() != null) {
				setRecorderMode(3);
			} else {
				setRecorderMode(0);
			}
		} else if (m_oViewMode == UxNoteActivity.ViewMode.VIEW || m_oViewMode == UxNoteActivity.ViewMode.VIEW_SKETCH) {
			if (m_oHelper.isPlaying()) {
				setRecorderMode(2);
				m_oHelper.updateProgress();
			} else {
				if (m_oHelper.isRecording()) m_oHelper.stopRecording(false);
				if (m_nMode == 0) {
					setRecorderMode(2);
					m_oHelper.updateProgress();
					m_oHelper.play();
				}
			}
		}
		// The base show runs last, so the layout is already in place when the dropdown appears.
		super.show();
	}

	/**
	 * Mode 1 updates only the time label. In mode 2 the bar runs one second ahead of the label:
	 * with m_nMaxLength 60000, nPast 30000 sets the bar to 31000, and nPast 59500 gives 60500,
	 * which is clamped to 60000. Once nPast reaches m_nMaxLength, mode 3 is entered unless the
	 * update came from the user.
	 */
	public void setProgress(long nStart, long nPast, boolean a_bFromUser) {
		if (m_nMode == 1) {			// recording ..
			if (m_oTextView != null) {
				m_oTextView.setText(Utils.getTimeFromMillis(nPast));
				RecordingImage.setActivated(m_oVoiceToolbarImage.isActivated());
			}
		} else if (m_nMode == 2) {	// playing
			if (m_oProgress != null && m_nMaxLength > 0 && m_bProgressUpdate) {
				if (nPast + 1000 > m_nMaxLength) {
					m_oProgress.setProgress((int)m_nMaxLength);
				} else {
					m_oProgress.setProgress((int)nPast + 1000);
				}
			}
			if (m_oTextView != null) {
				m_oTextView.setText(Utils.getTimeFromMillis(nPast));
			}
			if (m_nMaxLength <= nPast) {
				if(!a_bFromUser)
					setRecorderMode(3);
			}
		}
	}
	
	@Override
	public void onError(int a_nErrorCode) {
		// Works in three steps: map the code to a message id, resync the panel with the helper's
		// state, then show the message and dismiss. The paused branch returns early and skips both
		// the message and the dismiss.
		CoLog.e(LOG_TAG, "onError:" + a_nErrorCode);
		m_nErrorStrId = 0;
		// map the helper's error code to a message
		switch (a_nErrorCode) {
		case DISK_SPACE_NOT_ENOUGH:
			m_nErrorStrId	= R.string.string_error_voice_recorder_space;
			break;
		case IO_EXCEPTION:
		case IO_EXCEPTION_THEN_CLEAR:
			m_nErrorStrId	= R.string.string_error_voice_recording_common;
			break;
		case FAILED_TO_CREATE_DIR:
			m_nErrorStrId	= R.string.string_error_voice_recorder_create;
			break;
		case FAILED_TO_CREATE_FILE:
			m_nErrorStrId	= R.string.string_error_voice_recorder_create;
			break;
		case NOT_ENOUGH_BATTERY:
			m_nErrorStrId	= R.string.string_error_voice_recorder_battery;
			break;
		case MAX_DURATION:
			m_nErrorStrId	= R.string.string_error_voice_recorder_duration;
			break;
		case MAX_FILE_SIZE:
			m_nErrorStrId	= R.string.string_error_voice_recorder_filesize;
			break;
		case STOPPED_BY_INTERRUPTION:
			m_nErrorStrId	= R.string.string_error_voice_interruption;
			break;
		case USE_TELEPHONE_CALL:
			m_nErrorStrId	= R.string.string_error_voice_use_telephone_call;
			break;
		case RECORDING_STOP_BY_INTERRUPTION:
			m_nErrorStrId	= R.string.string_common_filesave_resultmsg_saved;
			break;
		case USE_TELEPHONE_CALL_ON_PLAYING:
			m_nErrorStrId	= R.string.string_voicememo_cannot_play_caused_by_call;
			break;
		case INTERNAL_ERROR:
			m_nErrorStrId	= R.string.string_error_voice_recording_common;
			break;
		default:
			m_nErrorStrId	= R.string.string_error_voice_recording_common;
			break;
		}
		// This code also drops the core interface's voice record and resets the panel to mode 0.
		if (a_nErrorCode == IO_EXCEPTION_THEN_CLEAR) {
			if (m_oCoreInterface.getHasVoiceRecord()) {
				m_oCoreInterface.removeVoiceRecordFile();
			}
			setRecorderMode(0);
		} else {
			if (m_oHelper.isPlaying()) {		// 먼저 체크..
				setRecorderMode(2);
				
			} else if (m_oHelper.isPaused()) {
				// A paused playback only gets its start and pause buttons swapped back.
				ImageButton oButton = (ImageButton) m_oContentHolder.findViewById(R.id.btn_start);
				oButton.setVisibility(View.VISIBLE);
				ImageButton oButton2 = (ImageButton) m_oContentHolder.findViewById(R.id.btn_pause);
				oButton2.setVisibility(View.GONE);	
				return;
			} else if (m_oHelper.isRecording()) {
				// Voice modes other than 1 and 4 leave the current layout untouched.
				if(m_oHelper.getVoiceMode() == 1){
					setRecorderMode(1);
				} else if (m_oHelper.getVoiceMode() == 4) {
					setRecorderMode(4);
				}
			} else if (m_oHelper.getVoiceMemoFile() != null){
				String szFilePath = m_oHelper.getVoiceMemoFile();
				m_oCoreInterface.setVoiceRecordFile(szFilePath);
				setRecorderMode(3);
			} else {
				setRecorderMode(0);
			}
		}

		// The interruption, saved and call-during-playback messages appear as a toast; every other
		// message uses the modal dialog.
		if (m_nErrorStrId == R.string.string_error_voice_interruption 
				|| m_nErrorStrId == R.string.string_common_filesave_resultmsg_saved
				|| m_nErrorStrId == R.string.string_voicememo_cannot_play_caused_by_call) { //TOAST
			Toast.makeText(getActivity(), getActivity().getString(m_nErrorStrId), Toast.LENGTH_SHORT).show();
		} else {
			// The dialog cannot be cancelled, so only its OK button closes it.
			if (m_oAlertDialog == null) {
				AlertDialog.Builder oBuilder = new AlertDialog.Builder(getActivity());
				m_oAlertDialog = oBuilder.create();
			}
			m_oAlertDialog.setTitle(R.string.app_name);
			m_oAlertDialog.setCancelable(false);
			m_oAlertDialog.setMessage(getActivity().getResources().getString(m_nErrorStrId));
			m_oAlertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			m_oAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getActivity().getString(R.string.string_common_button_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							m_oAlertDialog.dismiss();
						}
					});
			m_oAlertDialog.show();
		}
		
		// The dropdown closes after any error except a paused playback.
		dismiss();
	}
	
	/**
	 * Only a dialog that is currently showing is refreshed; the title and message are read again
	 * from resources, and dismiss followed by show redisplays it.
	 */
	public void onLocale() {
		if (m_oAlertDialog != null && m_oAlertDialog.isShowing()) {
			m_oAlertDialog.setTitle(R.string.app_name);
			m_oAlertDialog.setMessage(getActivity().getResources().getString(m_nErrorStrId));
			m_oAlertDialog.dismiss();
			m_oAlertDialog.show();
		}
	}
}

/*
 * Records microphone audio into AMR voice memo files and plays them back, all through one
 * process-wide instance obtained with getInstance. Recording, playback and the idle states share
 * the mode field, the output path, the file stream and the timer fields, so each start, pause,
 * stop and failure path resets them together and reports to the error and progress listeners.
 * After a recording stops normally, the file is renamed and loaded into a MediaPlayer by
 * setPlayer, which readies it for play, pause, stop and seek. While the timer runs, a handler task
 * reports elapsed time once a second. Audio focus, call state, free disk space and battery level
 * are checked or watched, and they can block, stop or pause the work.
 */
package com.privenex.uxcontrol.uicontrol.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaRecorder.AudioEncoder;
import android.media.MediaRecorder.AudioSource;
import android.media.MediaRecorder.OutputFormat;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.sec.android.secmediarecorder.SecMediaRecorder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * Registers itself as the completion listener of every player built in setPlayer, so onCompletion
 * below runs when a memo finishes playing.
 */
public class UiVoiceRecorderHelper implements MediaPlayer.OnCompletionListener{
	/**
	 * Codes passed to onError; several callbacks below invoke the listener without a null check,
	 * so one should be set before recording or playing.
	 */
	public interface OnErrorListener {
		public static final int DISK_SPACE_NOT_ENOUGH = 1;				//디스크 공간이 충분하지 않음
		public static final int IO_EXCEPTION = 2;
		public static final int FAILED_TO_CREATE_DIR = 3;
		public static final int FAILED_TO_CREATE_FILE = 4;
		public static final int NOT_ENOUGH_BATTERY = 5;					//배터리가 충분하지 않음
		public static final int MAX_DURATION = 6;
		public static final int MAX_FILE_SIZE = 7;
		public static final int STOPPED_BY_INTERRUPTION = 8;			//인터럽션에 의해 중단됨(ex.전화수신)
		public static final int USE_TELEPHONE_CALL = 9;					//전화 중에는 VoiceRecord를 사용할 수 없음
		public static final int USE_TELEPHONE_CALL_ON_PLAYING = 17;		//전화 중에는 Play 할 수 없음.
		public static final int RECORDING_STOP_BY_INTERRUPTION = 16;	//오디오포커스를 잃어 녹음이 중단됨
		public static final int IO_EXCEPTION_THEN_CLEAR = 18;
		public static final int INTERNAL_ERROR = 255;					//원인을 알 수 없는 에러

		public void onError(int a_nError);
	}

	public interface OnProgressListener {
		/**
		 * a_lStartTime is the wall-clock base in milliseconds and a_lTimeTick the elapsed
		 * milliseconds; a_bFromHandler is true only for the report sent by setOnSeek.
		 */
		public void onProgressChanged(int a_nState, long a_lStartTime, long a_lTimeTick, boolean a_bFromHandler);
	}

	private OnErrorListener m_oErrorListener;
	private OnProgressListener m_oProgressListener;
	/**
	 * Shared singleton; the context is static too and is replaced whenever getInstance receives a
	 * different one.
	 */
	private static UiVoiceRecorderHelper m_oInstance;
	private static Context m_oContext;
	/**
	 * Built once in the constructor with the first context, so a later context swap in getInstance
	 * does not reach it.
	 */
	private MediaPlayerHelper m_oMediaPlayerHelper;

	/**
	 * Non-null only between startRecording and stopRecording or a recording failure.
	 */
	private SecMediaRecorder m_oMediaRecoder;
	private MediaPlayer m_oMediaPlayer;
	/**
	 * Opened by setPlayer to hand a file descriptor to the player, and closed wherever the
	 * recorder or player is torn down.
	 */
	private FileInputStream m_oFileInputStream;
	private String m_szFilePath;
	private final String LOG_TAG = "UiVoiceRecorderHelper";
	/**
	 * Posts the progress task on the looper of the thread that first creates the instance.
	 */
	Handler m_oHandler = new Handler();
	/**
	 * Wall-clock milliseconds minus time already elapsed, so now minus this value gives the
	 * progress; 0 means no running base.
	 */
	private long m_nStartTime = 0;
	/**
	 * Duration in milliseconds read from the prepared player.
	 */
	private int m_nLength;
	private int m_nLastDisplayTime = 0;

	// 0: 초기 상태, 1: 녹음 중, 2: 재생 중, 3: 재생 대기, 4: 녹음 일시 정지
	private int m_oRecorderMode = 0;
	/**
	 * Elapsed recording or playback time captured by stopTimer(false) and used to rebase the start
	 * time on resume.
	 */
	private long m_lRecordTime = 0;

	private UiVoiceRecorderHelper(Context a_oContext) {
		m_oContext = a_oContext;
		m_oMediaPlayerHelper = new MediaPlayerHelper(m_oContext);
	}

	/**
	 * Tracks a user pause separately, because isPlaying() on the player is false both when paused
	 * and when stopped.
	 */
	private boolean m_bPlayPaused = false;

	public void setOnErrorListener(OnErrorListener a_oListener) {
		m_oErrorListener = a_oListener;
	}

	public void setOnProgressListener(OnProgressListener a_oListener) {
		m_oProgressListener = a_oListener;
	}

	/**
	 * The first call builds the instance with its context; later calls only swap the stored
	 * context.
	 */
	public static UiVoiceRecorderHelper getInstance(Context a_oContext) {
		if (m_oInstance == null) {
			m_oInstance = new UiVoiceRecorderHelper(a_oContext);
		}
		if (m_oContext != a_oContext) {
			m_oContext = a_oContext;
		}
		return m_oInstance;
	}

	/**
	 * 
	 * @param a_szFilePath		재생할 보이스메모 파일 경로. null이면 상태를 초기화한다.
	 * @param a_bPageChanged	true이면 null을 받아도 removeTempFile()을 호출하지 않는다.
	 */
	public void setVoiceMemoFile(String a_szFilePath, boolean a_bPageChanged) {
		// A null path clears the playback state, and it also resets the listener through
		// removeTempFile unless the page is only changing.
		if (a_szFilePath == null && !a_bPageChanged) {
			removeTempFile();
		}
		m_szFilePath = a_szFilePath;
		if (a_szFilePath != null) {
			setPlayer();
		} else {
			m_oRecorderMode = 0;
			// Called without a null check, so a progress listener must be registered before a null
			// path is passed.
			m_oProgressListener.onProgressChanged(m_oRecorderMode, 0, 0, false);	// 초기화
		}
	}

	public String getVoiceMemoFile() {
		return m_szFilePath;
	}

	public boolean isRecording() {
		// Paused recording (mode 4) still counts as recording, which lets stopRecording finish a
		// paused session.
		if (m_oMediaRecoder != null && (m_oRecorderMode == 1 || m_oRecorderMode == 4))
			return true;
		else
			return false;
	}

	/**
	 * Acts only from mode 4; startTimer(false) rebases the start time on the elapsed time stored
	 * at pause, so the display continues instead of restarting.
	 */
	public boolean resumeRecording() {
		boolean bResult = false;
		if (m_oMediaRecoder != null && m_oRecorderMode == 4) {
			if (m_oMediaPlayerHelper.isMediaPlaying()) {
				m_oMediaPlayerHelper.pauseMediaPlaying();
			}
			try {
				m_oMediaRecoder.resume();
				startTimer(false);
				m_oRecorderMode = 1;
				bResult = true;
			} catch (Exception e) {
				e.printStackTrace();
				stopRecording(true);				// MediaRecorder를 release()시켜야 하기 때문에 stopRecording()을 호출해야 한다.
				stopTimer(true);					// 에러가 발생하면 타이머를 초기화 한다.
				if (m_oErrorListener != null) {
					m_oErrorListener.onError(OnErrorListener.INTERNAL_ERROR);
				}
			}
		}

		return bResult;
	}

	/**
	 * Only a live recording in mode 1 can pause; any other state returns false without side
	 * effects.
	 */
	public boolean pauseRecording() {
		boolean bResult;

		if (m_oMediaRecoder == null) {
			bResult = false;
		} else if (m_oRecorderMode != 1) {
			bResult = false;
		} else {
			try {
				m_oMediaRecoder.pause();
				// 일시 정지할 때 Timer 멈추기 전 정지 시점 이전 시간을 강제로 만들어 준 시간 만큼 표시하고 멈추도록 하기 위함
				if (m_oProgressListener != null) {
					m_oProgressListener.onProgressChanged(m_oRecorderMode, m_nStartTime, System.currentTimeMillis() - m_nStartTime, false);
				}
				stopTimer(false);					// 정지 시 시간 기록하고 타이머 멈춘다.
				m_oRecorderMode = 4;
				bResult = true;
			} catch (Exception e) {
				e.printStackTrace();
				stopRecording(true);				// MediaRecorder를 release()시켜야 하기 때문에 stopRecording()을 호출해야 한다.
				stopTimer(true);					// 에러가 발생하면 타이머를 초기화 한다.
				if (m_oErrorListener != null) {
					m_oErrorListener.onError(OnErrorListener.INTERNAL_ERROR);
				}
				bResult = false;
			}
		}

		return bResult;
	}

	/**
	 * The environment check also chooses m_szFilePath, which the recorder below writes to.
	 */
	public boolean startRecording() {
		boolean bRet = false;
		if (checkBeforeRecordingEnv()) {

			// Releases any earlier recorder so that only one holds the microphone.
			if (m_oMediaRecoder != null) {
				m_oMediaRecoder.release();
				try {
					if (m_oFileInputStream != null)
						m_oFileInputStream.close();
				} catch (IOException e) {
					CoLog.e(LOG_TAG, "FileInputStream.close error");
					e.printStackTrace();
				}
			}

			if (m_oMediaPlayerHelper.isMediaPlaying()) {
				m_oMediaPlayerHelper.pauseMediaPlaying();
			}

			// Source, output format, encoder and output file are set before prepare, the order
			// Android's MediaRecorder requires.
			m_oMediaRecoder = new SecMediaRecorder();
			try {
				m_oMediaRecoder.setAudioSource(AudioSource.MIC);
				m_oMediaRecoder.setOutputFormat(OutputFormat.AMR_NB);
				m_oMediaRecoder.setAudioEncoder(AudioEncoder.AMR_NB);
				m_oMediaRecoder.setOutputFile(m_szFilePath);

				m_oMediaRecoder.prepare();

				// Mode is set before start so that isRecording() is already true when the error or
				// info callbacks call stopRecording.
				m_oRecorderMode = 1;
				m_oMediaRecoder.setOnErrorListener(new SecMediaRecorder.OnErrorListener() {
					@Override
					public void onError(SecMediaRecorder mr, int what, int extra) {
						CoLog.e(LOG_TAG, "MediaRecorder error - "+what);
						stopRecording(true);
						m_oRecorderMode = 0;
						m_oErrorListener.onError(OnErrorListener.INTERNAL_ERROR);
					}
				});

				// Maximum duration and file size stop without the error flag, which keeps the file
				// for playback; the unknown code and any other code except 1000 stop as errors and
				// discard the path.
				m_oMediaRecoder.setOnInfoListener(new SecMediaRecorder.OnInfoListener() {
					@Override
					public void onInfo(SecMediaRecorder mr, int what, int extra) {
						CoLog.e(LOG_TAG, "MediaRecorder InfoListener - "+what);
						if (what == MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN) {					// 알 수 없는 상태
							stopRecording(true);
							m_oErrorListener.onError(OnErrorListener.INTERNAL_ERROR);
						} else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {			// 최대 녹음 시간 도달
							stopRecording(false);
							m_oErrorListener.onError(OnErrorListener.MAX_DURATION);
						} else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {			// 최대 파일 크기 도달
							stopRecording(false);
							m_oErrorListener.onError(OnErrorListener.MAX_FILE_SIZE);
						} else if (what != 1000) {
							stopRecording(true);
							m_oErrorListener.onError(OnErrorListener.INTERNAL_ERROR);
						}
					}

				});

				// When focus is refused, recording never starts, and the path and mode are reset
				// through removeTempFile before INTERNAL_ERROR is reported.
				if (requestAudioFocus() == false) {
					unregisterAudioFocus();
					removeTempFile();
					m_oRecorderMode = 0;
					m_oErrorListener.onError(OnErrorListener.INTERNAL_ERROR);
				} else {
					m_oMediaRecoder.start();
					startTimer(true);
					try {
						// The battery receiver is registered only after start succeeds; an
						// IllegalArgumentException here is logged and recording continues.
						m_oContext.registerReceiver(m_oBatInfoReceiver,
								new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					bRet = true;
				}
			} catch (Exception e) {
				// Any setup failure resets the timer, releases the recorder, gives up focus,
				// forgets the path and unregisters the battery receiver, whose
				// IllegalArgumentException is ignored when it was never registered.
				e.printStackTrace();
				stopTimer(true);					// 에러가 발생하면 타이머를 초기화 한다.
				m_oMediaRecoder.release();
				m_oMediaRecoder = null;
				unregisterAudioFocus();
				try {
					if (m_oFileInputStream != null)
						m_oFileInputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				removeTempFile();
				m_oRecorderMode = 0;
				m_oErrorListener.onError(OnErrorListener.INTERNAL_ERROR);
				try {
					m_oContext.unregisterReceiver(m_oBatInfoReceiver);
				} catch (IllegalArgumentException e2) {
					e2.printStackTrace();
				}
			}
		}
		return bRet;
	}

	public void stopRecording(boolean a_bIsError) {
		// Returns at once unless a recorder exists in mode 1 or 4, so repeated calls are harmless.
		if (m_oMediaRecoder == null || !isRecording())
			return;
		try {
			m_oMediaRecoder.stop();
			m_oMediaRecoder.release();
			m_oMediaRecoder = null;
			try {
				if (m_oFileInputStream != null)
					m_oFileInputStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
				// If the stream cannot be closed, the path is dropped and the recording is not
				// offered for playback.
				m_szFilePath = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 에러 상황에서는 시간을 표시하고 끝낼 필요 없다.
			if (m_oMediaRecoder != null) {
				m_oMediaRecoder.release();
			}
			m_oMediaRecoder = null;
			try {
				if (m_oFileInputStream != null)
					m_oFileInputStream.close();
			} catch (IOException e1) {
				CoLog.e(LOG_TAG, "FileInputStream.close error");
				e1.printStackTrace();
			}
			// After a failed stop, the path is kept only if the output file exists and is not
			// empty.
			if (m_szFilePath != null) {
				File oFile = new File(m_szFilePath);
				if (oFile.exists() == false || oFile.length() == 0)
					m_szFilePath = null;
			}
			m_oRecorderMode = 0;
			m_oErrorListener.onError(OnErrorListener.INTERNAL_ERROR);
		}
		// Both branches end here: focus is released and the timer fields are zeroed, so the
		// progress task reports 0 from now on.
		unregisterAudioFocus();
		m_oMediaRecoder = null;

		// 시작 시간과 기록 시간을 초기화한다.
		m_nStartTime = 0;
		m_lRecordTime = 0;

		try {
			m_oContext.unregisterReceiver(m_oBatInfoReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// A normal stop moves to mode 3, renames the file, then loads it; a file the player cannot
		// load is deleted and the state goes back to 0.
		if (!a_bIsError && m_szFilePath != null) {
			m_oRecorderMode = 3;
			if (changeFilenameToRecordedTime()) {
				if (setPlayer() == false) {
					m_oRecorderMode = 0;
					if (m_szFilePath != null && m_szFilePath.length() > 0) {
						// 플레이가 불가능한 파일이면 다시 쓰지 않게 하기 위해 삭제 함
						try {
							File oFile = new File(m_szFilePath);
							oFile.delete();
						} catch (Exception e) {
							// File이 지워지지 않았구나.. 지워지지 않는다고 다른 처리를 할 필요 없다.
							e.printStackTrace();
						}
						m_szFilePath = null;
					}
				}
			} else {
				m_oRecorderMode = 0;
				m_szFilePath = null;
			}
		} else {
			m_oRecorderMode = 0;
			m_szFilePath = null;
		}
	}

	/**
	 * Returns true even when renameTo fails, in which case the old path is kept; false only for a
	 * missing path or an exception, and both clear the path.
	 */
	private boolean changeFilenameToRecordedTime() {
		String szNewFileName = Utils.getVoiceRecorderFileName();
		if (m_szFilePath != null && m_szFilePath.length() > 0) {
			try {
				File oSrcFile = new File(m_szFilePath);
				File oTarFile = new File(szNewFileName);
				if (oSrcFile.renameTo(oTarFile)) {
					m_szFilePath = szNewFileName;
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				m_szFilePath = null;
			}
		} else {
			m_szFilePath = null;
		}
		return false;
	}

	public boolean isPlaying() {
		if (m_oMediaPlayer == null) {
			return false;
		} else {
			return m_oMediaPlayer.isPlaying();
		}
	}

	public boolean isPaused() {
		if (m_oMediaPlayer == null) {
			return false;
		} else {
			// With a player present, reports the flag set by pause() and cleared by play() or
			// stop().
			return m_bPlayPaused ? true : false;
		}
	}

	public long getVoiceMemoLength() {
		return m_nLength;
	}

	/**
	 * Releases any previous player and builds a new one on the current path; the result is true
	 * only when the file was opened and prepared.
	 */
	private boolean setPlayer() {
		boolean bRet = false;

		if (m_oMediaPlayer != null) {
			m_oMediaPlayer.release();
			try {
				if (m_oFileInputStream != null)
					m_oFileInputStream.close();
			} catch (IOException e) {
				CoLog.e(LOG_TAG, "FileInputStream.close error");
				e.printStackTrace();
			}
		}

		m_oMediaPlayer = new MediaPlayer();
		m_oMediaPlayer.setOnCompletionListener(this);
		try {
			// A null path reports FAILED_TO_CREATE_FILE and an unavailable file reports
			// IO_EXCEPTION. In both cases the fresh player is left unprepared and false is
			// returned.
			if (m_szFilePath == null) {
				m_oErrorListener.onError(OnErrorListener.FAILED_TO_CREATE_FILE);
			} else if (Utils.isFileAvailable(m_szFilePath) == false) {
				m_oErrorListener.onError(OnErrorListener.IO_EXCEPTION);
			} else {
				m_oFileInputStream = new FileInputStream(m_szFilePath);
				FileDescriptor oFd = m_oFileInputStream.getFD();
				// prepare() runs synchronously here, so the duration is known as soon as this
				// returns and the mode is set to 3.
				if (oFd != null && oFd.valid() == true) {
					m_oMediaPlayer.setDataSource(oFd);
					m_oMediaPlayer.prepare();
					m_nLength = m_oMediaPlayer.getDuration();
					m_oRecorderMode = 3;
					m_oProgressListener.onProgressChanged(m_oRecorderMode, 0, 0, false);
					bRet = true;
				} else {
					// 여기서 만들어 진 m_oMediaPlayer를 release 시키는 작업 필요
					m_oMediaPlayer.release();
					m_oMediaPlayer = null;
					try {
						if (m_oFileInputStream != null)
							m_oFileInputStream.close();
					} catch (IOException e) {
						CoLog.e(LOG_TAG, "FileInputStream.close error");
						e.printStackTrace();
					}
					m_oErrorListener.onError(OnErrorListener.IO_EXCEPTION);
				}
			}
		} catch (IOException e) {
			// An IOException also clears the path and reports IO_EXCEPTION_THEN_CLEAR, while the
			// two handlers below keep the path.
			CoLog.e(LOG_TAG, e.toString());
			e.printStackTrace();
			m_oMediaPlayer.release();
			m_oMediaPlayer = null;
			try {
				if (m_oFileInputStream != null)
					m_oFileInputStream.close();
			} catch (IOException e1) {
				CoLog.e(LOG_TAG, "FileInputStream.close error");
				e1.printStackTrace();
			}
			m_szFilePath = null;							// 여기서 m_szFilePath 지운다..
			m_oErrorListener.onError(OnErrorListener.IO_EXCEPTION_THEN_CLEAR);
		} catch (IllegalStateException e) {
			CoLog.e(LOG_TAG, e.toString());
			e.printStackTrace();
			m_oMediaPlayer.release();
			m_oMediaPlayer = null;
			try {
				if (m_oFileInputStream != null)
					m_oFileInputStream.close();
			} catch (IOException e1) {
				CoLog.e(LOG_TAG, "FileInputStream.close error");
				e1.printStackTrace();
			}
			m_oErrorListener.onError(OnErrorListener.INTERNAL_ERROR);
		} catch (IllegalArgumentException e) {
			CoLog.e(LOG_TAG, e.toString());
			e.printStackTrace();
			m_oMediaPlayer.release();
			m_oMediaPlayer = null;
			try {
				if (m_oFileInputStream != null)
					m_oFileInputStream.close();
			} catch (IOException e1) {
				CoLog.e(LOG_TAG, "FileInputStream.close error");
				e1.printStackTrace();
			}
			m_oErrorListener.onError(OnErrorListener.INTERNAL_ERROR);
		}
		return bRet;
	}

	public void play() {
		// Playback is refused during any call state other than idle.
		TelephonyManager mTelephonyManager = (TelephonyManager) m_oContext.getSystemService(Context.TELEPHONY_SERVICE);
		int nCallState = 0;

		nCallState = mTelephonyManager.getCallState();
		if (nCallState != TelephonyManager.CALL_STATE_IDLE) {
			CoLog.e(LOG_TAG, "TelephonyManager is not CALL_STATE_IDLE");
			m_oErrorListener.onError(OnErrorListener.USE_TELEPHONE_CALL_ON_PLAYING);
		} else {
			if (m_oMediaPlayerHelper.isMediaPlaying()) {
				m_oMediaPlayerHelper.pauseMediaPlaying();
			}
			if (requestAudioFocus() == false) {
				unregisterAudioFocus();
				m_oRecorderMode = 0;
				m_oErrorListener.onError(OnErrorListener.INTERNAL_ERROR);
			} else if (m_oMediaPlayer != null || setPlayer()) {
				if (m_oMediaPlayer == null) {
					if (m_oErrorListener != null) {
						m_oErrorListener.onError(OnErrorListener.INTERNAL_ERROR);
					}
				} else {
					try {
						m_bPlayPaused = false;
						m_oMediaPlayer.start();
						m_oRecorderMode = 2;
						// With a stored start time and a live player, this rebases on the player
						// position: paused at 12000 ms, the base becomes now minus 12000, so the
						// display resumes at 12 s.
						startTimer(false);
					} catch (Exception e) {
						CoLog.e(LOG_TAG, e.toString());
						e.printStackTrace();
						m_oMediaPlayer.release();
						m_oMediaPlayer = null;
						unregisterAudioFocus();
						try {
							if (m_oFileInputStream != null)
								m_oFileInputStream.close();
						} catch (IOException e1) {
							CoLog.e(LOG_TAG, "FileInputStream.close error");
							e1.printStackTrace();
						}
						stopTimer(true);
						m_oRecorderMode = 0;
						m_oErrorListener.onError(OnErrorListener.INTERNAL_ERROR);
					}
				}
			} else {
				unregisterAudioFocus();
			}
		}
	}

	/**
	 * Starts playback instead when no player exists, so one control can both start and pause.
	 */
	public void pause() {
		if (m_oMediaPlayer == null) {
			play();
		} else {
			try {
				// The elapsed time is stored before pausing so that the next startTimer can rebase
				// from it.
				stopTimer(false);					// 정지 시 시간 기록하고 타이머 멈춘다.
				m_oMediaPlayer.pause();
				m_bPlayPaused = true;
			} catch (Exception e) {
				unregisterAudioFocus();
				e.printStackTrace();
				m_bPlayPaused = false;
				m_oErrorListener.onError(OnErrorListener.INTERNAL_ERROR);
			}
		}
	}

	public void stop() {
		if (m_oMediaPlayer != null) {
			try {
				// The finally block always releases the player, returns to mode 3 and releases
				// focus, even when stop() throws.
				m_oMediaPlayer.stop();
			} catch (Exception e) {
				CoLog.e(LOG_TAG, e.toString());
				e.printStackTrace();
				m_oErrorListener.onError(OnErrorListener.INTERNAL_ERROR);
			} finally {
				m_bPlayPaused = false;
				m_oMediaPlayer.release();
				m_oRecorderMode = 3;
				m_oMediaPlayer = null;
				unregisterAudioFocus();
				try {
					if (m_oFileInputStream != null)
						m_oFileInputStream.close();
				} catch (IOException e1) {
					CoLog.e(LOG_TAG, "FileInputStream.close error");
					e1.printStackTrace();
				}
			}
			stopTimer(true);					// 타이머를 멈추고 시간을 초기화한다.
		}
	}

	public void removeTempFile() {
		// Only forgets the path; the memo file on disk is not deleted here.
		if (isPlaying()) {
			stop();
		}
		if (m_szFilePath != null) {
			m_szFilePath = null;
		}
		m_oRecorderMode = 0;
		// Called without a null check, so a progress listener must already be set.
		m_oProgressListener.onProgressChanged(m_oRecorderMode, 0, 0, false);	// 초기화
	}

	private boolean checkBeforeRecordingEnv() {
		boolean bResult = false;

		// Checks run in order: directory, free space, then call state. The first failure reports
		// its own code and returns false, and only a full pass picks the new file name.
		if (checkRecDirectory() == false) {
			m_oErrorListener.onError(OnErrorListener.FAILED_TO_CREATE_DIR);
		} else if (checkDiskSpaceAvailable() == false) {
			m_oErrorListener.onError(OnErrorListener.DISK_SPACE_NOT_ENOUGH);
		} else {
			TelephonyManager mTelephonyManager = (TelephonyManager) m_oContext.getSystemService(Context.TELEPHONY_SERVICE);
			int nCallState = 0;
			nCallState = mTelephonyManager.getCallState();
			if (nCallState != TelephonyManager.CALL_STATE_IDLE) {
				CoLog.e(LOG_TAG, "TelephonyManager is not CALL_STATE_IDLE");
				m_oErrorListener.onError(OnErrorListener.USE_TELEPHONE_CALL);
			} else {
				if (m_oMediaPlayerHelper.isMediaPlaying()) {
					m_oMediaPlayerHelper.pauseMediaPlaying();
				}
				checkRecFile(FmFileDefine.VOICE_MEMO_DEFAULT);
				bResult = true;
			}
		}
		return bResult;
	}

	private boolean checkDiskSpaceAvailable() {
		// 10 * 1024 * 1024 = 10,485,760 bytes free at the memo directory.
		final long MINIMUM_AVAILABLE_MEM = 10 * 1024 * 1024;		//10mb
		boolean bRet = true;

		File oRecFileDir = new File(FmFileDefine.VOICE_MEMO_DEFAULT);
		long lAvailSpace = oRecFileDir.getFreeSpace();
		if (lAvailSpace < MINIMUM_AVAILABLE_MEM) {
			bRet = false;
		} else {
			bRet = true;
		}
		return bRet;
	}

	private boolean checkRecDirectory() {
		File oRecFileDir = new File(FmFileDefine.VOICE_MEMO_DEFAULT);
		boolean bResult;
		if (!oRecFileDir.exists()) {
			// The result of mkdirs decides; an existing directory passes without being created.
			bResult = oRecFileDir.mkdirs();
		} else {
			bResult = true;
		}
		return bResult;
	}

	private class amrFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			// The suffix match is case-sensitive, so ".AMR" files are not counted.
			return (name.endsWith(".amr"));
		}
	}

	private void checkRecFile(String a_szPath) {
		File oPath = new File(a_szPath);
		String szFileName = null;
		int i = 1;

		// The path starts as voice(N+2).amr for N existing files and is then overwritten by each
		// listed file whose name differs from voice(i).amr for i = 2, 3, and so on; with files
		// listed as voice1.amr and voice2.amr, both differ from their expected names and
		// voice3.amr wins.
		int nLength = oPath.listFiles(new amrFilter()).length;
		if (nLength > 0) {
			m_szFilePath = a_szPath + String.format("voice%d.amr", nLength + 2);
			for (File file : oPath.listFiles(new amrFilter())) {
				szFileName = String.format("voice%d.amr", ++i);
				if (!file.getName().equals(szFileName)) {
					m_szFilePath = a_szPath + szFileName;
				}
			}
		} else {
			// With no AMR files, the first memo is voice1.amr.
			szFileName = String.format("voice%d.amr", i++);
			m_szFilePath = a_szPath + szFileName;
		}
	}
	private BroadcastReceiver m_oBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Missing extras read as 0, so an intent without them counts as low and unplugged.
			int level = arg1.getIntExtra("level", 0);
			int plugged = arg1.getIntExtra("plugged", 0);		// 배터리 충전 연결 여부 판단(AC = 1, USB = 2, Unplug = 0)
			// 10% 이하이고 충전 중이 아닐 때 종료..
			if (level <= 10 && plugged == 0) {
				stopRecording(false);					// 강제로 끌 때는 error 상황이 아니다.
				m_oErrorListener.onError(OnErrorListener.NOT_ENOUGH_BATTERY);
			}
		}
	};

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The player is released once playback finishes, so the next play() or seek rebuilds it
		// through setPlayer.
		stopTimer(true);
		m_oMediaPlayer.release();
		m_oRecorderMode = 3;
		m_oMediaPlayer = null;
		unregisterAudioFocus();
		try {
			if (m_oFileInputStream != null)
				m_oFileInputStream.close();
		} catch (IOException e1) {
			CoLog.e(LOG_TAG, "FileInputStream.close error");
			e1.printStackTrace();
		}
		if (m_oProgressListener != null) {
			// Passes the full duration as the tick so that the bar ends at the total length, not
			// at the last timer sample.
			m_oProgressListener.onProgressChanged(m_oRecorderMode, m_nStartTime, m_nLength, false);		// 완료 되었을 때 마지막으로 정상적으로 전체 시간이 표시되도록 하기 위함
		}
	}

	public void setOnSeek(int a_nProgress) {
		// Reloads the file when the player was released, so seeking after stop or completion still
		// works.
		if (m_oMediaPlayer == null && m_szFilePath != null) {
			setPlayer();
		}
		try {
			m_oMediaPlayer.seekTo(a_nProgress);
			// Example: seeking to 30000 ms sets the base to now minus 30000, so later ticks count
			// on from 30 s.
			m_nStartTime = System.currentTimeMillis() - a_nProgress;
			m_oProgressListener.onProgressChanged(m_oRecorderMode, m_nStartTime, a_nProgress, true);
		} catch (Exception e) {
			e.printStackTrace();
			if (m_oMediaPlayer != null)
				m_oMediaPlayer.release();
			m_oMediaPlayer = null;
			unregisterAudioFocus();
			m_oRecorderMode = 0;
			try {
				if (m_oFileInputStream != null)
					m_oFileInputStream.close();
			} catch (IOException e1) {
				CoLog.e(LOG_TAG, "FileInputStream.close error");
				e1.printStackTrace();
			}
			m_oErrorListener.onError(OnErrorListener.INTERNAL_ERROR);
		}
	}

	public void updateProgress() {
		// Posts one immediate report to the handler thread without starting the repeating task.
		m_oHandler.post(new Runnable() {
			@Override
			public void run() {
				if (m_oProgressListener != null) {
					m_oProgressListener.onProgressChanged(m_oRecorderMode, m_nStartTime, System.currentTimeMillis() - m_nStartTime, false);
				}
			}
		});
	}

	private Runnable m_oUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			long lStartTime = m_nStartTime;
			long lElapsed = 0;
			// A zero base reports 0 elapsed rather than the full wall-clock time.
			if (m_nStartTime != 0)
				lElapsed = System.currentTimeMillis() - lStartTime;
			if (m_oProgressListener != null) {
				m_oProgressListener.onProgressChanged(m_oRecorderMode, m_nStartTime, lElapsed, false);
			}
			// Reschedules itself every 1000 ms until removeCallbacks stops it.
			m_oHandler.postDelayed(m_oUpdateTimeTask, 1000);
		}
	};

	private void startTimer(boolean a_bNeedReset) {
		if (a_bNeedReset) {
			// 새로 시작할 때는 시간을 초기화 한다.
			m_nStartTime = 0;
			m_lRecordTime = 0;
		}
		// The recorder branch is checked first and rebases on the time stored at pause: paused
		// after 5000 ms, the base becomes now minus 5000.
		if (m_nStartTime != 0 && m_oMediaRecoder != null) {
			m_nStartTime = System.currentTimeMillis() - m_lRecordTime;
		} else if (m_nStartTime != 0 && m_oMediaPlayer != null) {
			m_nStartTime = System.currentTimeMillis() - m_oMediaPlayer.getCurrentPosition();
		} else {
			m_nStartTime = System.currentTimeMillis();
		}
		// Removing the task first keeps a single repeating chain; the first tick comes 100 ms
		// later.
		m_oHandler.removeCallbacks(m_oUpdateTimeTask);
		m_oHandler.postDelayed(m_oUpdateTimeTask, 100);
	}

	private void stopTimer(boolean a_bNeedReset) {
		// Stopping with a reset zeroes both time fields; otherwise the elapsed time is stored for
		// a later resume.
		m_oHandler.removeCallbacks(m_oUpdateTimeTask);
		if (a_bNeedReset) {
			// 시간을 초기화한다.
			m_nStartTime = 0;
			m_lRecordTime = 0;
		} else {
			// 시간을 기록만 한다.
			m_lRecordTime = System.currentTimeMillis() - m_nStartTime;
		}
	}

	// 오디오포커스를 잃으면 녹음을 중단하거나 재생을 일시 정지한다.
	AudioManager.OnAudioFocusChangeListener m_oAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		// A permanent loss handles recording first, then playback; a transient loss checks both; a
		// duckable loss asks for focus again and stops or pauses only if that request is refused;
		// a gain does nothing.
		@Override
		public void onAudioFocusChange(int focusChange) {
			CoLog.e(LOG_TAG, "AudioFocusChangeListener - "+focusChange);
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:
					break;

				case AudioManager.AUDIOFOCUS_LOSS:
					if (isRecording()) {
						stopRecording(false);
						if (m_oErrorListener != null) {
							m_oErrorListener.onError(OnErrorListener.RECORDING_STOP_BY_INTERRUPTION);
						}
					} else if (isPlaying()) {
						pause();
						if (m_oErrorListener != null) {
							m_oErrorListener.onError(OnErrorListener.STOPPED_BY_INTERRUPTION);
						}
					}
					break;

				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					if (isRecording()) {
						stopRecording(false);
						if (m_oErrorListener != null) {
							m_oErrorListener.onError(OnErrorListener.RECORDING_STOP_BY_INTERRUPTION);
						}
					}
					if (isPlaying()) {
						pause();
						if (m_oErrorListener != null) {
							m_oErrorListener.onError(OnErrorListener.STOPPED_BY_INTERRUPTION);
						}
					}
					break;

				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					if (isRecording()) {
						if (requestAudioFocus() == false) {
							stopRecording(false);		// 오디오포커스를 다시 얻지 못하면 녹음을 중단한다.
							if (m_oErrorListener != null) {
								m_oErrorListener.onError(OnErrorListener.RECORDING_STOP_BY_INTERRUPTION);
							}
						}
					} else if (isPlaying()) {
						if (requestAudioFocus() == false) {
							pause();
							if (m_oErrorListener != null) {
								m_oErrorListener.onError(OnErrorListener.STOPPED_BY_INTERRUPTION);
							}
						}
					}
					break;
			}
		}
	};

	/**
	 * Requests permanent focus on the music stream; returns false when no context is set or when
	 * the request is not granted.
	 */
	private boolean requestAudioFocus() {
		if (m_oContext != null) {
			AudioManager audioManager = (AudioManager) m_oContext.getSystemService(Context.AUDIO_SERVICE);
			int result = audioManager.requestAudioFocus(m_oAudioFocusChangeListener,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	private void unregisterAudioFocus() {
		// Exceptions from abandoning focus are logged and ignored, so this is called freely on
		// every teardown path.
		if (m_oContext != null) {
			AudioManager audioManager = (AudioManager) m_oContext.getSystemService(Context.AUDIO_SERVICE);
			try {
				audioManager.abandonAudioFocus(m_oAudioFocusChangeListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 녹음 또는 재생 상태를 반환한다.
	 * @return 0: 초기 상태, 1: 녹음 중, 2: 재생 중, 3: 재생 대기, 4: 녹음 일시 정지
	 */
	public int getVoiceMode() {
		return m_oRecorderMode;
	}

	/**
	 * 진행 시간 갱신 작업을 중단시킨다.
	 */
	public void setStopTask() {
		// Removes only the scheduled task and leaves the start and record times, so a later
		// startTimer(false) can still rebase from them.
		if (m_oHandler != null) {
			m_oHandler.removeCallbacks(m_oUpdateTimeTask);
		}
	}
}

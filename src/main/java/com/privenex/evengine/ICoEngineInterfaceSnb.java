/*
 * Connects callers to the native engine's image mode and mirrors the engine's state on the Java
 * side. An open flag is set when the engine reports init complete and cleared on exit or finalize,
 * and suspend, resume and finalize do nothing while it is clear. While a lock or unlock native
 * call runs, a suspend or finalize request is recorded instead of run, and replayed once that call
 * returns. Core callbacks go to one optional listener, and a Handler loop calls the native timer
 * callback repeatedly between timer start and stop.
 */
package com.privenex.evengine;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.CoLog;

public class ICoEngineInterfaceSnb implements EvGuiEvents
{
	/**
	 * Tag used for this class's log lines; suspend state changes are also logged under the
	 * separate "SUSPEND" tag.
	 */
	private final String LOG_CAT = getClass().getSimpleName();

	protected EvNative Native;
	/**
	 * Shared instance; created on the first getInterface call and returned by every later call.
	 */
	protected static ICoEngineInterfaceSnb mInterface = null;
	private SnbListener m_oSnbListener = null;
	/**
	 * 1 while the native thread is suspended, 0 otherwise; only IThreadSuspend and IThreadResume
	 * change it.
	 */
	protected int mbSuspend = 0;
	/**
	 * 1 between the init-complete callback and exit or finalize; gates suspend, resume and
	 * finalize.
	 */
	private int mbOpen = 0;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs this
	 * object, so timer messages run on that thread.
	 */
	protected final HandlerTask mHandler = new HandlerTask();
	/**
	 * True only for the duration of a native lock or unlock call.
	 */
	private boolean m_bLock = false;
	/**
	 * Finalize requested during a lock call, to be run when the call returns.
	 */
	private boolean m_bLockAfterFinalize = false;
	private boolean m_bLockAfterSuspend = false;
	
	protected ICoEngineInterfaceSnb() {
		if ( Native == null )
			Native = EvNative.getInstance( this );
	}

	public static ICoEngineInterfaceSnb getInterface() {
		if ( mInterface == null )
			mInterface = new ICoEngineInterfaceSnb();
		return mInterface;
	}

	public void ISetSnbListener( SnbListener a_oListener ) {
		m_oSnbListener = a_oListener;
	}
	
	public boolean IsSuspended() {
		return (mbSuspend == 1);
	}
	
	public void IThreadSuspend() {
		CoLog.d( LOG_CAT, "IThreadSuspend" );
		if ( mbOpen == 0 )
			return;
		if ( mbSuspend != 1 ) {
			if (m_bLock) {
				CoLog.e( LOG_CAT, "IThreadSuspend - m_bLockAfterSuspend true" );
				// Deferred rather than dropped: ISetSNBLock or ISetSNBUnlock calls this method
				// again once m_bLock is false.
				m_bLockAfterSuspend = true;
				return;
			}
			mbSuspend = 1;
			Native.ISNBThreadSuspend( mbSuspend );
			CoLog.d( "SUSPEND", String.format( "ICoEngineInterfaceSnb.IThreadSuspend(%d)", mbSuspend ) );
		}
	}

	public void IThreadResume() {
		CoLog.d( LOG_CAT, "IThreadResume" );
		// Cleared before the open check, so a resume cancels a pending finalize even when image
		// mode is not open.
		if (m_bLockAfterFinalize) {
			CoLog.e( LOG_CAT, "IThreadResume - m_bLockAfterFinalize true -> false" );
			m_bLockAfterFinalize = false;
		}
		if ( mbOpen == 0 )
			return;
		// A pending suspend is only cancelled while open, because it can only have been recorded
		// while open.
		if (m_bLockAfterSuspend) {
			CoLog.e( LOG_CAT, "IThreadResume - m_bLockAfterSuspend true -> false" );
			m_bLockAfterSuspend = false;
		}
		if ( mbSuspend != 0 ) {
			mbSuspend = 0;
			Native.ISNBThreadSuspend( mbSuspend );
			CoLog.d( "SUSPEND", String.format( "ICoEngineInterfaceSnb.IThreadSuspend(%d)", mbSuspend ) );
		}
	}
	
	public int IsInOpenMode() {
		return mbOpen;
	}
	
	public int ISetSNBImageEx( int E_EV_SNOTE_IMAGE_TYPE, String strFilePath, String strImagePath, int nIndex ) {
		return Native.ISetSNBImageEx( E_EV_SNOTE_IMAGE_TYPE, strFilePath, strImagePath, nIndex );
	}

	public int IGetSNBImageEx( int E_EV_SNOTE_IMAGE_TYPE, String strFilePath ) {
		return Native.IGetSNBImageEx( E_EV_SNOTE_IMAGE_TYPE, strFilePath );
	}
	
	/**
	 * Sets m_bLock around the native call, then replays deferred requests in order: suspend first,
	 * then finalize. For example, if IThreadSuspend and IFinalize were both called during the
	 * lock, the thread is suspended and then the engine is finalized.
	 */
	public int ISetSNBLock(String a_szFilePath, String a_szCurrentPassword, String a_szNewPassword) {
		CoLog.d( LOG_CAT, "ISetSNBLock - start" );
		m_bLock = true;

		int nReturn = Native.ISetSNBLock( a_szFilePath, a_szCurrentPassword, a_szNewPassword );
		
		m_bLock = false;

		if ( m_bLockAfterSuspend == true ) {
			m_bLockAfterSuspend = false;
			CoLog.d( LOG_CAT, "IFinalize - m_bLockAfterSuspend" );
			IThreadSuspend();
		}
		
		if ( m_bLockAfterFinalize == true ) {
			m_bLockAfterFinalize = false;
			CoLog.d( LOG_CAT, "IFinalize - m_bLockAfterFinalize" );
			IFinalize();
		}
		CoLog.d( LOG_CAT, "ISetSNBLock - end" );
		
		return nReturn;
	}
	
	public int ISetSNBUnlock(String a_szFilePath, String a_szCurrentPassword) {
		CoLog.d( LOG_CAT, "ISetSNBUnlock - start" );
		m_bLock = true;

		int nReturn = Native.ISetSNBUnlock( a_szFilePath, a_szCurrentPassword );
		
		m_bLock = false;

		if ( m_bLockAfterSuspend == true ) {
			m_bLockAfterSuspend = false;
			CoLog.d( LOG_CAT, "IFinalize - m_bLockAfterSuspend" );
			IThreadSuspend();
		}

		if ( m_bLockAfterFinalize == true ) {
			m_bLockAfterFinalize = false;
			CoLog.d( LOG_CAT, "IFinalize - m_bLockAfterFinalize" );
			IFinalize();
		}
		CoLog.d( LOG_CAT, "ISetSNBUnlock - end" );
		
		return nReturn;
	}

	public int ICheckSNBLock(String a_szFilePath, String a_szCurrentPassword) {
		return Native.ICheckSNBLock(a_szFilePath, a_szCurrentPassword);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////
	// cb from core
	///////////////////////////////////////////////////////////////////////////////////////
	public void OnDrawSNBImageBitmap( int a_nIndex, int a_nType ) {
		if ( m_oSnbListener != null )
			m_oSnbListener.OnDrawSNBImageBitmap( a_nIndex, a_nType );
	}
	
	public Bitmap OnSNoteGetSNBImageBitmap( int a_nWidth, int a_nHeight ) {
		if ( m_oSnbListener != null )
			return m_oSnbListener.OnSNoteGetSNBImageBitmap( a_nWidth, a_nHeight );
		return null;
	}
	
	public void OnExitSNBImageMode( int a_nMode, int a_nImageType ) {
		// Cleared before notifying the listener so its callback already sees the mode as closed.
		mbOpen	= 0;
		if ( m_oSnbListener != null )
			m_oSnbListener.OnExitSNBImageMode( a_nMode, a_nImageType );
	}

	void OnSNBImageInitComplete( int a_nResult ) {
		mbOpen = 1;
	}
	
	public void OnTimerStart() {
		CoLog.d( LOG_CAT, "OnTimerStart" );
		mHandler.setOperationTimer( true);
	}
	
	public void OnTimerStop() {
		CoLog.d( LOG_CAT, "OnTimerStop" );
		mHandler.setOperationTimer( false);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////
	// operation timer
	///////////////////////////////////////////////////////////////////////////////////////
	protected class HandlerTask extends Handler {
		private static final int RUNTIMER = 0;
		private boolean mbAlive = false;
	
		void setOperationTimer( boolean bStart ) {
			mbAlive = bStart;
			if ( mbAlive == true )
				sendEmptyMessage( RUNTIMER );
			else
				removeMessages( RUNTIMER );
		}
	
		@Override
		public void handleMessage( Message msg ) {
			// Drops any duplicate pending tick so that at most one is ever queued.
			removeMessages( RUNTIMER );
			switch( msg.what ) {
			case RUNTIMER:
				if ( mbAlive == true)
					Native.ISetSNBImageTimerCB();
				// Reposts right away with no delay, so the native timer callback runs on every
				// pass of the message loop until the timer is stopped.
				if ( mbAlive == true )
					sendEmptyMessage( RUNTIMER );
				break;
			}
		}
	}

	public void IFinalize() {
		if ( mbOpen == 1 ) {
			if (m_bLock) {
				CoLog.d( LOG_CAT, "m_bLockAfterFinalize" );
				m_bLockAfterFinalize = true;
				return;
			}
			mbOpen = 0;
			CoLog.e( LOG_CAT, "IFinalize" );
			Native.IFinalize();
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////
	// callback interface
	///////////////////////////////////////////////////////////////////////////////////////
	public interface SnbListener {
		public abstract void OnDrawSNBImageBitmap( int a_nIndex, int a_nType );
		public abstract Bitmap OnSNoteGetSNBImageBitmap( int a_nWidth, int a_nHeight );
		public abstract void OnExitSNBImageMode( int a_nMode, int a_nImageType );
		public abstract void OnSNBImageInitComplete( int a_nResult );
	}

}

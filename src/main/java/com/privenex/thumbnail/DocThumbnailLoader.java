/*
 * Loads one document preview image at a time through the SNB engine interface and reports the
 * outcome to the ThumbnailLoader base. loadThumbnail arms a timeout message keyed by a fresh
 * request id and asks the engine for the image. The engine then calls OnSNoteGetSNBImageBitmap for
 * a bitmap to draw into, OnDrawSNBImageBitmap after drawing and OnExitSNBImageMode when done.
 * Completion, cancel and the ordinary timeout path reset m_nCurrentRequestId to -1 and
 * m_strFilePath to null, which is how late timeout messages and late completions are told apart
 * from the active request.
 */
package com.privenex.thumbnail;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.CoLog;
import com.privenex.evengine.ICoEngineInterfaceSnb;

import java.io.File;
import java.util.Calendar;

public class DocThumbnailLoader extends ThumbnailLoader implements ICoEngineInterfaceSnb.SnbListener
{
	private static final String LOG_TAG = "DocThumbnailLoader.java";
	
	ICoEngineInterfaceSnb m_oSnbInterface = null;
	
	/**
	 * -1 while no request is in flight; otherwise the id whose timeout message is still awaited.
	 */
	private int m_nCurrentRequestId = -1;
	
	/**
	 * Starts at 1 so a new id does not equal the idle value -1.
	 */
	private int m_nReqCount = 1;
	private int m_nTimeOut = THUMBNAIL_LOADING_TIMED_OUT;

	private final int EV_ERROR_CODE_TIMEOUT = 1000;
	private final int EV_ERROR_CODE_FILE_EMPTY = 1001;
	private final int EV_ERROR_CODE_BLACK_LIST = 1002;
	
	//TimeOut Handler
	private Handler m_oCancelHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Example: request 3 completes and the id becomes -1, so its timeout message arriving
			// later is ignored; likewise once request 4 has started, message 3 no longer matches.
			if(m_nCurrentRequestId != -1 && msg.what == m_nCurrentRequestId)
			{
				onCancelByTimeOut();
			}
		}
	};
	
	private void onCancelByTimeOut()
	{
		// With a timeout at or above THUMBNAIL_MAX_TIME_OUT only the bitmap is released; the
		// request id and path are left as they are and the engine is not finalized.
		if( m_nTimeOut >= THUMBNAIL_MAX_TIME_OUT )
		{
			if( m_oBitmap != null && !m_oBitmap.isRecycled())
				m_oBitmap.recycle();
			m_oBitmap = null;
		}
		else
		{
			m_oSnbInterface.IFinalize();
			CoLog.v(LOG_TAG, "@@@@@[TimeOut]" + m_strFilePath+", TimeOut_Time: " + m_nTimeOut);
			
			m_nResult = ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_TIMED_OUT;
			
			if( m_oBitmap != null && !m_oBitmap.isRecycled())
			{
				m_oBitmap.recycle();
				m_oBitmap = null;
			}
			
			m_nCurrentRequestId = -1;
			
			// The base class is notified before m_strFilePath is cleared, so it still receives the
			// path.
			onCancelByTimeOut(m_strFilePath, m_nReqType ,m_nTimeOut);
			m_strFilePath = null;
		}
	}
	
	
	
	public DocThumbnailLoader(ThumbnailLoadInnerListner a_oInnerListener)
	{
		super(a_oInnerListener);
		m_oSnbInterface = ICoEngineInterfaceSnb.getInterface();
		m_oSnbInterface.ISetSnbListener(this);
	}

	@Override
	public void loadThumbnail(String a_szFilePath, int a_nReqType)
	{
		m_oSnbInterface = ICoEngineInterfaceSnb.getInterface();
		m_oSnbInterface.ISetSnbListener(this);

		m_nType = a_nReqType;
		m_strFilePath = a_szFilePath;
		
		File oFile = new File(m_strFilePath);
		// File.length() also returns 0 for a file that does not exist; in that case no timeout is
		// armed and no engine request is made.
		if(oFile !=null && oFile.length() ==0)
		{
			m_oBitmap = null;
		}
		else
		{
			CoLog.v(LOG_TAG, "[Start]" + m_strFilePath);
			m_nStart = Calendar.getInstance().getTime().getTime();
			m_nCurrentRequestId = m_nReqCount++;
			// Fires after m_nTimeOut ms; the message code carries the request id.
			m_oCancelHandler.sendEmptyMessageDelayed(m_nCurrentRequestId, (long) m_nTimeOut);
			
			m_oBitmapList.clear();
			m_oBitmap = null;
			
			// A type other than these three arms the timeout but asks the engine for nothing, so
			// the request ends through onCancelByTimeOut.
			if(a_nReqType == ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_COVER)
				m_oSnbInterface.IGetSNBImageEx(1, a_szFilePath);
			else if(a_nReqType == ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_CAPTURE)
				m_oSnbInterface.IGetSNBImageEx(2, a_szFilePath);
			else if(a_nReqType == ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_THUMBNAIL)
				m_oSnbInterface.IGetSNBImageEx(4, a_szFilePath);
		}		
	}

	@Override
	public void cancelLoading(int a_eReqType)
	{
		// Only cancels when the given type matches the current request type; clearing the id turns
		// its pending timeout message into a no-op.
		if(a_eReqType == m_nReqType)
		{
			CoLog.v(LOG_TAG, "[cancelLoading] ReqType: "+ a_eReqType);
			m_oSnbInterface.IFinalize();
			m_nCurrentRequestId = -1;
			m_strFilePath = null;
			
			onLoadCancel();
		}
	}
	@Override
	public void cancelAll(int a_eCallerReqType)
	{
		CoLog.v(LOG_TAG, "[cancel All Loading] ");
		m_oSnbInterface.IFinalize();
		m_nCurrentRequestId = -1;
		m_strFilePath = null;
		
		onLoadCancelAll(a_eCallerReqType);
	}	
	
	@Override
	public int getQueueType()
	{
		return ThumbnailQueue.E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL;
	}
	
	@Override
	public void setTimeOut(int a_nTimeOut)
	{
		m_nTimeOut = a_nTimeOut;
	}

	@Override
	public void OnSNBImageInitComplete(int a_nResult) 
	{	
	}

	@Override
	public void OnDrawSNBImageBitmap(int a_nIndex, int a_nType) 
	{
		// Only thumbnail requests collect each drawn bitmap; for cover and capture the list stays
		// empty, as loadThumbnail cleared it.
		if(m_nType == ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_THUMBNAIL)
		{
			m_oBitmapList.add(m_oBitmap);
		}
	}

	@Override
	public void OnExitSNBImageMode(int a_nMode, int a_nImageType)
	{
		// Marks success whatever a_nMode says. The id is cleared before the listener calls so the
		// pending timeout is ignored, and a null path left by a cancel or timeout skips the
		// notification.
		m_nResult = ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_SUCCEEDED;
		
		CoLog.v(LOG_TAG, "@@@@@[Complete] "+m_strFilePath+" Time: "+ (Calendar.getInstance().getTime().getTime() - m_nStart));
		m_nCurrentRequestId = -1;
		if(m_strFilePath !=null)
		{
			if(m_nType == ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_THUMBNAIL)
				onLoadCompleteForMultipleFile(m_strFilePath);
			else
				onLoadComplete(m_strFilePath);
		}
		m_strFilePath = null;
	}

	@Override
	public Bitmap OnSNoteGetSNBImageBitmap(int a_nWidth, int a_nHeight)
	{
		Bitmap oRetBitmap = null;
		
		// For a single cover or capture image the previous bitmap is freed before a new one is
		// made; thumbnail requests keep earlier bitmaps because m_oBitmapList holds them.
		if(m_nType != ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_THUMBNAIL)
		{
			if( m_oBitmap != null && !m_oBitmap.isRecycled())
				m_oBitmap.recycle();
			m_oBitmap = null;
		}
		
		// A zero or negative size returns null without allocating.
		if( a_nWidth > 0  && a_nHeight > 0 )
		{
			try
			{
				// RGB_565 uses 2 bytes per pixel, e.g. 200 x 300 needs 120,000 bytes.
				m_oBitmap = Bitmap.createBitmap( a_nWidth, a_nHeight, Bitmap.Config.RGB_565);
			}
			catch(OutOfMemoryError e)
			{
				m_oBitmap = null;
				m_nResult = ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_INSUFFICENT_MEMORY;
				
				CoLog.e(LOG_TAG, "[OnGetPreviewBitmap] OutOfMemoryError");
				// m_nReqType always matches itself here, so the engine is finalized and
				// onLoadCancel runs before null is returned.
				cancelLoading(m_nReqType);
				return oRetBitmap;
			}
			oRetBitmap = m_oBitmap;
		}
		
		return oRetBitmap;
	}
	
}

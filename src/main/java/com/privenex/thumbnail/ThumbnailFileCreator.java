/*
 * Queues thumbnail bitmaps in memory, keyed by source file path, and writes them to PNG files one
 * per Handler message, spreading the saves over time. addToBitmapPool stores a private copy of
 * each bitmap, getThumbnailBitmap lets callers read a queued bitmap before it is written, and
 * executeSavingBitmapToFile starts or stops the cycle. Each message saves one entry, frees its
 * copy and schedules the next message after m_nDelayedTime milliseconds while saving stays
 * enabled.
 */
package com.privenex.thumbnail;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.privenex.filemanager.FmFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ThumbnailFileCreator
{
	private final static String LOG_TAG = "ThumbnailFileCreator.java";

	/**
	 * 100 * 1024 * 1024 = 104857600 bytes must be free before any thumbnail is written.
	 */
	private static final int s_nMinimumStorageSize = (100 * 1024 * 1024);

	/**
	 * Single shared instance, so every caller feeds the same pool and the same message cycle.
	 */
	private static final ThumbnailFileCreator m_oThumbnailFileCreatorInstance = new ThumbnailFileCreator();

	/**
	 * Indexes into m_nDelayedTimeValues: SHORT selects 50 ms, LONG 500 ms.
	 */
	public interface E_DELAYED_TIME_FOR_THUMBNAIL_SAVE {
		public static final int SHORT = 0;
		public static final int LONG = 1;
	};

	/**
	 * One queued save: destination path, request type and a bitmap copy owned by this entry until
	 * freeBitmap.
	 */
	public class ThumbnailInfo {
		private String m_strThumbnailPath;
		private int m_eReqType;
		private Bitmap m_oBitmap;

		/**
		 * The bitmap is copied through Bitmap.copy. A null or zero-sized source leaves
		 * m_oBitmap null, and the later save then returns false.
		 */
		ThumbnailInfo(String a_strThumbnailPath, Bitmap a_oBitmap, int a_eReqType)
		{
			m_strThumbnailPath = a_strThumbnailPath;
			m_eReqType = a_eReqType;

			// Create a bitmap from the original bitmap
			if((a_oBitmap != null) && (a_oBitmap.getWidth() != 0) && (a_oBitmap.getHeight() != 0))
			{
				// Locking the source holds off other code synchronised on the same bitmap during
				// the copy; a null config falls back to ARGB_8888.
				synchronized(a_oBitmap)
				{
					Bitmap.Config oConfig = a_oBitmap.getConfig();
					m_oBitmap = a_oBitmap.copy(oConfig != null ? oConfig : Bitmap.Config.ARGB_8888, false);
				}
			}
		}

		public Bitmap getBitmap()
		{
			return m_oBitmap;
		}

		public String getThumbnailPath()
		{
			return m_strThumbnailPath;
		}

		public int getReqType()
		{
			return m_eReqType;
		}

		/**
		 * Recycles the copy and drops the reference; a second call does nothing because the null
		 * check skips another recycle.
		 */
		public void freeBitmap()
		{

			if(m_oBitmap != null && !m_oBitmap.isRecycled())
				{
				m_oBitmap.recycle();
				}
				m_oBitmap = null;
		}
	}

	/**
	 * Static and starting at 500 ms; setDelayedTimeMode changes the delay of the next scheduled
	 * message.
	 */
	private static int m_nDelayedTime = 500;
	private static final int SHORTEST_DELAYED_TIME = 50;			// 0.05 secs
	private static final int LONGEST_DELAYED_TIME = 500;			// 0.5 secs

	private static int[] m_nDelayedTimeValues = {SHORTEST_DELAYED_TIME, LONGEST_DELAYED_TIME};

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that loads this
	 * class, and every save runs on that thread.
	 */
	private Handler m_oMsgHandler = new Handler(){

		@Override
		public void handleMessage(Message msg)
		{
			saveThumbnail();
		}
	};

	/**
	 * Keyed by source file path; adding again for the same path replaces the earlier entry before
	 * it is saved.
	 */
	private HashMap<String, ThumbnailInfo> m_oBitmapPool = new HashMap<String, ThumbnailInfo>();

	private boolean m_bExecute = false;

	private ThumbnailFileCreator()
	{
	}

	public static ThumbnailFileCreator getInstance()
	{
		return m_oThumbnailFileCreatorInstance;
	}

	/**
	 * Only a change of state acts: turning on clears any pending message and schedules the first
	 * save, so repeated true calls start no extra timers; turning off clears the flag and the next
	 * handled message ends the cycle.
	 */
	public boolean executeSavingBitmapToFile(boolean a_bExecute)
	{
		if(!m_bExecute && a_bExecute)
		{
			m_bExecute = a_bExecute;

			m_oMsgHandler.removeMessages(0);
			m_oMsgHandler.sendEmptyMessageDelayed(0, m_nDelayedTime);
		}
		else if(m_bExecute && !a_bExecute)
		{
			m_bExecute = a_bExecute;
		}

		return true;
	}

	/**
	 * The mode must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public void setDelayedTimeMode(int a_nDelayTimeMode)
	{
		m_nDelayedTime = m_nDelayedTimeValues[a_nDelayTimeMode];
	}

	/**
	 * Returns the queued copy, or null when none was queued or the entry has already been saved.
	 */
	public Bitmap getThumbnailBitmap(String a_strFilePath)
	{
		Bitmap oBitmap;

		if(m_oBitmapPool == null || m_oBitmapPool.get(a_strFilePath) == null)
		{
			oBitmap = null;
		}
		else
		{
			oBitmap = m_oBitmapPool.get(a_strFilePath).getBitmap();
		}

		return oBitmap;
	}

	public int getThumbnailBitmapReqType(String a_strFilePath)
	{
		// REQTYPE_MAX marks that no entry is queued for the path.
		int eReqType = ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;

		if(m_oBitmapPool == null)
		{
			eReqType = ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		}
		else
		{
			ThumbnailInfo oThumbnailInfo = m_oBitmapPool.get(a_strFilePath);
			if(oThumbnailInfo == null)
			{
				eReqType = ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
			}
			else
			{
				eReqType = oThumbnailInfo.getReqType();
			}
		}

		return eReqType;
	}

	public boolean addToBitmapPool(String a_strFilePath, String a_strThumbnailPath, Bitmap a_oBitmap, int a_nReqType)
	{
		ThumbnailInfo oThumbnailInfo = new ThumbnailInfo(a_strThumbnailPath, a_oBitmap, a_nReqType);
		m_oBitmapPool.put(a_strFilePath, oThumbnailInfo);

		return true;
	}

	@SuppressWarnings("unchecked")
	private void saveThumbnail()
	{
		if(m_bExecute)
		{
			Set set = m_oBitmapPool.entrySet();
			Iterator iterator = set.iterator();
			String strFilePath;

			// HashMap order is unspecified, so which entry is saved next is arbitrary; with 3
			// entries and a 500 ms delay the pool empties after about 1.5 s.
			if(iterator.hasNext())
			{
				Map.Entry me = (Map.Entry)iterator.next();
				strFilePath = (String) me.getKey();

				ThumbnailInfo oThumbnailInfo = m_oBitmapPool.remove(strFilePath);

				saveThumbnailToFile(oThumbnailInfo.getThumbnailPath(), oThumbnailInfo.getBitmap());
				oThumbnailInfo.freeBitmap();
			}

			// Rescheduled even when the pool is empty, so the cycle keeps polling until saving is
			// turned off.
			m_oMsgHandler.sendEmptyMessageDelayed(0, m_nDelayedTime);
		}
	}

	/**
	 * Returns false without writing for a bad path, a missing or recycled bitmap, or less than 100
	 * MiB free; write errors are caught and also give false. PNG is lossless, so the quality value
	 * 100 has no effect.
	 */
	private boolean saveThumbnailToFile(String a_strThumbnailPath, Bitmap a_oBitmap)
	{
		boolean bRtnVal = false;

		// 0. check parameter
		if(a_strThumbnailPath == null || a_strThumbnailPath.equals("") ||
				a_oBitmap == null || a_oBitmap.isRecycled())
		{
			return false;
		}

		// 0-1. Storage has 100M or more for saving thumbnail files
		if(FmFileUtil.getAvailableSpace("/data/data/com.sec.android.app.snotebook/thumbnails/") < s_nMinimumStorageSize)
		{
			return false;
		}

		File oFolder = new File("/data/data/com.sec.android.app.snotebook/thumbnails/");

		if(!oFolder.exists())
		{
			oFolder.mkdirs();
		}

		try
		{
			FileOutputStream fos;

			fos = new FileOutputStream(a_strThumbnailPath);
			a_oBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();

			bRtnVal = true;
		}
		catch (FileNotFoundException e)
		{
		}
		catch (IOException e)
		{
		}

		return bRtnVal;
	}
}

/*
 * Produces document thumbnail bitmaps in two ways. Single requests go into a deque and run one at
 * a time through the pre-open engine. startNextRequest opens the file, and the engine callbacks
 * post messages to ThumbnailWorkerHandler, which asks for a page thumbnail, closes the document,
 * gives the listener a copy of the drawn bitmap and then starts the next queued event. List
 * requests run on a ThumbnailLoaderAsync thread that reads a cached image or extracts one from the
 * archive and posts each result to the same handler. mCurrentEvent, mCancel and m_oThumbnailBitmap
 * are shared across these steps.
 */
package com.privenex.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.privenex.SNote;
import com.privenex.common.Utils;
import com.privenex.content.SNoteThumbnailContentHelper;
import com.privenex.content.SNoteThumbnailContentManager;
import com.privenex.evengine.ICoEngineInterfacePreOpen;
import com.privenex.filemanager.database.FmSnbThumbnailItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HoverPreThumnailLoader implements ICoEngineInterfacePreOpen.PreOpenListener {

	private final String LOG_TAG = "UiPreThumnailControl";
	/**
	 * Default thumbnail size, used when an event's width or height is 0.
	 */
	private final int THUMBNAIL_WIDTH = 104;
	private final int THUMBNAIL_HEIGHT = 158;
	
	/**
	 * Set by cancelRunningEvent. While it is set, the handler closes the document when its open
	 * message arrives and clears the flag; startNextRequest also clears it for each new document.
	 */
	private boolean mCancel;
	
	ThumbnailWorkerHandler m_oHandler;
	private ICoEngineInterfacePreOpen m_oPreInterface = null;
	/**
	 * Pending single requests, taken one at a time by startNextRequest. addEventQ keeps out any
	 * event that matches by path and start page.
	 */
	LinkedBlockingDeque<PreThumnailEvent> m_oPreThumnailEventQ = new LinkedBlockingDeque<PreThumnailEvent>();
	private PreThumnailWorkerListener m_oListener; 
	/**
	 * Surface the engine draws into. Each OnPreGetThumbnail call replaces it and recycles the old
	 * one, so listeners only ever receive a copy.
	 */
	private Bitmap m_oThumbnailBitmap = null;
	
	/**
	 * The event the engine is working on. Non-null means isRunning; it goes back to null only when
	 * THUMBNAIL_CLOSED is handled.
	 */
	private PreThumnailEvent mCurrentEvent;
	
	private int DISPLAY_WIDTH;
	private int DISPLAY_HEIGHT;
	private int m_nLocale;
	/**
	 * Temporary directory passed to IPreOpen.
	 */
	private String m_sCachePath;
	int mListItemPos;
	private ThumbnailLoaderAsync mThumbnailLoaderAsync;

	/**
	 * Takes the display size, cache directory and locale directly rather than reading them from a
	 * Context.
	 */
	public HoverPreThumnailLoader(
			int a_nDisplayWidth, int a_nDisplayHeight, String a_strCachePath, int a_nLocale) {
		mCancel = false;
		DISPLAY_WIDTH = a_nDisplayWidth;
		DISPLAY_HEIGHT = a_nDisplayHeight;
		m_nLocale = a_nLocale;
		m_sCachePath = a_strCachePath;
		
		m_oPreInterface = ICoEngineInterfacePreOpen.getInterface();
		// The no-argument Handler binds to the Looper of the thread that constructs the loader, so
		// all dispatching runs on that thread.
		m_oHandler = new ThumbnailWorkerHandler();
	}

	public HoverPreThumnailLoader(Context context) {
		mCancel = false;
		
		m_nLocale = Utils.getCurrentLocaleType(context.getResources());
		m_sCachePath = Utils.getDefaultTempDirectory(context);
		
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		DISPLAY_WIDTH = metrics.widthPixels;
		DISPLAY_HEIGHT = metrics.heightPixels;
		
		m_oPreInterface = ICoEngineInterfacePreOpen.getInterface();
		m_oHandler = new ThumbnailWorkerHandler();
	}

	public HoverPreThumnailLoader() {
		// Uses the SNote instance as the Context.
		this(SNote.getInstance());
	}

	/**
	 * Queues the event and starts it at once if nothing is in progress; otherwise it waits until
	 * the current document closes.
	 */
	public void sendThumbailReqEvent(PreThumnailEvent evt) {
		addEventQ(evt);
		if (isRunning() == false) {
			startNextRequest();
		}
	}
	
	/**
	 * Replaces any running list loader with a new thread over eventList; cancelling the old one
	 * only sets its flag.
	 */
	public void sendThumbailReqEvent(ArrayList<PreThumnailEvent> eventList, boolean isPsSnb) {
		if (mThumbnailLoaderAsync != null && mThumbnailLoaderAsync.isAlive()) {
			mThumbnailLoaderAsync.cancel();
			mThumbnailLoaderAsync = null;
		}
		mThumbnailLoaderAsync = new ThumbnailLoaderAsync(eventList);
		mThumbnailLoaderAsync.start();
	}
	
	/**
	 * Takes the head of the queue. An empty queue leaves mCurrentEvent null, so isRunning reports
	 * idle. Otherwise this object registers as the listener and opens the file, and OnPreOpen
	 * drives the remaining steps.
	 */
	public void startNextRequest() {
		mCurrentEvent = m_oPreThumnailEventQ.poll();
		
		if (mCurrentEvent != null) {
			mCancel = false;
			m_oThumbnailBitmap = null;
			m_oPreInterface.ISetPreOpenListener(this);
			m_oPreInterface.IPreOpen(mCurrentEvent.m_sFilePath,
					DISPLAY_WIDTH, DISPLAY_HEIGHT, m_nLocale, 0, m_sCachePath);
		}
	}
	
	public void addEventQ(PreThumnailEvent eve) {
		// Events with the same path and start page, whether queued or in progress, are dropped
		// silently.
		if (isContained(eve) == false) {
			m_oPreThumnailEventQ.add(eve);
		}
	}

	public boolean isRunning() {
		return (mCurrentEvent != null);
	}

	/**
	 * Closes the engine only while it reports pre-open mode, and removes the listener after
	 * IPreClose. Always returns true.
	 */
	public boolean cancelRunningEvent() {
		if (isRunning())
			if (m_oPreInterface != null) {
				mCancel = true;
				if (m_oPreInterface.IsInPreOpenMode() == 1) {
					m_oPreInterface.IPreClose();
					m_oPreInterface.ISetPreOpenListener(null);
					m_oHandler.removeMessages(ThumbnailWorkerHandler.THUMBNAIL_OPENED);
					m_oHandler.removeMessages(ThumbnailWorkerHandler.THUMBNAIL_IMAGE_LOADED);
					m_oHandler.removeMessages(ThumbnailWorkerHandler.THUMBNAIL_CLOSED);
					mCurrentEvent = null;
				}
			}
		return true;
	}
	
	/**
	 * Empties the queue, stops the engine request and flags the list thread to stop; returns true
	 * in every case.
	 */
	public boolean cancelAllEvent() {
		m_oPreThumnailEventQ.clear();
		cancelRunningEvent();
		if (mThumbnailLoaderAsync != null && mThumbnailLoaderAsync.isAlive()) {
			mThumbnailLoaderAsync.cancel();
			mThumbnailLoaderAsync = null;
		}
		return true;
	}
	
	/**
	 * Checks the in-progress event first, then walks the queue with PreThumnailEvent.equals. The
	 * loop exits on the first match and returns false once the iterator is exhausted.
	 */
	public boolean isContained(PreThumnailEvent eve) {
		PreThumnailEvent queueEve = null; 
		if (mCurrentEvent != null) {
			queueEve = mCurrentEvent;
		}
		if (queueEve != null && eve.equals(queueEve)) {
			return true;
		}

		Iterator<PreThumnailEvent> oIterator = m_oPreThumnailEventQ.iterator();
		
		do {
			if (oIterator.hasNext() == false)
				return false;
			
			queueEve = oIterator.next(); 
			
		} while (eve.equals(queueEve) == false);
		
		return true;
	}

	public void setListener(PreThumnailWorkerListener a_oListener) {
		m_oListener = a_oListener;
	}
	
	@Override
	public void OnPreOpen(int nResult) {
		// The myTid result is discarded; each engine callback only posts a message so that the
		// next step runs on the handler's thread.
		android.os.Process.myTid();
	
		Message msg = m_oHandler.obtainMessage();
		msg.what = ThumbnailWorkerHandler.THUMBNAIL_OPENED;
		m_oHandler.sendMessage(msg);
	}

	@Override
	public void OnPreClose(int nResult) {
		android.os.Process.myTid();
	
		Message msg = m_oHandler.obtainMessage();
		msg.what = ThumbnailWorkerHandler.THUMBNAIL_CLOSED;
		m_oHandler.sendMessage(msg);
		
	}

	@Override
	public void OnPreOpenPageMove(int nCurrentPage, int nTotalPage, int nResult) {
	}

	@Override
	public Bitmap OnPreGetThumbnail(int nWidth, int nHeight) {
		android.os.Process.myTid();
		
		Bitmap oBitmap = null;
		
		if (nWidth > 0 && nHeight > 0) {
			if ((m_oThumbnailBitmap != null) && m_oThumbnailBitmap.isRecycled() != true) {
				m_oThumbnailBitmap.recycle();
			}
			m_oThumbnailBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
			oBitmap = m_oThumbnailBitmap;
		}
		
		return oBitmap;
	}
	
	@Override
	public void OnPreDrawThumbnail(int nResult) {
		
		android.os.Process.myTid();
		
		Message msg = m_oHandler.obtainMessage();
		msg.what = ThumbnailWorkerHandler.THUMBNAIL_IMAGE_LOADED;
		m_oHandler.sendMessage(msg);
	}

	@Override
	public void OnPrePrintMode(int nPage, String strPrintFile) {
		
	}

	@Override
	public void OnPrePrintedCount(int a_nCount) {
		
	}

	@Override
	public void OnPreSaveDoc(int a_nESS_RETURN) {
		
	}

	@Override
	public void OnPreSearchMode(int EEV_SEARCH_TYPE, int a_nResult, int a_nPage, int a_nCount) {
		
	}

	@Override
	public void OnPreObjectSearch(int a_nSearchMode, int[] a_nszPageIndex) {
		
	}

	@Override
	public void OnPreObjectTypeSearch(int a_nSearchTarget, int[] a_nPageIndex,
			int[] a_nItemIndex) {
		
	}

	@Override
	public void OnPreObjectNameSearch(int[] a_nPageIndex, int[] a_nItemIndex,
			int[] a_nPosition) {
		
	}
	
	public class PreThumnailEventResult {
		
		public int m_nListItemPosition;
		public int startPageNumber;
		public Bitmap bitmap;
		public String m_sFilePath;
		public int requestPageCount;

		HashMap<Integer, Bitmap> Thumbnails;
		int loadedThumbnailCount;
		int thumbnailTotalCount;
		int pageNumber;

		/**
		 * Copies the identifying fields from the request; the producer sets bitmap before
		 * delivery.
		 */
		public PreThumnailEventResult(PreThumnailEvent eve) {
			m_sFilePath = eve.m_sFilePath;
			m_nListItemPosition = eve.m_nListItemPosition;
			startPageNumber = eve.startPageNumber;
			requestPageCount = eve.requestPageCount;
		}
	}

	public interface PreThumnailWorkerListener {

		public void OnLoadThumbnailProgress(PreThumnailEventResult event);

		public void OnLoadThumbnailComplete(PreThumnailEventResult event);

		public void OnLoadThumbnailTotalCount(PreThumnailEventResult event);

	}
	
	/**
	 * Overrides dispatchMessage, so messages are handled here directly instead of through
	 * handleMessage.
	 */
	class ThumbnailWorkerHandler extends Handler {

		public static final int THUMBNAIL_OPENED = 1;
		public static final int THUMBNAIL_IMAGE_LOADING = 2;
		public static final int THUMBNAIL_IMAGE_LOADED = 3;
		public static final int THUMBNAIL_CLOSED = 4;
		public static final int FOLDER_THUMBNAIL_IMAGE_LOADED = 5;

		public ThumbnailWorkerHandler() {
		}

		@Override
		public void dispatchMessage(Message msg) {
			if (m_oListener == null) {
				return;
			}
			
			// A document cancelled while it was still opening is closed as soon as it opens;
			// THUMBNAIL_CLOSED then frees the loader for the next request.
			if (mCancel && msg.what == THUMBNAIL_OPENED) {
				mCancel = false;
				m_oPreInterface.IPreClose();
				return;
			}

			switch (msg.what) {
				// A zero dimension falls back to the default. For example, width 0 and height 200
				// request a 104x200 image of startPageNumber.
				case THUMBNAIL_OPENED: {
					int width = 0;
					int height = 0;
					if (mCurrentEvent.width == 0) {
						width = THUMBNAIL_WIDTH;
					} else {
						width = mCurrentEvent.width;
					}
					
					if (mCurrentEvent.height == 0) {
						height = THUMBNAIL_HEIGHT;
					} else {
						height = mCurrentEvent.height;
					}
					m_oPreInterface.IPreGetThumbnail(mCurrentEvent.startPageNumber, width , height);
				}
					break;
				// Drawing is done; closing leads to OnPreClose and then THUMBNAIL_CLOSED.
				case THUMBNAIL_IMAGE_LOADED: {
					m_oPreInterface.IPreClose();
				}
					break;
				case THUMBNAIL_CLOSED:
					if( m_oThumbnailBitmap != null && !mCancel ) {
						PreThumnailEventResult result = new PreThumnailEventResult(mCurrentEvent);
						// A copy is sent because m_oThumbnailBitmap is recycled on the next
						// OnPreGetThumbnail call.
						result.bitmap = Bitmap.createBitmap(m_oThumbnailBitmap);
						m_oListener.OnLoadThumbnailComplete(result);
					}

					// Clearing the event before startNextRequest leaves the loader idle when the
					// queue is empty.
					mCurrentEvent = null;
					startNextRequest();
					break;
				// Results from ThumbnailLoaderAsync arrive here with bitmap already set, possibly
				// to null.
				case FOLDER_THUMBNAIL_IMAGE_LOADED:
					m_oListener.OnLoadThumbnailComplete((PreThumnailEventResult) msg.obj);
					break;
				default:
					break;
			}
		}
	}
	
	public class ThumbnailLoaderAsync extends Thread {

		ArrayList<PreThumnailEvent> m_oEvents;
		/**
		 * Shadows the outer mCancel. It is checked before each event, so an item already in
		 * progress still finishes and gets posted.
		 */
		private boolean mCancel;

		public ThumbnailLoaderAsync(ArrayList<PreThumnailEvent> eventList) {
			mCancel = false;
			m_oEvents = eventList;
		}

		@Override
		public void run() {

			// Any exception ends the whole loop, and the remaining events get no result.
			try {
				for (PreThumnailEvent event : m_oEvents) {
					if (mCancel) {
						return;
					}
					PreThumnailEventResult result = new PreThumnailEventResult(event);
					result.bitmap = getThumbnail(event.m_sFilePath, event.m_nCoverType);
					Message msg = m_oHandler.obtainMessage();
					msg.what = ThumbnailWorkerHandler.FOLDER_THUMBNAIL_IMAGE_LOADED;
					msg.obj = result;

					m_oHandler.sendMessage(msg);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		public void cancel() {
			mCancel = true;
		}

	}

	/**
	 * Uses the cached image only when the DB record's modified time is at least the file's
	 * last-modified time and the image decodes; otherwise it extracts the image from the archive.
	 */
	private Bitmap getThumbnail(String filePath, int coverType) {

		Bitmap bitmap = null;
		String saveFileName = null;
		FmSnbThumbnailItem item = SNoteThumbnailContentManager.get(SNote.getInstance().getApplicationContext(), SNoteThumbnailContentHelper.buildQuery(SNoteThumbnailContentHelper.GET, filePath));
		// DB 에 있다면 수정일을 비교해서 추출 또는 DB 에서 get
		if(item != null) {
			File oFile = new File(filePath);
			long currentModified = oFile.lastModified();
			long savedModified = item.m_nModifiedTime;
			if(currentModified <= savedModified) {
				// Builds the cached name from the stored path, so a/b.png becomes a/b_cover.png
				// for type 39 and a/b_thumbnail0.png for type 40. Other types skip the cache.
				if(coverType == 39) {
					saveFileName = item.m_strThumbnailPath.substring(0, item.m_strThumbnailPath.lastIndexOf(".")) + "_" + "cover" + ".png";
				} else if(coverType == 40) {
					saveFileName = item.m_strThumbnailPath.substring(0, item.m_strThumbnailPath.lastIndexOf(".")) + "_" + "thumbnail" + "0" + ".png";
				}

				if(saveFileName != null) {
					File file = new File(saveFileName);
					if(file.exists()) {
						bitmap = BitmapFactory.decodeFile(saveFileName);
						if(bitmap != null) {
							return bitmap;
						}
					}
				}
			}
		}

		bitmap = unZipSNB(filePath, coverType);
		return bitmap;
	}

	/**
	 * Returns null if the file is missing, no entry matches or decoding fails. The extracted file
	 * is deleted right after decoding.
	 */
	private Bitmap unZipSNB(String filePath, int coverType) {
		File file = new File(filePath);
		if(file.exists() == false) {
    		return null;
    	}

		String unZipPath = null;
		try {
			if((unZipPath = getThumbnailFromSNB(file, filePath, coverType)) != null) {
				Bitmap bitmap = BitmapFactory.decodeFile(unZipPath);
				File deleteFile = new File(unZipPath);
				if(deleteFile.exists()) {
					deleteFile.delete();
				}
				if(bitmap != null) {
					return bitmap;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

    	return null;
	}

	private String getThumbnailFromSNB(File file, String filePath, int coverType) throws Exception {
    	ZipInputStream zis = null;
    	FileInputStream fis = null;
    	// Extracts into a Hover folder under the app cache directory.
    	String dirPath = SNote.getInstance().getCacheDir() + "/Hover";
    	try {

    		fis = new FileInputStream(file);
    		zis = new ZipInputStream(fis);

    		ZipEntry zentry = null;
    		while ((zentry = zis.getNextEntry()) != null) {
    			String fileNameToUnzip = zentry.getName();
    			// Type 40 looks for the thumbnail jpg entry and every other type looks for the
    			// cover png entry; only the first match is extracted.
    			if(coverType != 40) {
    				if(fileNameToUnzip.endsWith("snote/media/snb_coverimage_039.png") == true) {
    					// The output name is the archive's file name with .snb replaced by .jpg,
    					// so /x/note.snb becomes note.jpg, even for the png entry.
    					String fileName = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length());
    					fileName = fileName.replace(".snb", ".jpg");
						File dir = new File(dirPath);
						File file2 = new File(dirPath, fileName);
						if(!dir.exists()) {
							dir.mkdirs();
						}
						unzipEntry(zis, file2);
						return file2.getAbsolutePath();
    	    		}
    			} else {
    				if(fileNameToUnzip.endsWith("snote/media/snb_thumbnailimage_001.jpg") == true) {
						String fileName = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length());
						fileName = fileName.replace(".snb", ".jpg");
						File dir = new File(dirPath);
						File file2 = new File(dirPath, fileName);
						if(!dir.exists()) {
							dir.mkdirs();
						}
						unzipEntry(zis, file2);
						return file2.getAbsolutePath();
	    			}
    			}
    		}
    	} finally {
        	// The finally block also closes the streams after the early return of an extracted
        	// path.
        	if (zis != null) {
        		zis.close();
        	}
        	if (fis != null) {
        		fis.close();
        	}
    	}
    	return null;
    }

	/**
	 * Copies the current zip entry to file in 2048-byte chunks; read returns -1 at the end of the
	 * entry, not the end of the archive.
	 */
	private File unzipEntry(ZipInputStream zis, File file) throws Exception {
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(file);
			byte[] buffer = new byte[2048];
			int length = 0;
			while((length = zis.read(buffer)) != -1) {
				fout.write(buffer, 0, length);
			}
			return file;
		} finally {
			if (fout != null) {
				fout.close();
			}
		}
	}

}

/*
 * Loads a thumbnail for a media file by looking up its MediaStore id and media type on a
 * background AsyncTask, then fetching the image or video mini thumbnail for that id. loadThumbnail
 * starts the task, and the task writes m_oBitmap and m_nResult into the inherited loader state.
 * The task reports back through onLoadComplete, onLoadCancel or onLoadCancelAll. cancelAll records
 * its caller in fields that onCancelled reads and then resets.
 */
package com.privenex.thumbnail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.privenex.SNote;
import com.privenex.common.CoLog;

import java.util.Calendar;

public class MediaThumbnailLoader extends ThumbnailLoader{
	
	private static final String LOG_TAG = "MediaThumbnailLoader.java";
	private MediaStoreTask mTask;  // AsyncTask
	/**
	 * Wall-clock start in milliseconds, used only to log the elapsed load time in onPostExecute.
	 */
	private long m_nStart = 0;
	/**
	 * Set only when cancelAll hits an unfinished task; onCancelled resets it, with REQTYPE_MAX
	 * meaning no caller.
	 */
	private boolean m_bCancelAll = false;
	private int m_eCancelAllCaller = ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;

	MediaThumbnailLoader(ThumbnailLoadInnerListner a_oInnerListener) {
		super(a_oInnerListener);
	}

	@Override
	public void loadThumbnail(String a_strFilePath, int a_nReqType) {
		
		// Only a RUNNING task blocks, because it still shares m_strFilePath and m_nResult; a
		// PENDING or FINISHED task is simply replaced.
		if (mTask != null && mTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			throw new IllegalStateException("Cannot load a thumbnail while running");
        }
		this.m_strFilePath = a_strFilePath;
		// Reset so a status left by the previous load is not reported for this one.
		this.m_nResult = 0;

		CoLog.v(LOG_TAG, "[loadThumbnail]: " + a_strFilePath);
		mTask = new MediaStoreTask();
		m_nStart = Calendar.getInstance().getTime().getTime();
		mTask.execute(m_strFilePath);
	}

	@Override
	public void cancelLoading(int a_eReqType) {
		CoLog.v(LOG_TAG, "[cancelLoading] a_eReqType:" + a_eReqType);
		// cancel(false) does not interrupt; doInBackground sees it only at its isCancelled checks,
		// and onCancelled then runs instead of onPostExecute.
		if (mTask != null && a_eReqType == this.m_nReqType) {
			mTask.cancel(false);
		}
	}
	
	@Override
	public void cancelAll(int a_eCallerReqType) {
		CoLog.v(LOG_TAG, "[cancel All Loading]");
		if (mTask != null) {
			mTask.cancel(false);
			// A finished task gets no onCancelled callback, so the flags are left untouched rather
			// than lingering for the next task.
			if (mTask.getStatus() != AsyncTask.Status.FINISHED) {
				m_bCancelAll = true;
				m_eCancelAllCaller = a_eCallerReqType;
			}
		}
	}

	@Override
	public int getQueueType() {
		return ThumbnailQueue.E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL;
	}

	@Override
	public void setTimeOut(int a_nTimeOut) {
		
	}
	
    private class MediaStoreTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {

            Bitmap bitmap = null;
            String mediaPath = params[0];
            long mediaId;
            int mediaType;

            if (isCancelled()) {
            	return bitmap;
			}
            
            Context context = SNote.getInstance().getApplicationContext();
            ContentResolver resolver = context.getContentResolver();
            
            String where = MediaStore.Files.FileColumns.DATA + " = ?";
            Cursor cursor = resolver.query(
            		MediaStore.Files.getContentUri("external"), new String[] {
            		MediaStore.Files.FileColumns._ID,
            		MediaStore.Files.FileColumns.MEDIA_TYPE, }, where,
            		new String[] { mediaPath, }, null);

            // The path is not indexed by MediaStore, so the result is a null bitmap with result 0.
            if(cursor.getCount() == 0) {
            	cursor.close();
            	m_nResult = 0;
            	return bitmap;
            }

            cursor.moveToFirst();
            // If several rows match the path, only the first is used.
            mediaId = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaType = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
            cursor.close();

            BitmapFactory.Options _Options = new BitmapFactory.Options();
            // A sample size of 2 decodes at half width and half height, a quarter of the pixels.
            _Options.inSampleSize = 2;
            _Options.outWidth = 450;
            _Options.outHeight = 450;
            
            if (isCancelled()) {
            	return bitmap;
			}
            
            try {
                // Any other media type, such as audio, falls through and leaves the bitmap null.
                switch (mediaType) {
                    case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
                        bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, mediaId,
                                MediaStore.Images.Thumbnails.MINI_KIND, _Options);
                        // One retry with the same arguments when the first call returns no usable
                        // bitmap.
                        if((bitmap == null) || (bitmap.getWidth() == -1 || bitmap.getHeight() == -1)) {
                        	bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, mediaId,
                                    MediaStore.Images.Thumbnails.MINI_KIND, _Options);
                        }
                        break;
                    case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
                        bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, mediaId,
                                MediaStore.Video.Thumbnails.MINI_KIND, _Options);
                        break;
                }

            } catch (OutOfMemoryError e) {
				// Memory exhaustion is reported as its own result, while an IllegalStateException
				// is reported as 0.
				m_nResult = ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_INSUFFICENT_MEMORY;
				bitmap = null;

            } catch (IllegalStateException e) {
				m_nResult = 0;
				bitmap = null;
			}

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
        	m_oBitmap = result;
        	// Only a non-null bitmap marks success; otherwise the result set in doInBackground
        	// stands.
        	if(m_oBitmap != null) {
				m_nResult = ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_SUCCEEDED;
			}
        	
        	long nTime = Calendar.getInstance().getTime().getTime() - m_nStart;
        	CoLog.v(LOG_TAG, m_strFilePath + " Complete / Time:" + nTime);
        	onLoadComplete(m_strFilePath);
        	// Cleared after the listener call, so onLoadComplete still sees the path.
        	m_strFilePath = null;
        }

        @Override
        protected void onCancelled(Bitmap result) {
        	if (m_bCancelAll) {
        		onLoadCancelAll(m_eCancelAllCaller);
        		m_bCancelAll = false;
        		m_eCancelAllCaller = ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
			}
			else {
				onLoadCancel();
			}
        	m_strFilePath = null;
        }
        
    }
}

/*
 * Supplies the rows of a home-screen collection widget that lists notes. onDataSetChanged queries
 * the note provider into mCursor, and getViewAt turns the row at each position into a RemoteViews
 * item with a cover, a title, a lock icon and a click fill-in intent that carries the file path.
 * Rows with cover type 39 or 40 show an image. It comes first from a cached thumbnail file and
 * otherwise from the .snb zip archive, which is extracted to a temporary cache file and deleted
 * once decoded. The cursor and the last scaled bitmap are held in fields and released in
 * onDestroy.
 */
package com.privenex.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.privenex.SNote;
import com.privenex.common.UDM;
import com.privenex.content.SNoteContentHelper;
import com.privenex.content.SNoteContentUtil;
import com.privenex.content.SNoteThumbnailContentHelper;
import com.privenex.content.SNoteThumbnailContentManager;
import com.privenex.filemanager.database.FmSnbInfoItem;
import com.privenex.filemanager.database.FmSnbThumbnailItem;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class SnoteNoteRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory
{
	private static final String TAG = "SNoteNoteWidgetService";
	/**
	 * Every widget thumbnail is scaled to this pixel size, whatever the source bitmap's size or
	 * aspect ratio.
	 */
	private static final int NOTE_NORMAL_ITEM_WIDTH = 80;
	private static final int NOTE_NORMAL_ITEM_HEIGHT = 106;
	
	private Context mContext;
	private Cursor mCursor;
    private int mAppWidgetId;
    /**
     * Only the most recent decoded and scaled thumbnails are kept here. Each getViewAt call
     * overwrites them, and onDestroy recycles only the last scaledBitmap.
     */
    private Bitmap bitmap;
    private Bitmap scaledBitmap;

    public SnoteNoteRemoteViewsFactory(Context context, Intent intent)
    {
    	mContext = context;
    	// Used for log messages and as the prefix of temp thumbnail file names, so two widgets
    	// extracting the same note write different files.
    	mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    public void onCreate()
    {
    	Log.d(TAG, "onCreate() : " + mAppWidgetId);
    }

    /**
     * Builds one row: it reads the cursor row, then sets the cover, title, lock icon and click
     * extra, then the thumbnail. Any exception is printed, including one caused by a position the
     * cursor cannot move to, which leaves item null. The view is still returned with whatever was
     * set before the exception.
     */
    public RemoteViews getViewAt(int position)
    {
    	FmSnbInfoItem item = null;
		RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_note_item);
		
		try
		{
			if (mCursor.moveToPosition(position))
				item = getSnbInfoFromCursor(mCursor);
			
			// 39, 40: 썸네일 이미지를 쓰는 커버 타입
			if(item.m_nCoverType != UDM.BookCoverType.THUMBNAIL && item.m_nCoverType != UDM.BookCoverType.CUSTOM)
			{
				// Other cover types show a fixed drawable from getCoverImage. The thumbnail types
				// get a transparent cover so the image view shows through.
				int drawable = getCoverImage(item.m_nCoverType);
				rv.setImageViewResource(R.id.widget_note_cover, drawable);
			}
			else
				rv.setImageViewResource(R.id.widget_note_cover, android.R.color.transparent);
			
			// The title is the text before the first ".snb", so the name "Trip.snb" gives "Trip".
			// Without a name, the path "/sdcard/Notes/Trip.snb" gives "Trip" by cutting after the
			// last '/'. A string without ".snb" makes substring throw, and the outer catch ends
			// the row there.
			if(item.m_strName != null)
				rv.setTextViewText(R.id.widget_note_subject, item.m_strName.substring(0, item.m_strName.indexOf(".snb")));
			else if(item.m_strFilePath != null)
				rv.setTextViewText(R.id.widget_note_subject, item.m_strFilePath.substring(item.m_strFilePath.lastIndexOf('/')+1, item.m_strFilePath.indexOf(".snb")));
			
			if(item.m_bIsLocked)
				rv.setViewVisibility(R.id.widget_lock_icon, View.VISIBLE);
			else
				rv.setViewVisibility(R.id.widget_lock_icon, View.GONE);
			
			Intent intent = new Intent();
			// Only the path is set here. setOnClickFillInIntent merges it into the collection's
			// pending intent template when the row is clicked.
			intent.putExtra("key_filename", item.m_strFilePath);
			rv.setOnClickFillInIntent(R.id.widget_note_button, intent);
			
			// Cleared first so a row without a thumbnail never keeps an image the host view showed
			// earlier.
			rv.setImageViewResource(R.id.widget_note_image, android.R.color.transparent);
			// Locked notes never show their thumbnail, only the transparent cover and the lock
			// icon.
			if((item.m_nCoverType == UDM.BookCoverType.THUMBNAIL || item.m_nCoverType == UDM.BookCoverType.CUSTOM) && !item.m_bIsLocked)
			{
				bitmap = getThumbnail(item.m_strFilePath, item.m_nCoverType);
				if(bitmap != null)
				{
					scaledBitmap = Bitmap.createScaledBitmap(bitmap, NOTE_NORMAL_ITEM_WIDTH, NOTE_NORMAL_ITEM_HEIGHT, true);
					// The source is recycled right after scaling because only the 80x106 copy is
					// handed to RemoteViews.
					bitmap.recycle();
					rv.setImageViewBitmap(R.id.widget_note_image, scaledBitmap);
				}
			}	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return rv;
    }

    public int getCount()
    {
    	// Zero until onDataSetChanged has run a query, so the host asks for no rows before the
    	// cursor exists.
    	return mCursor != null? mCursor.getCount() : 0;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public RemoteViews getLoadingView()
    {
    	return new RemoteViews(mContext.getPackageName(), R.layout.widget_note_empty);
    }

    public int getViewTypeCount()
    {
        return 1;
    }

    public boolean hasStableIds()
    {
        // Ids are just positions, which shift whenever the query result changes, so they are
        // reported as unstable.
        return false;
    }

    public void onDataSetChanged()
    {
    	Log.d(TAG, "onDataSetChanged() : " + mAppWidgetId);
    	// The old cursor is closed before the requery replaces it. This method runs on the first
    	// load and again on each notifyAppWidgetViewDataChanged.
    	if (mCursor != null)
    		mCursor.close();
		// The selection and sort order come from SNoteContentHelper, built from the codes passed
		// here.
		mCursor = mContext.getContentResolver().query(Uri.parse("content://com.privenex.provider.SNoteProvider/fileMgr"), null,
    			SNoteContentHelper.buildQuery(17),
    			null,
    			SNoteContentHelper.buildSortQuery(6, 0, 0));
    }

    public void onDestroy()
    {
    	if (mCursor != null)
    		mCursor.close();
    	
    	if(scaledBitmap != null)
    		scaledBitmap.recycle();
    }
    
    private FmSnbInfoItem getSnbInfoFromCursor(Cursor cursor)
    {
    	FmSnbInfoItem fileInfo = new FmSnbInfoItem();
		// Copies every column into a fresh item, though getViewAt reads only the cover type, name,
		// path and lock state. Integer flag columns become booleans, with any value other than 1
		// counting as false.
		fileInfo.m_nID			= SNoteContentUtil.getValueInt(cursor, "_id");
		fileInfo.m_nModifiedTime= SNoteContentUtil.getValueLong(cursor, "ModifiedTime");
		fileInfo.m_nFileSize	= SNoteContentUtil.getValueLong(cursor, "FileSize");
		if(SNoteContentUtil.getValueInt(cursor, "IsLocked") == 1)
			fileInfo.m_bIsLocked = true;
		else
			fileInfo.m_bIsLocked = false;
		if(SNoteContentUtil.getValueInt(cursor, "HasFavorites") == 1)
			fileInfo.m_bHasFavorites = true;
		else
			fileInfo.m_bHasFavorites = false;
		if(SNoteContentUtil.getValueInt(cursor, "HasVoiceRecord") == 1)
			fileInfo.m_bHasVoiceRecord = true;
		else
			fileInfo.m_bHasVoiceRecord = false;
		if(SNoteContentUtil.getValueInt(cursor, "HasTag") == 1)
			fileInfo.m_bHasTag = true;
		else
			fileInfo.m_bHasTag = false;
		fileInfo.m_nTemplateType= SNoteContentUtil.getValueLong(cursor, "TemplateType");
		fileInfo.m_nCoverType	= SNoteContentUtil.getValueInt(cursor, "CoverType");
		fileInfo.m_strFolderPath= SNoteContentUtil.getValueString(cursor, "FolderPath");
		fileInfo.m_strFilePath	= SNoteContentUtil.getValueString(cursor, "path");
		fileInfo.m_strName		= SNoteContentUtil.getValueString(cursor, "name");
		if(SNoteContentUtil.getValueInt(cursor, "IsFolder") == 1)
			fileInfo.m_bIsFolder = true;
		else
			fileInfo.m_bIsFolder = false;
		fileInfo.m_nChildFolderCount = SNoteContentUtil.getValueInt(cursor, "ChildFolderCount");
		fileInfo.m_nInnerItemCount= SNoteContentUtil.getValueInt(cursor, "InnerNoteCount");
		fileInfo.m_strSCloudAccountType = SNoteContentUtil.getValueString(cursor, "account_type");
		fileInfo.m_nChangeOrderCount = SNoteContentUtil.getValueInt(cursor, "ChangeOrder");
		
		return fileInfo;
    }
    
    private int getCoverImage(int nCoverType)
    {
    	// Cover types 0 to 38 index the bookcover resource array, so 5 gives
    	// BOOKCOVER_RESOURCES[5]. Anything else, including 39, 40 and negatives, falls back to the
    	// blank cover.
    	int coverImage = R.drawable.snote_main_blank;
    	if( 0 <= nCoverType && nCoverType < 39)
    		coverImage = UDM.BOOKCOVER_RESOURCES[nCoverType];
    	
    	return coverImage;
    }
    
    /**
     * Tries the cached thumbnail first, but only when its recorded modified time is not older than
     * the note file's. If the cache is stale, missing or undecodable, it extracts the image from
     * the .snb archive instead.
     */
    private Bitmap getThumbnail(String filepath, int cover) 
	{
		String thumbfilepath = null;
		Bitmap bitmap = null;
		FmSnbThumbnailItem thumbInfo = SNoteThumbnailContentManager.get(SNote.getInstance().getApplicationContext(), 
				SNoteThumbnailContentHelper.buildQuery(1, filepath));
		
		if (thumbInfo != null)
		{
			File oFile = new File(filepath);
			// lastModified returns 0 for a missing file, which then passes this freshness check
			// for any non-negative thumbnail time.
			long lFileModifiedTime = oFile.lastModified();
			long lThumbModifiedTime = thumbInfo.m_nModifiedTime;
		
			if(lFileModifiedTime <= lThumbModifiedTime)
			{
				// The cache name replaces the recorded path's extension. For example, "/c/n.dat"
				// becomes "/c/n_thumbnail0.png" for cover 40 and "/c/n_cover.png" for cover 39.
				if(cover == UDM.BookCoverType.THUMBNAIL)
				{
					String cachePath = thumbInfo.m_strThumbnailPath;
					thumbfilepath = cachePath.substring(0, cachePath.lastIndexOf("."));			
					thumbfilepath += "_" + "thumbnail" + "0" + ".png";
				}
				else if(cover == UDM.BookCoverType.CUSTOM)
				{
					String cachePath = thumbInfo.m_strThumbnailPath;
					thumbfilepath = cachePath.substring(0, cachePath.lastIndexOf("."));	
					thumbfilepath += "_" + "cover" + ".png";
				}
			
				if(thumbfilepath != null)
				{
					File f = new File(thumbfilepath);
					if (f.exists())		// 없으면 snb 파일로 썸네일 갱신
					{
						bitmap = BitmapFactory.decodeFile(thumbfilepath);
					
						if (bitmap != null)
							return bitmap;	// 캐쉬된 썸네일이 있으면 반환
					}
				}
			}
		}
		
		bitmap = unZipSNB(filepath, cover);
		return bitmap;
	}
	
	/**
	 * Extracts the matching image to a temp file, decodes it, then deletes the file whether or not
	 * decoding worked, so no extracted file stays behind. Failures are printed and return null.
	 */
	private Bitmap unZipSNB(String filepath, int cover)
	{
		File file = new File(filepath);
		
		if (file.exists())	//snb 파일로 부터 image 생성
		{
			try
			{
				String fileName = getThumbnailFromSNB(file, filepath, cover);
				
				if (fileName != null)
				{
					Bitmap oBitmap = BitmapFactory.decodeFile(fileName);
					File newFile = new File(fileName);
					if(newFile.exists())
						newFile.delete();

					if (oBitmap != null)
						return oBitmap;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	private String getThumbnailFromSNB(File oSnbFile, String filepath,int cover) throws Exception
	{
		FileInputStream fis = null;
		ZipInputStream zis = null;
		ZipEntry zentry = null;
		// All extractions go into one SNoteTemp folder under the app cache directory, which is
		// created on first use.
		String fileName = mContext.getCacheDir() + "/SNoteTemp";
	
		try
		{
			fis = new FileInputStream(oSnbFile);
			zis = new ZipInputStream(fis);
	
			// Scans entries in archive order and stops at the first whose name ends with the
			// wanted media path. The stream is then positioned at that entry's data, which
			// unzipEntry reads.
			while ((zentry = zis.getNextEntry()) != null)
			{
				String name = zentry.getName();
				if(cover == UDM.BookCoverType.THUMBNAIL)
				{
					if (name.endsWith("snote/media/snb_thumbnailimage_001.jpg"))
					{
						// The temp name is the widget id plus the note file name with .snb
						// replaced, so widget 5 and "/sdcard/Trip.snb" give "5_Trip.jpg".
						// BitmapFactory decodes by content, so the .jpg name also works for the
						// cover PNG.
						String strFileName = mAppWidgetId + "_" + filepath.substring(filepath.lastIndexOf('/')+1, filepath.length()).replace(".snb", ".jpg");
						File dirFile = new File(fileName);
						File oFile = new File(fileName, strFileName);
						
						if ( !dirFile.exists() )
							dirFile.mkdirs();
					    unzipEntry(zis, oFile);
					    fileName = oFile.getAbsolutePath();
					
					    return fileName;
					}
				}
				else
				{
					// Any cover other than 40 looks for the cover PNG; getThumbnail only passes 39
					// here.
					if (name.endsWith("snote/media/snb_coverimage_039.png"))
					{
						String strFileName = mAppWidgetId + "_" + filepath.substring(filepath.lastIndexOf('/')+1, filepath.length()).replace(".snb", ".jpg");
						File dirFile = new File(fileName);
						File oFile = new File(fileName, strFileName);
						
						if ( !dirFile.exists() )
							dirFile.mkdirs();
					    unzipEntry(zis, oFile);
					    fileName = oFile.getAbsolutePath();
					
					    return fileName;
					}
				}
			}
		}
		finally
		{
			// Closing the zip stream also closes fis, so the second close has no further effect.
			if( zis != null )
				zis.close();
			
			if( fis != null )
				fis.close();
		}
		
		// Null when no entry matches, which unZipSNB treats as having no thumbnail.
		return null;
	}
	
	/**
	 * Copies the current entry's remaining bytes in 2048-byte chunks, overwriting any existing
	 * output file. ZipInputStream.read returns -1 at the end of that entry, not at the end of the
	 * archive.
	 */
	private File unzipEntry(ZipInputStream zis, File oOutFile) throws Exception
	{
		FileOutputStream fos = null;
	
		try 
		{
			fos = new FileOutputStream(oOutFile);
	
			int size;
			byte[] buffer = new byte[2048];
		
			while( (size = zis.read(buffer)) != -1 ) 
				fos.write(buffer, 0, size);
		
			return oOutFile;
		} 
		finally 
		{
			if( fos != null )
				fos.close();
		}
	}
}

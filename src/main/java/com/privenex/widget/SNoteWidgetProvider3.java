/*
 * Keeps a home-screen widget that shows one note page per widget instance, storing each instance's
 * note path, page id, thumbnail path and lock flag in a private SharedPreferences file under keys
 * suffixed with the widget id. sendWidgetInit posts an APPWIDGET_INIT broadcast from a timer
 * thread, and onReceive routes it to initWidget, which stores those values and draws the widget.
 * onUpdate redraws every instance from the stored values; when the note or thumbnail file is gone,
 * it shows a picker tap target and removes the entries. onDeleted and onDisabled drop stored
 * entries, and the nested service re-sends an update broadcast on configuration changes.
 */
package com.privenex.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.util.secutil.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.privenex.SNote;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class SNoteWidgetProvider3 extends AppWidgetProvider
{
	private final String TAG = "S NOTE WIDGET3";
	/**
	 * Preferences file shared by all instances; each key is a prefix plus the widget id, e.g.
	 * "notepath_42" for widget 42.
	 */
	private static final String PREF = "snote_widget3";
	public static String WIDGET_THUMBNAIL_NAME = "widget3";
	
	@Override
	public void onReceive( Context context, Intent intent)
	{
		String action = intent.getAction();
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		
		// Update broadcasts, including those from sendWidgetUpdate, redraw every instance of this
		// provider, not only ids carried in the intent.
		if( action.equals("android.appwidget.action.APPWIDGET_UPDATE") )
		{
			int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, SNoteWidgetProvider3.class));
			onUpdate( context, widgetManager, ids);
		}		
		else if( action.equals("com.sec.android.widgetapp.APPWIDGET_RESIZE") )
		{
			// Missing extras default to 0, and a widget id of 0 is treated as absent, so nothing
			// happens.
			int spanX = intent.getIntExtra("widgetspanx", 0);
			int spanY = intent.getIntExtra("widgetspany", 0);
			int id = intent.getIntExtra("widgetId", 0);
			if(id == 0)
				return;

			resizeLayout(context, widgetManager, id, spanX, spanY);
			super.onReceive(context, intent);
		}
		else if( action.equals("android.appwidget.action.APPWIDGET_INIT"))
		{
			// Falls back to INVALID_APPWIDGET_ID when the extra is missing, and initWidget is
			// still called with it.
			int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			initWidget(context, widgetManager, widgetId, intent);
		}
		else if( action.equals("android.intent.action.SNOTE_UPDATE_LOCK_INFO"))
		{
			int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, SNoteWidgetProvider3.class));
			SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = pref.edit();
			// getBoolean yields false when the extra is missing.
			Boolean isLock = intent.getExtras().getBoolean("SnbFileLock");
			String SnbFileName = intent.getExtras().getString("SnbFileName");
			
			// Lock 상태 widget을 찾아서 설정
			for( int iLoop = 0; iLoop < ids.length; iLoop++)
			{
				int id = ids[iLoop];
				String notePath = pref.getString("notepath_"+ids[iLoop], null);
				if(id != 0 && (notePath != null) && (notePath.equals(SnbFileName)))
				{
					prefEditor.putBoolean("isLock_"+id, isLock);
					prefEditor.commit();
				}
			}
			// Redraws all instances so the lock icon matches the flags just written.
			this.onUpdate(context, widgetManager, ids);
		}
		else
			super.onReceive(context, intent);
	}
	
	public void resizeLayout(Context context, AppWidgetManager widgetManager, int id, int spanX, int spanY)
	{
	}
	
	/**
	 * Stores the picked note for one widget and draws it at once; unlike onUpdate, it does not
	 * check that the note or thumbnail file exists first.
	 */
	public void initWidget(Context context, AppWidgetManager widgetManager, int id, Intent data)
	{
		String notePath = data.getExtras().getString(Intent.EXTRA_STREAM);
		String pageId = data.getExtras().getString("page_id");
		String thumbPath = data.getExtras().getString("thumbnail");
		Boolean isLock = data.getExtras().getBoolean("SnbFileLock");
		
		SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putInt("appid_"+id, id);										// ㄴAppWidgetID
		prefEditor.putString("notepath_"+id, notePath);							// ㄴPath of SnbFile
		prefEditor.putString("pageid_"+id, pageId);								// ㄴpage_id
		prefEditor.putString("thumbpath_"+id, thumbPath);						// ㄴpng_path
		prefEditor.putBoolean("isLock_"+id, isLock);							// ㄴNote is Lock
		// Committed before drawing so a later onUpdate reads the same values.
		prefEditor.commit();
		
		RemoteViews views = new RemoteViews( context.getPackageName(), R.layout.snote_widget3_layout);
		// View ids are resolved by name at runtime with the fixed suffix "1"; getIdentifier
		// returns 0 when no such id exists.
		int layout = context.getResources().getIdentifier(new StringBuffer().append("widget_note_" + "1").toString(), "id", context.getPackageName());
		int imageLayout = context.getResources().getIdentifier(new StringBuffer().append("widget_note_image_" + "1").toString(), "id", context.getPackageName());
		int buttonLayout = context.getResources().getIdentifier(new StringBuffer().append("widget_note_button_" + "1").toString(), "id", context.getPackageName());
		int cover = context.getResources().getIdentifier(new StringBuffer().append("widget_note_cover_" + "1").toString(), "id", context.getPackageName());
		
		// Intent
		Intent intent = new Intent( context, 
									com.privenex.note.UxInboundLauncherActivity.class);
		intent.setAction("android.intent.action.snote.launchbyshortcut");
		intent.putExtra("key_filename", notePath);
		intent.putExtra("page_id", pageId);
		intent.putExtra("from_widget", true); // widget에서 explorer 실행 된 것 표시
		// NEW_TASK is needed because the launch starts from outside an activity; CLEAR_TOP drops
		// activities above an existing instance of the launcher.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// The widget id is the request code, so each instance gets its own PendingIntent; with
		// equal request codes, FLAG_UPDATE_CURRENT would replace the extras and every widget would
		// open the last note.
		PendingIntent oPendingIntentTemplate = PendingIntent.getActivity( context,
																	id,
																	intent,
																	PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(buttonLayout, oPendingIntentTemplate);
		
		// Lock 인경우
		Bitmap bitmap = null;
		// A locked note shows a fixed lock image instead of the page thumbnail, so page content is
		// not shown on the home screen.
		if(isLock)
		{
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.snotebook_main_note_widget3_lock_black);
			views.setViewVisibility(R.id.widget_lock_icon_1, View.VISIBLE);
		}
		else
		{
			bitmap = getThumbnail(context, thumbPath);
			views.setViewVisibility(R.id.widget_lock_icon_1, View.GONE);
		}
		
		// With no bitmap the image view keeps whatever the layout defines.
		if( null != bitmap )
		{
			views.setImageViewBitmap(imageLayout, bitmap);
		}
		
		// updateAppWidget replaces the widget's whole view with this RemoteViews.
		widgetManager.updateAppWidget(id, views);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
	{
		// Starting the service lets its onConfigurationChanged trigger later redraws.
		Intent intent = new Intent(context, SNoteWidgetService.class);
		context.startService(intent);
		
		SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		
		int layout = context.getResources().getIdentifier(new StringBuffer().append("widget_note_" + "1").toString(), "id", context.getPackageName());
		int imageLayout = context.getResources().getIdentifier(new StringBuffer().append("widget_note_image_" + "1").toString(), "id", context.getPackageName());
		int buttonLayout = context.getResources().getIdentifier(new StringBuffer().append("widget_note_button_" + "1").toString(), "id", context.getPackageName());
		int cover = context.getResources().getIdentifier(new StringBuffer().append("widget_note_cover_" + "1").toString(), "id", context.getPackageName());
		
		for( int i = 0; i < appWidgetIds.length; i++)
		{
			int id = appWidgetIds[i];
			Log.e(TAG, "widget3 : " + id);
			// Widget id 0 is skipped.
			if( id != 0 )
			{
				String notePath = pref.getString("notepath_"+appWidgetIds[i], null);
				String pageId = pref.getString("pageid_"+appWidgetIds[i], null);
				String thumbPath = pref.getString("thumbpath_"+appWidgetIds[i], null);
				Boolean isLock = pref.getBoolean("isLock_"+appWidgetIds[i], false);
				RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.snote_widget3_layout);
				
				// A stored path alone is not enough; the file must also exist on disk.
				boolean isExistNoteFile = false;
				if( notePath != null )
				{
					File noteFile = new File(notePath);
					if(noteFile != null && noteFile.exists() == true)
						isExistNoteFile = true;
				}
				
				boolean isExistThumbnail = false;
				if( thumbPath != null )
				{
					File thumbnailFile = new File(thumbPath);
					if(thumbnailFile != null && thumbnailFile.exists() == true)
						isExistThumbnail = true;
				}
				
				// Note project 가 있는 경우
				if( notePath != null && pageId != null && thumbPath != null && isExistNoteFile && isExistThumbnail)
				{
					// Intent
					intent = new Intent( context, 
										 com.privenex.note.UxInboundLauncherActivity.class);
					intent.setAction("android.intent.action.snote.launchbyshortcut");
					intent.putExtra("key_filename", notePath);
					intent.putExtra("page_id", pageId);
					intent.putExtra("from_widget", true); // widget에서 explorer 실행 된 것 표시
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					// Same per-widget request code as in initWidget, so redraws refresh the
					// existing PendingIntent.
					PendingIntent oPendingIntentTemplate = PendingIntent.getActivity( context,
																				  appWidgetIds[i],
																				  intent,
																				  PendingIntent.FLAG_UPDATE_CURRENT);
					
					views.setOnClickPendingIntent(buttonLayout, oPendingIntentTemplate);
				
					Bitmap bitmap = null;
					// Lock 설정
					if(isLock)
					{
						bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.snotebook_main_note_widget3_lock_black);
						views.setViewVisibility(R.id.widget_lock_icon_1, View.VISIBLE);
					}
					else
					{
						bitmap = getThumbnail(context, thumbPath);
						views.setViewVisibility(R.id.widget_lock_icon_1, View.GONE);
					}
					
					if( null != bitmap )
					{
						views.setImageViewBitmap(imageLayout, bitmap);
					}
					
					appWidgetManager.updateAppWidget(appWidgetIds[i], views);
				}
				// Note project 가 없는 경우
				else
				{
					if(id != 0)
					{
						views.setImageViewResource(imageLayout, R.drawable.snote_widget_memo_bg);
					}
					
					// A tap opens the picker with this widget's id as an extra.
					Intent pickerIntent = new Intent(context, Widget3NotePickerActivity.class);
					pickerIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
					PendingIntent noteIntent = PendingIntent.getActivity( context,
																id,
																pickerIntent,
																PendingIntent.FLAG_UPDATE_CURRENT);
					views.setOnClickPendingIntent(buttonLayout, noteIntent);
					appWidgetManager.updateAppWidget(appWidgetIds[i], views);
					
					// Removes the appid, notepath, pageid and thumbpath entries; the isLock entry
					// stays.
					SharedPreferences.Editor prefEditor = pref.edit();
					prefEditor.remove("appid_"+id);
					prefEditor.remove("notepath_"+id);
					prefEditor.remove("pageid_"+id);
					prefEditor.remove("thumbpath_"+id);
					prefEditor.commit();
					// deleteFile tolerates a null path and returns false in that case.
					deleteFile(thumbPath);
				}
			}
		}
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();

		for( int i = 0; i < appWidgetIds.length; i++)
		{
			String thumbPath = pref.getString("thumbpath_"+appWidgetIds[i], null);
			prefEditor.remove("appid_"+appWidgetIds[i]);
			prefEditor.remove("notepath_"+appWidgetIds[i]);
			prefEditor.remove("pageid_"+appWidgetIds[i]);
			prefEditor.remove("thumbpath_"+appWidgetIds[i]);
			// Committed before getAll so the entries just removed no longer count as uses of the
			// thumbnail.
			prefEditor.commit();

			// widget에서만 사용되는 경우 file 제거
			Map<String, ?> prefValues = pref.getAll();
			// Keeps the file while any other stored value still equals its path; e.g. widgets 3
			// and 7 both storing "/t.png": deleting 3 leaves thumbpath_7, so the file stays.
			if (prefValues.containsValue(thumbPath) == false)
				deleteFile(thumbPath);
		}
		super.onDeleted(context, appWidgetIds);
	}
	
	/**
	 * Returns true only when an existing file was deleted; a null path, a missing file or a failed
	 * delete all give false.
	 */
	public static boolean deleteFile(String a_szSrc) 
	{
	    boolean result = false;
	    if (a_szSrc != null) 
	    {
	        File oSrc = new File(a_szSrc);
	        
	        if (oSrc != null && oSrc.exists()) 
	        {
	        	result = oSrc.delete();
	        }
	    }
	    return result;
	}
	
	@Override
	public void onEnabled(Context context) 
	{
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) 
	{
		// Runs after the last instance is gone and clears every key in the file; thumbnail files
		// on disk are not removed here.
		SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.clear();
		prefEditor.commit();
		super.onDisabled(context);
	}
	
	/**
	 * Collects full paths of regular files directly inside the directory whose lowercased name
	 * starts with nameFilter and ends with the lowercased extFilter. nameFilter itself is not
	 * lowercased, so a filter with capitals never matches. Subdirectories are skipped, not
	 * searched, and a path that is not a directory yields an empty vector.
	 */
	private Vector<String> getThumbNailFileNames(String targetDirName, String nameFilter, String extFilter)
	{
		Vector<String> result = new Vector<String>();

		File oDir = new File(targetDirName);
		String extFilterLower = extFilter.toLowerCase();

		if (oDir.isDirectory() == true)
		{
			String szDirName = oDir.getPath();
			String[] arrFiles = oDir.list(null);
			int nFilesCnt = arrFiles.length;
			for (int iFile = 0; iFile < nFilesCnt; iFile++)
			{
				String szName = arrFiles[iFile];
				
				String szFile = new StringBuilder(String.valueOf(szDirName)).append(File.separator).append(szName).toString();
				File oFile = new File(szFile);
				
				boolean bIsDirectory = oFile.isDirectory();
				if (bIsDirectory == false)
				{
					if (szName.toLowerCase().startsWith(nameFilter) == true && szName.toLowerCase().endsWith(extFilterLower) == true)							
					{
						result.add(szFile);
					}
				}
			}		
		}
		return result;
	}
	
	/**
	 * Returns the decoded thumbnail, or the default memo background when the file is missing or
	 * BitmapFactory cannot decode it (decodeFile returns null).
	 */
	private Bitmap getThumbnail(Context context, String thumbPath)
	{
		Bitmap bitmap = null;
		
		// 파일 존재시만
		File thumbFile = new File(thumbPath);
		if(thumbFile.exists() == true)
		{
			// Thumbnail 획득
			bitmap = BitmapFactory.decodeFile(thumbPath);
			
			if(bitmap != null)
			{
				return bitmap;
			}
		}

		// 획득 문제시 Default png 사용
		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.snote_widget_memo_bg);
		return bitmap;
	}
	
	/**
	 * Each call creates a one-shot Timer whose thread sends an explicit update broadcast to this
	 * provider after nDelay milliseconds; synchronized on the class, so concurrent callers
	 * schedule one at a time.
	 */
	public static synchronized void sendWidgetUpdate(long nDelay)
	{
		Timer timer = new Timer();
		final Timer widgetUpdateTimer = timer;
		
		TimerTask tt = new TimerTask()
		{
			@Override
			public void run()
			{
				Intent widgetUpdateIntent = new Intent(SNote.getInstance().getApplicationContext(), SNoteWidgetProvider3.class);
				widgetUpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				SNote.getInstance().getApplicationContext().sendBroadcast(widgetUpdateIntent);
				// Cancelling after the send ends the timer's thread, since the task is not
				// rescheduled.
				widgetUpdateTimer.cancel();
			}
		};
		
		timer.schedule(tt, nDelay);		
	}
	
	/**
	 * Converts the caller's Uri extras into the path strings initWidget reads, then broadcasts
	 * APPWIDGET_INIT for widgetId; the work runs on a new timer thread with no delay.
	 */
	public static synchronized void sendWidgetInit(int widgetId, Intent data)
	{
		Timer timer = new Timer();
		final Timer widgetUpdateTimer = timer;
		
		TimerTask tt = new TimerTask()
		{
			@Override
			public void run()
			{
				Uri uri = (Uri) data.getExtras().get(Intent.EXTRA_STREAM);
				Uri thumbPath = (Uri) data.getExtras().get("thumbnail");
				String pageId = data.getExtras().getString("page_id");
				Boolean isLock = data.getExtras().getBoolean("SnbFileLock");
				String path = uri.getPath();
				String thumb = thumbPath.getPath();
				
				Intent widgetUpdateIntent = new Intent(SNote.getInstance().getApplicationContext(), SNoteWidgetProvider3.class);
				widgetUpdateIntent.putExtra(Intent.EXTRA_STREAM, path);
				widgetUpdateIntent.putExtra("thumbnail", thumb);
				widgetUpdateIntent.putExtra("page_id", pageId);
				widgetUpdateIntent.putExtra("SnbFileLock", isLock);
				widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
				widgetUpdateIntent.setAction("android.appwidget.action.APPWIDGET_INIT");
				SNote.getInstance().getApplicationContext().sendBroadcast(widgetUpdateIntent);
				widgetUpdateTimer.cancel();
			}
		};
		
		timer.schedule(tt, 0);
	}
	
	/**
	 * Offers no binding; it exists so that, once started by onUpdate, it receives configuration
	 * changes and asks for a redraw.
	 */
	public static class SNoteWidgetService extends Service {
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onCreate() {
			super.onCreate();
		}
		@Override
		public void onConfigurationChanged(Configuration newConfig)
		{
			// Delay 0 redraws all instances as soon as the timer thread runs.
			SNoteWidgetProvider3.sendWidgetUpdate(0);
			super.onConfigurationChanged(newConfig);
		}
	}
	
}

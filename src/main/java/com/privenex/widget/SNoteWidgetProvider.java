/*
 * Drives a two-page widget, switched by a ViewFlipper, whose grids list templates and saved notes;
 * the rows come from the two RemoteViewsService classes, and taps return here as broadcasts that
 * open UxInboundLauncherActivity. onEnabled starts a half-hourly alarm and two content observers
 * that keep the note grid current, and onDisabled tears them down. sendWidgetUpdate lets other
 * code force the note grid to reload.
 */
package com.privenex.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

import com.privenex.SNote;
import com.privenex.note.UxInboundLauncherActivity;
import com.sec.android.app.snotebook.R;

public class SNoteWidgetProvider extends AppWidgetProvider {

	public static final String MODE_SELECT = "android.intent.action.snote.WIDGET_SELECT_MODE";
	public static final String TEMPLATE_CLICK_ACTION = "android.intent.action.snote.TEMPLATE_CLICK";
	public static final String NOTE_CLICK_ACTION = "android.intent.action.snote.NOTE_CLICK";
	public static final String ALARM_ACTION = "android.intent.action.snote.SNOTE_WIDGET_ALARM";
	
	/**
	 * Static because the system makes a new provider object for each broadcast; these are set in
	 * onEnabled and cleared in onDisabled.
	 */
	private static ContentObserver mSNoteObserver;
	private static ContentObserver mSNoteExternalObserver;
	private static PendingIntent mAlarmIntent;
	
	public SNoteWidgetProvider() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		Log.d("SNoteWidgetProvider",action);
		if (action.equals("com.sec.android.widgetapp.APPWIDGET_RESIZE")) {
			// Resize broadcasts are ignored
		} else if (action.equals(MODE_SELECT)) {
			final Bundle bundle = intent.getExtras();
			if (bundle != null) {
				AppWidgetManager oWManager = AppWidgetManager.getInstance(context);
				// getInt returns 0 when the id is missing.
				int wid = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
				RemoteViews oViews = new RemoteViews(context.getPackageName(), R.layout.snote_widget_layout);
				// Flips to the other page, then widgetUpdate rebinds adapters and click templates
				// for this id.
				oViews.showNext(R.id.widget_viewflipper);
				oWManager.updateAppWidget(wid, oViews);
				widgetUpdate(context, oWManager, wid);
			}

		} else if (action.equals(NOTE_CLICK_ACTION)) {
			Intent snoteIntent = new Intent(context, UxInboundLauncherActivity.class);
			snoteIntent.setAction("android.intent.action.snote.launchbyshortcut");
			// key_filename arrives in the fill-in extras merged into the NOTE_CLICK template by
			// the tapped grid item; it is null if the item set none.
			snoteIntent.putExtra("key_filename", intent.getStringExtra("key_filename"));
			snoteIntent.putExtra("from_widget", true);
			snoteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(snoteIntent);
		} else if (action.equals(TEMPLATE_CLICK_ACTION)) {
			
			Intent snoteIntent = new Intent(context, UxInboundLauncherActivity.class);
			snoteIntent.setAction("android.intent.action.snote.CREATE_NEW_NOTE");
			// template_type likewise comes from the tapped template item, defaulting to 0.
			snoteIntent.putExtra("template_type", intent.getIntExtra("template_type", 0));
			snoteIntent.putExtra("from_widget", true);			
			snoteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(snoteIntent);
		} else if(action.equals(ALARM_ACTION)) {		
			// The periodic alarm reuses onUpdate for every placed instance.
			AppWidgetManager oMgr = AppWidgetManager.getInstance(context);
			ComponentName component = new ComponentName(context, SNoteWidgetProvider.class);
			int[] appWidgetIds = oMgr.getAppWidgetIds(component);
			onUpdate(context, oMgr, appWidgetIds);
		}else {
			
			// Only this last branch reaches the base class, so standard update, enable and disable
			// broadcasts still reach their callbacks while resize broadcasts do not.
			super.onReceive(context, intent);
		}

	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			widgetUpdate(context, appWidgetManager, appWidgetId);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE);
		Intent intent = new Intent(context, SNoteWidgetProvider.class);
		intent.setAction(ALARM_ACTION);
		// Request code 0 with no extras; onDisabled cancels the alarm through this same object.
		mAlarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);		
		
		// ELAPSED_REALTIME does not wake the device; the first refresh comes 10 seconds after
		// enabling, then one every half hour.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + 10*1000,  AlarmManager.INTERVAL_HALF_HOUR, mAlarmIntent);
		
		// Observers are registered only here, when the first instance of the widget is placed.
		setObserver(context);
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		// Each observer is released only if it was set, so a disable with no prior enable in this
		// process skips it; the alarm is rebuilt from its intent if needed and always cancelled.
		if(mSNoteObserver != null) {
			ContentResolver cr = context.getContentResolver();
			cr.unregisterContentObserver(mSNoteObserver);
			mSNoteObserver = null;
		}
		
		if(mSNoteExternalObserver != null) {
			ContentResolver cr = context.getContentResolver();
			cr.unregisterContentObserver(mSNoteExternalObserver);
			mSNoteExternalObserver = null;
		}
		
		if(mAlarmIntent == null) {
			Intent intent = new Intent(context, SNoteWidgetProvider.class);
			intent.setAction(ALARM_ACTION);
			mAlarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		}
		
		if(mAlarmIntent != null) {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE);			
			alarmManager.cancel(mAlarmIntent);
			mAlarmIntent = null;
		}
		
		super.onDisabled(context);
	}

	private void widgetUpdate(Context context, AppWidgetManager oWManager, int wid) {
		Log.d("SNoteWidgetProvider","Widget Update Start : "+wid);
		RemoteViews oViews = new RemoteViews(context.getPackageName(), R.layout.snote_widget_layout);

		Intent templateIntent = new Intent(context, SNoteTemplateWidgetService.class);
		templateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
		// Writing the intent, extras included, into its data URI makes each widget's intent
		// distinct, since intent equality ignores extras; otherwise all widgets would share one
		// adapter.
		templateIntent.setData(Uri.parse(templateIntent.toUri(Intent.URI_INTENT_SCHEME)));
		oViews.setRemoteAdapter(R.id.widget_gridview_template, templateIntent);

		Intent templateClickIntent = new Intent(context, SNoteWidgetProvider.class);
		templateClickIntent.setAction(TEMPLATE_CLICK_ACTION);
		templateClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
		templateClickIntent.setData(Uri.parse(templateClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		// The template and note click intents both use request code wid but differ in action and
		// data, so they remain separate PendingIntents.
		PendingIntent pti = PendingIntent.getBroadcast(context, wid, templateClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		oViews.setPendingIntentTemplate(R.id.widget_gridview_template, pti);

		Intent noteIntent = new Intent(context, SNoteNoteWidgetService.class);
		noteIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
		noteIntent.setData(Uri.parse(noteIntent.toUri(Intent.URI_INTENT_SCHEME)));
		oViews.setRemoteAdapter(R.id.widget_gridview_note, noteIntent);
		// widget_note_empty is shown while the note adapter reports no items.
		oViews.setEmptyView(R.id.widget_gridview_note, R.id.widget_note_empty);

		Intent noteClickIntent = new Intent(context, SNoteWidgetProvider.class);
		noteClickIntent.setAction(NOTE_CLICK_ACTION);
		noteClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
		noteClickIntent.setData(Uri.parse(noteClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent ntc = PendingIntent.getBroadcast(context, wid, noteClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		oViews.setPendingIntentTemplate(R.id.widget_gridview_note, ntc);
		
		Intent templateSelect = new Intent(context, SNoteWidgetProvider.class);
		templateSelect.setAction(MODE_SELECT);
		templateSelect.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
		// One PendingIntent serves both mode buttons, so either of them flips the page.
		PendingIntent modeChange = PendingIntent.getBroadcast(context, wid, templateSelect, PendingIntent.FLAG_UPDATE_CURRENT);
		oViews.setOnClickPendingIntent(R.id.select_mode_button_template, modeChange);
		oViews.setOnClickPendingIntent(R.id.select_mode_button_note, modeChange);

		oWManager.updateAppWidget(wid, oViews);
	}
	
	private static void setObserver(Context context) {
		// Captured by both observers so onChange can look up the current widget ids at each
		// change.
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		final ComponentName componentName = new ComponentName(context, SNoteWidgetProvider.class);
		ContentResolver cr = context.getContentResolver();
		if(mSNoteObserver == null) {
			// new Handler() binds to the calling thread's looper, the main thread when reached
			// from onEnabled, so onChange runs there.
			mSNoteObserver = new ContentObserver(new Handler()) {

				@Override
				public void onChange(boolean selfChange) {
					Log.e("SNoteWidgetProvider","SNote Observer Change");
					int[] ids = appWidgetManager.getAppWidgetIds(componentName);

					for(int id : ids) {
						Log.e("SNoteWidgetProvider", "wigetID:"+id);
						// Makes the note factory reload through onDataSetChanged; the template
						// grid is left as it is.
						appWidgetManager.notifyAppWidgetViewDataChanged(id, R.id.widget_gridview_note);
					}
					
					super.onChange(selfChange);
				}

			};
		}
		
		if(mSNoteExternalObserver == null) {
			mSNoteExternalObserver = new ContentObserver(new Handler()) {

				@Override
				public void onChange(boolean selfChange) {
					Log.e("SNoteWidgetProvider","External Observer Change");
					int[] ids = appWidgetManager.getAppWidgetIds(componentName);
					
					for(int id : ids) {
						appWidgetManager.notifyAppWidgetViewDataChanged(id, R.id.widget_gridview_note);
					}
					
					super.onChange(selfChange);
				}

			};
		}
		Log.d("SNoteWidgetProvider","registerContentObserver");
		// Passing true also reports changes at URIs beneath each of the two paths.
		cr.registerContentObserver(Uri.parse("content://com.privenex.provider.SNoteProvider/fileMgr"), true, mSNoteObserver);
		cr.registerContentObserver(Uri.parse("content://com.privenex.provider.SNoteProvider/fileMgrExternal"), true, mSNoteExternalObserver);
	}

	
	public static void sendWidgetUpdate() {
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(SNote.getInstance().getApplicationContext());
		final ComponentName componentName = new ComponentName(SNote.getInstance().getApplicationContext(), SNoteWidgetProvider.class);
		
		// Same refresh the observers do, applied to all widget ids at once, using the application
		// context from SNote.getInstance().
		appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(componentName), R.id.widget_gridview_note);
	}
	
}

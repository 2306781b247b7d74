/*
 * Runs a home-screen widget that starts a new note in one of five start modes, using the template
 * index stored under select_template in the DirectWidget preferences. widgetUpdate reads that
 * index, shows the matching thumbnail and wires every button to a broadcast back to this provider.
 * onReceive turns those broadcasts into activity launches. Tapping the thumbnail opens
 * UiWidgetSelectTemplate, and a TEMPLATE_SELECT broadcast redraws every instance, so the stored
 * index is the only state the paths share.
 */
package com.privenex.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.note.UxInboundLauncherActivity;
import com.sec.android.app.snotebook.R;

public class SNoteDirectWidgetProvider extends AppWidgetProvider {

	/**
	 * Actions of the broadcasts this provider handles; START_DIRECT_TEMPLATE and
	 * START_DIRECT_SNOTE are sent by the widget's own buttons.
	 */
	public static final String TEMPLATE_SELECT = "android.intent.action.snote.WIDGET_DIRECT_SELECT";
	public static final String START_DIRECT_SNOTE = "android.intent.action.snote.START_DIRECT_SNOTE";
	public static final String START_DIRECT_TEMPLATE = "android.intent.action.snote.START_DIRECT_TEMPLATE";
	
	/**
	 * Thumbnail per template, indexed by the stored select_template value and kept parallel to
	 * mTemplates, so one index picks both the picture and the template. Both arrays hold nine
	 * entries, so valid indices are 0 to 8.
	 */
	private static Integer[] mThumbnails = { R.drawable.snote_thumbnail_bg_01, R.drawable.snote_thumbnail_bg_02, R.drawable.snote_thumbnail_bg_03,
			R.drawable.snote_thumbnail_bg_04, R.drawable.snote_thumbnail_bg_05, R.drawable.snote_thumbnail_bg_06,
			R.drawable.snote_thumbnail_bg_07, R.drawable.snote_thumbnail_bg_08, R.drawable.snote_thumbnail_bg_11 };
	
	/**
	 * TemplateType ordinals sent as template_type; index 7 holds MEMO, the index the code treats
	 * specially.
	 */
	private static Integer[] mTemplates = { CoCoreFunctionInterface.TemplateType.NOTE.ordinal(), CoCoreFunctionInterface.TemplateType.FREENOTE.ordinal(),
			CoCoreFunctionInterface.TemplateType.MEETING_NOTE.ordinal(), CoCoreFunctionInterface.TemplateType.MAGAZINE.ordinal(),
			CoCoreFunctionInterface.TemplateType.DIARY.ordinal(), CoCoreFunctionInterface.TemplateType.RECIPE.ordinal(),
			CoCoreFunctionInterface.TemplateType.TRAVEL.ordinal(), CoCoreFunctionInterface.TemplateType.MEMO.ordinal(),
			CoCoreFunctionInterface.TemplateType.BIRTHDAY.ordinal() };
	
	/**
	 * Start modes whose ordinals are sent as start_type, so reordering them changes what the
	 * launched activity receives.
	 */
	public enum DirectType {
        DRAWING,
	    TEXT,
	    INSERT,
	    VOICE,
	    SEARCH,
	};

	public SNoteDirectWidgetProvider() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		final Bundle bundle = intent.getExtras();
		AppWidgetManager oMgr = AppWidgetManager.getInstance(context);
		Log.e("SNoteDirectWidgetProvider", action);
		// Without extras no action is handled, but the broadcast still reaches super.onReceive
		// below.
		if (bundle != null) {
			if (action.equals(START_DIRECT_TEMPLATE)) {
				// The widget id defaults to 0 if absent; it and the tapped view's source bounds
				// are forwarded to the picker.
				int wid = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

				Intent selectTemplate = new Intent(context, UiWidgetSelectTemplate.class);
				selectTemplate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				selectTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
				selectTemplate.putExtra("widget_rect", intent.getSourceBounds());
				context.startActivity(selectTemplate);
			} else if (action.equals(START_DIRECT_SNOTE)) {
				SharedPreferences prefs = context.getSharedPreferences("DirectWidget", android.content.Context.MODE_PRIVATE);
				// The template is read at tap time rather than stored in the button's intent, so a
				// new choice applies even before the widget is redrawn.
				int nType = prefs.getInt("select_template", 0);
				// For index 7 the voice and insert modes return without launching anything;
				// widgetUpdate dims the photo and voice icons for the same index.
				if (nType == 7) {
					if(  (bundle.getInt("start_type", 0) == DirectType.VOICE.ordinal())
					  || (bundle.getInt("start_type", 0) == DirectType.INSERT.ordinal()) ) {
						return;
					}

					// Drawing, text and search still open a new note for this index.
					Intent snoteIntent = new Intent(context, UxInboundLauncherActivity.class);
					snoteIntent.setAction("android.intent.action.snote.CREATE_NEW_NOTE");
					snoteIntent.putExtra("template_type", mTemplates[nType]);
					snoteIntent.putExtra("from_widget", true);
					snoteIntent.putExtra("start_type", bundle.getInt("start_type", 0));
					snoteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(snoteIntent);

				} else {
					Intent snoteIntent = new Intent(context, UxInboundLauncherActivity.class);
					snoteIntent.setAction("android.intent.action.snote.CREATE_NEW_NOTE");
					// Example: a stored 3 sends MAGAZINE's ordinal, and start_type passes on the
					// button's DirectType ordinal, defaulting to DRAWING's 0.
					snoteIntent.putExtra("template_type", mTemplates[nType]);
					snoteIntent.putExtra("from_widget", true);
					snoteIntent.putExtra("start_type", bundle.getInt("start_type", 0));
					snoteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(snoteIntent);
				}
			} else if (action.equals(TEMPLATE_SELECT)) {
				// Every placed instance is redrawn, because all of them show the same stored
				// template.
				ComponentName component = new ComponentName(context, SNoteDirectWidgetProvider.class);
				int[] appWidgetIds = oMgr.getAppWidgetIds(component);
				for (int appWidgetID : appWidgetIds) {
					widgetUpdate(context, oMgr, appWidgetID);
				}
			}
		}
		// Passing the broadcast on lets the base class dispatch the standard widget broadcasts to
		// onUpdate and the other callbacks.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Each id is rebuilt the same way the TEMPLATE_SELECT path does it.
		for (int appWidgetID : appWidgetIds) {
			widgetUpdate(context, appWidgetManager, appWidgetID);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	/**
	 * Builds a complete RemoteViews for one widget and pushes it; updateAppWidget replaces the
	 * previous views, so visibility, thumbnail and every click intent are set again on each call.
	 */
	private void widgetUpdate(Context context, AppWidgetManager oWManager, int wid) {
		SharedPreferences prefs = context.getSharedPreferences("DirectWidget", android.content.Context.MODE_PRIVATE);
		int nType = prefs.getInt("select_template", 0);
		RemoteViews oViews = new RemoteViews(context.getPackageName(), R.layout.snote_direct_widget_layout);
		
		if (nType == 7) {
			// Photo and voice shown dimmed
			oViews.setViewVisibility(R.id.widget_direct_icon_photo, View.GONE);
			oViews.setViewVisibility(R.id.widget_direct_icon_photo_dim, View.VISIBLE);
			oViews.setViewVisibility(R.id.widget_direct_icon_voice, View.GONE);
			oViews.setViewVisibility(R.id.widget_direct_icon_voice_dim, View.VISIBLE);
		} else {
			// Photo and voice shown enabled
			oViews.setViewVisibility(R.id.widget_direct_icon_photo, View.VISIBLE);
			oViews.setViewVisibility(R.id.widget_direct_icon_photo_dim, View.GONE);
			oViews.setViewVisibility(R.id.widget_direct_icon_voice, View.VISIBLE);
			oViews.setViewVisibility(R.id.widget_direct_icon_voice_dim, View.GONE);
		}
		
		setImageStatus(context, oViews, nType);
		setPendingIntent(context, wid, oViews, nType);
		oWManager.updateAppWidget(wid, oViews);
	}

	private void setImageStatus(Context context, RemoteViews oViews, int select) {
		// Indexes mThumbnails directly, so the stored value must lie within 0 to 8.
		oViews.setImageViewResource(R.id.widget_direct_template, mThumbnails[select]);
	}

	private void setPendingIntent(Context context, int wid, RemoteViews oViews, int select) {
		Intent templateSelectNewImage = new Intent(context, SNoteDirectWidgetProvider.class);
		templateSelectNewImage.setAction(START_DIRECT_TEMPLATE);
		templateSelectNewImage.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);

		// Request code wid keeps each widget's picker intent apart; PendingIntent matching ignores
		// extras, so with one shared code FLAG_UPDATE_CURRENT would give every widget the last
		// one's id.
		PendingIntent pi = PendingIntent.getBroadcast(context, wid, templateSelectNewImage, PendingIntent.FLAG_UPDATE_CURRENT);
		oViews.setOnClickPendingIntent(R.id.widget_direct_template, pi);
		
		/////// new SNote  start ///////////////////////////////////////
		Intent templateSelectDrawingNewImage = new Intent(context, SNoteDirectWidgetProvider.class);
		templateSelectDrawingNewImage.setAction(START_DIRECT_SNOTE);
		templateSelectDrawingNewImage.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
		templateSelectDrawingNewImage.putExtra("start_type", DirectType.DRAWING.ordinal());

		// The five mode buttons share one action and differ only in extras, so each needs its own
		// code, wid*5+k with k the button's place: widget 3 uses 15 to 19 and widget 4 starts at
		// 20, so no two collide. The picker intent above has another action, so equal numbers
		// there do not clash.
		PendingIntent piDraw = PendingIntent.getBroadcast(context, wid*5, templateSelectDrawingNewImage, PendingIntent.FLAG_UPDATE_CURRENT);
		oViews.setOnClickPendingIntent(R.id.widget_direct_drawing, piDraw);
				
		Intent templateSelectTextNewImage = new Intent(context, SNoteDirectWidgetProvider.class);
		templateSelectTextNewImage.setAction(START_DIRECT_SNOTE);
		templateSelectTextNewImage.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
		templateSelectTextNewImage.putExtra("start_type", DirectType.TEXT.ordinal());

		PendingIntent piText = PendingIntent.getBroadcast(context, wid*5+1, templateSelectTextNewImage, PendingIntent.FLAG_UPDATE_CURRENT);
		oViews.setOnClickPendingIntent(R.id.widget_direct_text, piText);
		
		// insert
		Intent templateSelectInsertNewImage = new Intent(context, SNoteDirectWidgetProvider.class);
		templateSelectInsertNewImage.setAction(START_DIRECT_SNOTE);
		templateSelectInsertNewImage.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
		templateSelectInsertNewImage.putExtra("start_type", DirectType.INSERT.ordinal());
		
		PendingIntent piInsert = PendingIntent.getBroadcast(context, wid*5+2, templateSelectInsertNewImage, PendingIntent.FLAG_UPDATE_CURRENT);
		oViews.setOnClickPendingIntent(R.id.widget_direct_insert, piInsert);
		
		// Voice
		Intent templateSelectVoiceImage = new Intent(context, SNoteDirectWidgetProvider.class);
		templateSelectVoiceImage.setAction(START_DIRECT_SNOTE);
		templateSelectVoiceImage.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
		templateSelectVoiceImage.putExtra("start_type", DirectType.VOICE.ordinal());

		PendingIntent piVoice = PendingIntent.getBroadcast(context, wid*5+3, templateSelectVoiceImage, PendingIntent.FLAG_UPDATE_CURRENT);
		oViews.setOnClickPendingIntent(R.id.widget_direct_voice, piVoice);
		
		// Search
		Intent templateSelectSearchImage = new Intent(context, SNoteDirectWidgetProvider.class);
		templateSelectSearchImage.setAction(START_DIRECT_SNOTE);
		templateSelectSearchImage.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
		templateSelectSearchImage.putExtra("start_type", DirectType.SEARCH.ordinal());

		PendingIntent piSearch = PendingIntent.getBroadcast(context, wid*5+4, templateSelectSearchImage, PendingIntent.FLAG_UPDATE_CURRENT);
		oViews.setOnClickPendingIntent(R.id.widget_direct_search, piSearch);
		/////// new SNote  end ///////////////////////////////////////

	}

}

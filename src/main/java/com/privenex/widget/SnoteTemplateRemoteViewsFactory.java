/*
 * Feeds a collection widget a fixed list of nine template choices. Each position maps to a title
 * string, a background image and a TemplateType, and clicking a cell sends that type's ordinal as
 * the "template_type" fill-in extra. No data is loaded, so onDataSetChanged and onDestroy have
 * nothing to do.
 */
package com.privenex.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.privenex.common.CoCoreFunctionInterface.TemplateType;
import com.sec.android.app.snotebook.R;

class SnoteTemplateRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory
{
	private static final String TAG = "SNoteTemplateWidgetService";
	
	private Context mContext;
    private int mAppWidgetId;

    public SnoteTemplateRemoteViewsFactory(Context context, Intent intent)
    {
    	mContext = context;
    	// Used only in log messages here.
    	mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    public void onCreate()
    {
    	Log.d(TAG, "onCreate() : " + mAppWidgetId);
    }

	@Override
	public void onDataSetChanged() {
		
	}

	@Override
    public void onDestroy()
    {
		
    }

	@Override
    public int getCount()
    {
        // Must match the cases in getViewAt, where positions 0 to 8 each have their own template.
        return 9;
    }

	@Override
    public RemoteViews getViewAt(int position)
    {
		Log.d(TAG, "getViewAt() : appId = " + mAppWidgetId + " position = " + position);
		// NONE is only a starting value; the switch replaces it for every position from 0 to 8.
		TemplateType type = TemplateType.NONE;
		RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_template_item);
		
		int text = 0;
		int image = 0;
		switch (position) 
		{
			case 0:
				text = R.string.template_title_note;
				image = R.drawable.snote_thumbnail_bg_01;
				type = TemplateType.NOTE;
				break;
			case 1:
				text = R.string.template_title_freenote;
				image = R.drawable.snote_thumbnail_bg_02;
				type = TemplateType.FREENOTE;
				break;
			case 2:
				text = R.string.template_title_meeting;
				image = R.drawable.snote_thumbnail_bg_03;
				type = TemplateType.MEETING_NOTE;
				break;
			case 3:
				text = R.string.template_title_magazine;
				image = R.drawable.snote_thumbnail_bg_04;
				type = TemplateType.MAGAZINE;
				break;
			case 4:
				text = R.string.template_title_diary;
				image = R.drawable.snote_thumbnail_bg_05;
				type = TemplateType.DIARY;
				break;
			case 5:
				text = R.string.template_title_recipe;
				image = R.drawable.snote_thumbnail_bg_06;
				type = TemplateType.RECIPE;
				break;
			case 6:
				text = R.string.template_title_travel;
				image = R.drawable.snote_thumbnail_bg_07;
				type = TemplateType.TRAVEL;
				break;
			case 7:
				text = R.string.template_title_memo;
				image = R.drawable.snote_thumbnail_bg_08;
				type = TemplateType.MEMO;
				break;
			case 8:
				text = R.string.template_title_birthday;
				image = R.drawable.snote_thumbnail_bg_09;
				type = TemplateType.BIRTHDAY;
				break;
		}
		
		Intent intent = new Intent();
		// The ordinal is sent, not the enum, so the receiver must rebuild the type from the same
		// TemplateType order. Reordering that enum changes which template a cell opens.
		intent.putExtra("template_type", type.ordinal());
		rv.setOnClickFillInIntent(R.id.widget_template_button, intent);
		
		rv.setTextViewText(R.id.widget_template_text, mContext.getText(text));
		rv.setImageViewResource(R.id.widget_template_image, image);
		
        return rv;
    }

	@Override
    public RemoteViews getLoadingView()
    {
		// The loading placeholder reuses the item layout with no text or image set.
		return new RemoteViews(mContext.getPackageName(), R.layout.widget_template_item);
    }

	@Override
    public int getViewTypeCount()
    {
        return 1;
    }

	@Override
    public long getItemId(int position)
    {
        // The list never changes, so each position serves as its id.
        return position;
    }

	@Override
    public boolean hasStableIds()
    {
        return false;
    }
}

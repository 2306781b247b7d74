/*
 * Lets the user pick one of nine background templates for an app widget. onCreate reads the widget
 * id and a "widget_rect" bounds from the launching intent, then fills a grid through
 * WidgetPopupAdapter, which marks the template stored under "select_template" in the
 * "DirectWidget" preferences. Tapping a thumbnail writes its position there, broadcasts
 * WIDGET_DIRECT_SELECT with the widget id to SNoteDirectWidgetProvider and closes the activity.
 * onAttachedToWindow places the window relative to the widget's bounds.
 */
package com.privenex.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sec.android.app.snotebook.R;

public class UiWidgetSelectTemplate extends Activity {

	public class WidgetPopupAdapter extends BaseAdapter {

		/**
		 * Order matters: the stored template value is the array position, so the ninth entry,
		 * snote_thumbnail_bg_11, is saved as 8.
		 */
		private Integer[] mThumbnails = { R.drawable.snote_thumbnail_bg_01, R.drawable.snote_thumbnail_bg_02,
				R.drawable.snote_thumbnail_bg_03, R.drawable.snote_thumbnail_bg_04, R.drawable.snote_thumbnail_bg_05,
				R.drawable.snote_thumbnail_bg_06, R.drawable.snote_thumbnail_bg_07, R.drawable.snote_thumbnail_bg_08,
				R.drawable.snote_thumbnail_bg_11 };

		private Context mContext;
		/**
		 * Holds only the wrapper from the most recent getView call; each row keeps its own wrapper
		 * in its view tag.
		 */
		private widgetItemViewWrapper mWrapper;

		/**
		 * Constructor
		 */
		public WidgetPopupAdapter(Context c) {
			mContext = c;
		}

		/**
		 * @return the number of images
		 */
		public int getCount() {
			return mThumbnails.length;
		}

		/**
		 * @return null
		 */
		public Object getItem(int position) {
			// The grid works from positions alone, so no item object or id is supplied.
			return null;
		}

		/**
		 * @return 0
		 */
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * @return the template item view for the given position
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final LayoutInflater oInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Recycled rows reuse the wrapper from their tag, so the child lookups happen once per
			// row view.
			if (convertView == null) {
				convertView = oInflater.inflate(R.layout.widget_popup_item, parent, false);

				mWrapper = new widgetItemViewWrapper(convertView);
				convertView.setTag(mWrapper);
			}
			else {
				mWrapper = (widgetItemViewWrapper) convertView.getTag();
			}

			ImageView imageView = mWrapper.getImageView();
			ImageView selectImageView = mWrapper.getSelectImageView();
			ImageButton imageButton = mWrapper.getImageButton();

			imageView.setImageResource(mThumbnails[position]);

			// 현재 선택된 템플릿에 대해서 체크 표시를 해줌.
			SharedPreferences settings = mContext.getSharedPreferences("DirectWidget", 0);
			// Read on every bind, so the check mark follows the stored value whenever rows are
			// rebound; 0 is the default when nothing has been stored yet.
			int curTemplate = settings.getInt("select_template", 0);

			if (curTemplate == position) {
				selectImageView.setVisibility(View.VISIBLE);
			}
			else {
				selectImageView.setVisibility(View.GONE);
			}

			// A new listener is created on each bind and captures this row's final position.
			imageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int pos = position;
					SharedPreferences sharedPreferences = mContext.getSharedPreferences("DirectWidget", 0);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("select_template", pos);
					// commit() writes synchronously, so the new value is stored before the
					// broadcast is sent.
					editor.commit();

					Intent intent = new Intent(mContext, SNoteDirectWidgetProvider.class);
					intent.setAction("android.intent.action.snote.WIDGET_DIRECT_SELECT");
					// This is INVALID_APPWIDGET_ID when the launching intent did not carry an id.
					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
					mContext.sendBroadcast(intent);
					finish();
				}
			});

			return convertView;
		}
	}

	/**
	 * Looks up each child view on first use and caches it for later binds of the same row.
	 */
	class widgetItemViewWrapper {
		ImageView mImageView, mSelectImageView;
		View mItemView;
		ImageButton mImageButton;

		public widgetItemViewWrapper(View pItemView) {
			this.mItemView = pItemView;
		}

		public ImageView getImageView() {
			if (mImageView == null) {
				mImageView = (ImageView) mItemView.findViewById(R.id.widget_popup_image);
			}

			return mImageView;
		}

		public ImageView getSelectImageView() {
			if (mSelectImageView == null) {
				mSelectImageView = (ImageView) mItemView.findViewById(R.id.widget_popup_image_select);
			}

			return mSelectImageView;
		}

		public ImageButton getImageButton() {
			if (mImageButton == null) {
				mImageButton = (ImageButton) mItemView.findViewById(R.id.widget_popup_button);
			}

			return mImageButton;
		}
	}

	int mAppWidgetId;
	Rect mWidgetRect;

	// ---------------------------------------------------------
	// ACTIVITY LIFE CYCLE
	// ---------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Without an intent or extras, the activity finishes before any content is set.
		if (intent == null) {
			finish();
		}
		else {
			Bundle extras = intent.getExtras();

			if (extras == null) {
				finish();
			}
			else {
				mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				mWidgetRect = (Rect) extras.get("widget_rect");

				setContentView(R.layout.widget_popup);

				GridView gridview = (GridView) findViewById(R.id.widget_popup_gridview);
				gridview.setAdapter(new WidgetPopupAdapter(this));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		Window window = getWindow();
		View dv = window.getDecorView();
		WindowManager.LayoutParams wl = (WindowManager.LayoutParams) dv.getLayoutParams();
		wl.gravity = Gravity.LEFT | Gravity.TOP;
		// Places the top-left corner 20 pixels left of the widget and 20 pixels above its bottom
		// edge; for a rect with left 100 and bottom 300, the window goes to (80, 280).
		wl.x = mWidgetRect.left - 20;
		wl.y = mWidgetRect.bottom - 50 + 30;

		// Reapplies the decor view's params so the new gravity and offsets take effect.
		getWindowManager().updateViewLayout(dv, wl);
	}
}

/*
 * ImageView that draws a state bitmap over its normal image: the disabled bitmap when m_bDisable
 * is set, otherwise the pressed bitmap when m_bPressed is set. UiListViewFlipper writes the public
 * flags and type, then invalidates the view so it redraws.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sec.android.app.snotebook.R;

public class UiImageView extends ImageView {
	private Bitmap m_oBitmap;
	private Bitmap m_oDisableBitmap;
	public boolean m_bPressed;
	public boolean m_bDisable;
	public int type;

	public UiImageView(Context context) {
		super(context);
	}

	public UiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Only this XML-inflation constructor loads the overlay bitmaps; with the other
		// constructors both stay null.
		m_oBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.snotebook_main_note_black);
		m_oDisableBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tw_list_selector_disabled_holo_light);
	}

	public UiImageView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Rect rect;

		// Note thumbnails inset the overlay 1 px on the left and bottom only. Other types inset it
		// on every side, so a 100x80 view gives the rect (4,3)-(96,76).
		if (type == UiListViewFlipper.TYPE_NOTE_CHILD) {
			rect = new Rect(1, 0, getWidth(), getHeight() - 1);
		} else {
			rect = new Rect(4, 3, getWidth() - 4, getHeight() - 4);
		}

		// Disabled wins over pressed, and each bitmap is scaled into rect.
		if (m_bDisable) {
			canvas.drawBitmap(m_oDisableBitmap, null, rect, null);
		} else if (m_bPressed) {
			canvas.drawBitmap(m_oBitmap, null, rect, null);

		}
	}
}

/*
 * Shape preview built on the sdraw pen setting preview, drawn on a hardware layer with a fixed
 * stroke. Sizing and drawing pass straight to the parent class.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.samsung.sdraw.PenSettingPreView;

public class UiShapeSettingPreview extends PenSettingPreView
{
	Context context;

	public UiShapeSettingPreview(Context context)
	{
		super(context);
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		this.context = context;

		// All five points lie at y 82, so the stroke is a straight horizontal line from x 28 to
		// 402 through 228. The endpoints come in pairs one pixel apart.
		PointF[] point = new PointF[5];
		point[0]  = new PointF(28, 82);
		point[1]  = new PointF(29, 82);
		point[2]  = new PointF(228, 82);
		point[3]  = new PointF(401, 82);
		point[4]  = new PointF(402, 82);
		setStrokePoint(point);

		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}
}

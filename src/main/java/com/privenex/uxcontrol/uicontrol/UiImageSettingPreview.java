/*
 * Preview view that, when built, turns on a hardware layer and gives the base preview class a
 * fixed five-point stroke path. Size changes and drawing go straight to the base class.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.samsung.sdraw.PenSettingPreView;

public class UiImageSettingPreview extends PenSettingPreView
																{
	Context context;
	
	public UiImageSettingPreview(Context context) {
		
		super(context);
		
		this.setLayerType(LAYER_TYPE_HARDWARE, null);
		
		this.context = context;
		
		float x1 = 27;
		float y1 = 67;
		
		float y2 = 67;
		float x2 = 3;
		
		float x3 = 214;
		float y3 = 67;
		
		float x4 = 429;
		float y4 = 67;
		
		float x5 = 405;
		float y5 = 67;
		
		// All five points have y = 67, so the path is a flat horizontal stroke. Its x values run
		// 27, 3, 214, 429, 405 in array order.
		PointF[] points = {new PointF(x1, y1), 
						   new PointF(x2, y2), 
						   new PointF(x3, y3), 
						   new PointF(x4, y4), 
						   new PointF(x5, y5)};
		
		this.setStrokePoint(points);
		this.setLayerType(LAYER_TYPE_HARDWARE, null);
	}
	
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);
		
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}
}

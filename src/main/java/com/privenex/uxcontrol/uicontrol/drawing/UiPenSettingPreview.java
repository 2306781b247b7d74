/*
 * Pen preview view that draws a sample stroke whose points depend on the pen type, relying on the
 * library preview for drawing and sizing.
 */
package com.privenex.uxcontrol.uicontrol.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.samsung.sdraw.PenSettingPreView;

public class UiPenSettingPreview extends PenSettingPreView{
    Context context;
    
    public UiPenSettingPreview(Context context) {
        super(context);
        // A software layer makes this view render without hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE , null);
        this.context = context;
        setLayerType(LAYER_TYPE_SOFTWARE , null);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
    }
    
    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
    }
    
    /**
     * Type 0 and types 1 or 2 each get five sample points that differ only in the fourth; any
     * other type gets four. The points are set before the type.
     */
    public void setPenType(int a_nPenType) 
    {
        if(a_nPenType == 0) {
            PointF[] p = { new PointF(65, 77), new PointF(153, 40), new PointF(268, 85), new PointF(376, 65),new PointF(375, 65) };
            setStrokePoint(p);
        } else if(a_nPenType == 1 || a_nPenType == 2) {
            PointF[] p = { new PointF(65, 77), new PointF(153, 40), new PointF(268, 85), new PointF(336, 77), new PointF(375, 65) };
            setStrokePoint(p);
        } else {
            PointF[] p = { new PointF(65, 77), new PointF(153, 40), new PointF(268, 85), new PointF(376, 65) };
            setStrokePoint(p);
        }
        setType(a_nPenType);
    }
}

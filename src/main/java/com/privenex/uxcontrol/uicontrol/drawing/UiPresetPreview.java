/*
 * Preview view for a pen preset, drawing its stroke through either a fixed spot or caller-given
 * points on a software layer.
 */
package com.privenex.uxcontrol.uicontrol.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.samsung.sdraw.PenSettingPreView;

public class UiPresetPreview extends PenSettingPreView {
    
        public UiPresetPreview(Context context) {
            super(context);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // Two identical points give a stroke that starts and ends at one spot.
            PointF[] p = { new PointF(45, 50), new PointF(45, 50) };
            setStrokePoint(p);
        }
        
        /**
         * Uses only the first five entries of point, so the array needs at least five; any further
         * entries are ignored.
         */
        public UiPresetPreview(Context context, PointF[] point) {
            super(context);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            PointF[] p = { point[0], point[1], point[2], point[3], point[4] };
            setStrokePoint(p);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
          super.onSizeChanged(w, h, oldw, oldh);
        }
        
        @Override
        public void onDraw(Canvas canvas){
            super.onDraw(canvas);
        }
    }

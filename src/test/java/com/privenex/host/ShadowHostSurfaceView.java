package com.privenex.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's side of a SurfaceView under Robolectric (registered in robolectric.properties), doing what
 * the platform does: once the view is laid out with a size its surface is created and changed, on detach
 * it is destroyed, and the holder draws into a bitmap the size of the view.
 */
@Implements(SurfaceView.class)
public class ShadowHostSurfaceView extends ShadowView {
    @RealObject SurfaceView surfaceView;
    private final HostHolder holder = new HostHolder();
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void onAttachedToWindow() {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.resize(surfaceView.getWidth(), surfaceView.getHeight());
            }
        };
        surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Implementation
    protected void onDetachedFromWindow() {
        surfaceView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        holder.destroy();
    }

    static class HostHolder implements SurfaceHolder {
        private final List<Callback> callbacks = new ArrayList<Callback>();
        private Bitmap surface;
        private boolean created;

        void resize(int width, int height) {
            if (width <= 0 || height <= 0 || (surface != null && surface.getWidth() == width && surface.getHeight() == height))
                return;
            surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (!created) {
                created = true;
                for (Callback c : new ArrayList<Callback>(callbacks))
                    c.surfaceCreated(this);
            }
            for (Callback c : new ArrayList<Callback>(callbacks))
                c.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
        }

        void destroy() {
            if (!created)
                return;
            created = false;
            for (Callback c : new ArrayList<Callback>(callbacks))
                c.surfaceDestroyed(this);
            surface = null;
        }

        @Override public void addCallback(Callback callback) { if (!callbacks.contains(callback)) callbacks.add(callback); }
        @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) {}
        @Override public void setFixedSize(int width, int height) {}
        @Override public void setSizeFromLayout() {}
        @Override public void setFormat(int format) {}
        @Override public void setKeepScreenOn(boolean screenOn) {}
        @Override public Canvas lockCanvas() { return surface != null ? new Canvas(surface) : null; }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) {}
        @Override public Rect getSurfaceFrame() { return surface != null ? new Rect(0, 0, surface.getWidth(), surface.getHeight()) : new Rect(); }
        @Override public Surface getSurface() { return null; }
    }
}

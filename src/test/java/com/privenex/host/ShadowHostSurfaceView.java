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
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's side of a SurfaceView under Robolectric (registered in robolectric.properties), doing what
 * the platform does: once the view is laid out with a size, the callbacks added to its holder hear that
 * the surface is created and changed, with a holder that draws into a bitmap the size of the view; on
 * detach they hear that it is destroyed.
 */
@Implements(SurfaceView.class)
public class ShadowHostSurfaceView extends ShadowSurfaceView {
    @RealObject SurfaceView surfaceView;
    private final HostSurface surface = new HostSurface();
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                surface.resize(callbacks(), surfaceView.getWidth(), surfaceView.getHeight());
            }
        };
        surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Implementation
    protected void onDetachedFromWindow() {
        surfaceView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        surface.destroy(callbacks());
    }

    private List<SurfaceHolder.Callback> callbacks() {
        return new ArrayList<SurfaceHolder.Callback>(getFakeSurfaceHolder().getCallbacks());
    }

    static class HostSurface implements SurfaceHolder {
        private Bitmap bitmap;
        private boolean created;

        void resize(List<Callback> callbacks, int width, int height) {
            if (width <= 0 || height <= 0 || (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height))
                return;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (!created) {
                created = true;
                for (Callback c : callbacks)
                    c.surfaceCreated(this);
            }
            for (Callback c : callbacks)
                c.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
        }

        void destroy(List<Callback> callbacks) {
            if (!created)
                return;
            created = false;
            for (Callback c : callbacks)
                c.surfaceDestroyed(this);
            bitmap = null;
        }

        @Override public void addCallback(Callback callback) {}
        @Override public void removeCallback(Callback callback) {}
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) {}
        @Override public void setFixedSize(int width, int height) {}
        @Override public void setSizeFromLayout() {}
        @Override public void setFormat(int format) {}
        @Override public void setKeepScreenOn(boolean screenOn) {}
        @Override public Canvas lockCanvas() { return bitmap != null ? new Canvas(bitmap) : null; }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) {}
        @Override public Rect getSurfaceFrame() { return bitmap != null ? new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()) : new Rect(); }
        @Override public Surface getSurface() { return null; }
    }
}

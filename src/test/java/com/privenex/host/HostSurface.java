package com.privenex.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's part of a SurfaceView, which Robolectric leaves out: once the activity's views are laid
 * out, the callbacks added to each SurfaceView's holder hear that its surface is created and changed, with
 * a holder that draws into a bitmap the size of the view.
 */
public class HostSurface implements SurfaceHolder {
    private final Bitmap bitmap;

    private HostSurface(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** Creates the surfaces of the activity's (non-GL) SurfaceViews that have a size. */
    public static void create(Activity activity) {
        for (SurfaceView view : surfaceViews(activity.getWindow().getDecorView(), new ArrayList<SurfaceView>())) {
            // GL surfaces would start a GL thread, which has no EGL here.
            if (view.getWidth() <= 0 || view.getHeight() <= 0 || view instanceof android.opengl.GLSurfaceView)
                continue;
            HostSurface surface = new HostSurface(view.getWidth(), view.getHeight());
            for (Callback c : new ArrayList<Callback>(Shadows.shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
                c.surfaceCreated(surface);
                c.surfaceChanged(surface, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        }
    }

    private static List<SurfaceView> surfaceViews(View view, List<SurfaceView> found) {
        if (view instanceof SurfaceView)
            found.add((SurfaceView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                surfaceViews(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    @Override public void addCallback(Callback callback) {}
    @Override public void removeCallback(Callback callback) {}
    @Override public boolean isCreating() { return false; }
    @Override public void setType(int type) {}
    @Override public void setFixedSize(int width, int height) {}
    @Override public void setSizeFromLayout() {}
    @Override public void setFormat(int format) {}
    @Override public void setKeepScreenOn(boolean screenOn) {}
    @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    @Override public void unlockCanvasAndPost(Canvas canvas) {}
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
    @Override public Surface getSurface() { return null; }
}

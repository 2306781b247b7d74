/*
 * Stand-in for the SamsungAnimation library's SAGLSurface (com.sec.android.samsunganimation, not
 * served): the GL surface that shows the root slide tree. The native renderer is not rebuilt: the
 * GL renderer only clears to the root slide's colour and tells the render notifier that an update
 * is done. Size changes reach onResize on the UI thread. For a software canvas (as when the view is
 * drawn into a bitmap) it paints the visible slides' images into their regions.
 */
package com.sec.android.samsunganimation.glsurface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.sec.android.samsunganimation.basetype.SARect;
import com.sec.android.samsunganimation.slide.SASlide;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SAGLSurface extends GLSurfaceView {
    public interface RenderNotifier {
        void onUpdateFinished();
    }

    private boolean mRendererSet = false;
    private boolean mUpdateListenerEnabled = false;
    private boolean mLogFPS = false;
    private boolean mShowFPS = false;
    private RenderNotifier mRenderNotifier = null;
    private long mFrameCount = 0;

    public SAGLSurface(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public SAGLSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Sets up the EGL surface (alpha channel when translucent, the given depth and stencil bits) and starts rendering. */
    public void initialize(boolean translucent, int depthSize, int stencilSize) {
        if (mRendererSet) {
            return;
        }
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, translucent ? 8 : 0, depthSize, stencilSize);
        if (translucent) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                gl.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                SASlide root = SASlide.getRootSlide();
                float[] c = root != null ? root.getBackgroundColor() : new float[] {0f, 0f, 0f, 1f};
                gl.glClearColor(c[0], c[1], c[2], c[3]);
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
                mFrameCount++;
                if (mLogFPS) {
                    Log.d("SAGLSurface", "frame " + mFrameCount);
                }
                RenderNotifier notifier = mRenderNotifier;
                if (mUpdateListenerEnabled && notifier != null) {
                    notifier.onUpdateFinished();
                }
            }
        });
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        mRendererSet = true;
    }

    /** Called with the new size whenever the surface's size changes. */
    public void onResize(int width, int height) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onResize(w, h);
    }

    @Override
    public void requestRender() {
        if (mRendererSet) {
            super.requestRender();
        }
        postInvalidate();
    }

    /** Takes the animation state of the slide tree for the next frame; the stand-in's slides hold their state already. */
    public void swapAnimationSAGLSurface() {
    }

    public void enableLogFPS(boolean enable) {
        mLogFPS = enable;
    }

    public void enableShowFPS(boolean enable) {
        mShowFPS = enable;
    }

    public void enableUpdateListener(boolean enable) {
        mUpdateListenerEnabled = enable;
    }

    public void setRenderNotifier(RenderNotifier notifier) {
        mRenderNotifier = notifier;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        SASlide root = SASlide.getRootSlide();
        if (root != null) {
            drawSlide(canvas, root, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        if (mShowFPS) {
            Paint text = new Paint();
            text.setColor(Color.WHITE);
            canvas.drawText("frames " + mFrameCount, 10, 20, text);
        }
    }

    private void drawSlide(Canvas canvas, SASlide slide, Paint paint) {
        if (slide.isHidden()) {
            return;
        }
        SARect r = slide.getRegion();
        RectF dst = new RectF(r.mOrigin.mX, r.mOrigin.mY, r.mOrigin.mX + r.mSize.mWidth, r.mOrigin.mY + r.mSize.mHeight);
        int alpha = Math.round(255 * Math.max(0f, Math.min(1f, slide.getOpacity())));
        if (slide.getImage() instanceof Bitmap && !((Bitmap) slide.getImage()).isRecycled()) {
            paint.setAlpha(alpha);
            canvas.drawBitmap((Bitmap) slide.getImage(), null, dst, paint);
        } else {
            float[] c = slide.getBackgroundColor();
            paint.setColor(Color.argb(Math.round(alpha * c[3]), Math.round(255 * c[0]), Math.round(255 * c[1]), Math.round(255 * c[2])));
            canvas.drawRect(dst, paint);
        }
        // Sub-slides in order of their z-order type; equal types keep the order they were added in.
        java.util.ArrayList<SASlide> subSlides = new java.util.ArrayList<SASlide>();
        for (int i = 0; i < slide.getSubSlideCount(); i++) {
            subSlides.add(slide.getSubSlide(i));
        }
        subSlides.sort((a, b) -> Integer.compare(a.getZOrderType(), b.getZOrderType()));
        for (SASlide subSlide : subSlides) {
            drawSlide(canvas, subSlide, paint);
        }
    }
}

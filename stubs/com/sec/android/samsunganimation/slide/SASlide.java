/*
 * Stand-in for the SamsungAnimation library's SASlide (com.sec.android.samsunganimation, not
 * served): a node of the slide tree that the native library renders. It keeps each slide's region,
 * images, look and deform state, and runs animation sets by time: the listener hears the start on
 * the main looper and the end once the set's time has passed, when the last key values of its
 * animations are applied. A set started while another runs on the same slide replaces it, and the
 * replaced one reports nothing more. The deform is kept, not rendered; SAGLSurface paints the
 * slides flat.
 */
package com.sec.android.samsunganimation.slide;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.sec.android.samsunganimation.animation.SAAnimation;
import com.sec.android.samsunganimation.animation.SAAnimationSet;
import com.sec.android.samsunganimation.animation.SAKeyFrameAnimation;
import com.sec.android.samsunganimation.basetype.SAImage;
import com.sec.android.samsunganimation.basetype.SARect;
import com.sec.android.samsunganimation.basetype.SAVector3;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class SASlide {
    private static final HashMap<Integer, WeakReference<SASlide>> sSlides = new HashMap<Integer, WeakReference<SASlide>>();
    private static int sNextHandle = 1;
    private static int sRootHandle = 0;

    private final int mHandle;
    private SASlide mParent = null;
    private final ArrayList<SASlide> mSubSlides = new ArrayList<SASlide>();

    private SARect mRegion = new SARect(0, 0, 0, 0);
    private Object mImage = null;
    private Object mBackFaceImage = null;
    private Rect mTextureRegion = null;
    private Rect mBackFaceTextureRegion = null;
    private boolean mBackFaceImageClear = false;
    private boolean mBackFaceImageFlip = false;
    private float[] mBackgroundColor = {0f, 0f, 0f, 0f};
    private boolean mHidden = false;
    private float mOpacity = 1.0f;
    private float mPivotX = 0.5f;
    private float mPivotY = 0.5f;
    private float mLightPower = 0.0f;
    private boolean mOrthogonal = false;
    private int mZOrderType = 0;
    private float[] mShadowColor = {0f, 0f, 0f, 1f};
    private float mShadowRadius = 0.0f;
    private float mShadowOffsetX = 0.0f;
    private float mShadowOffsetY = 0.0f;
    private float mShadowOpacity = 0.0f;
    private int mDeformType = 0;
    private int mDeformDirection = 0;
    private SAVector3 mDeformRatio = new SAVector3(0f, 0f, 0f);

    private int mAnimationToken = 0;
    private boolean mAnimating = false;

    public SASlide() {
        synchronized (sSlides) {
            mHandle = sNextHandle++;
            sSlides.put(mHandle, new WeakReference<SASlide>(this));
        }
    }

    /** A slide at the given region with the given background colour, added to the slide whose handle is parentHandle (0: none). */
    public SASlide(int type, int parentHandle, float x, float y, float width, float height, float[] color) {
        this();
        setRegion(x, y, width, height);
        setBackgroundColor(color);
        SASlide parent = fromHandle(parentHandle);
        if (parent != null) {
            parent.addSlide(this);
        }
    }

    static SASlide fromHandle(int handle) {
        synchronized (sSlides) {
            WeakReference<SASlide> ref = sSlides.get(handle);
            return ref == null ? null : ref.get();
        }
    }

    /** Makes the slide with this handle the root that is rendered; 0 clears the root. */
    public static void nativeSetRootSlideSASlide(int handle) {
        sRootHandle = handle;
        SASlideManager.getInstance().requestRender();
    }

    public static SASlide getRootSlide() {
        return fromHandle(sRootHandle);
    }

    public int getNativeSlideHandle() {
        return mHandle;
    }

    public int getSubSlideCount() {
        return mSubSlides.size();
    }

    public SASlide getSubSlide(int index) {
        return (index >= 0 && index < mSubSlides.size()) ? mSubSlides.get(index) : null;
    }

    public void addSlide(SASlide slide) {
        addSlide(slide, mSubSlides.size());
    }

    public void addSlide(SASlide slide, int index) {
        if (slide.mParent != null) {
            slide.mParent.removeSlide(slide);
        }
        mSubSlides.add(Math.max(0, Math.min(index, mSubSlides.size())), slide);
        slide.mParent = this;
    }

    public void removeSlide(SASlide slide) {
        if (mSubSlides.remove(slide)) {
            slide.mParent = null;
        }
    }

    public void setRegion(float x, float y, float width, float height) {
        mRegion = new SARect(x, y, width, height);
    }

    /** The region is taken at once; the duration of the move is not animated. */
    public void setRegion(float x, float y, float width, float height, int duration) {
        setRegion(x, y, width, height);
    }

    public SARect getRegion() {
        return mRegion;
    }

    public void setImage(Bitmap image) {
        mImage = image;
    }

    public void setImage(SAImage image) {
        mImage = image;
    }

    public Object getImage() {
        return mImage;
    }

    public void setBackFaceImage(Bitmap image) {
        mBackFaceImage = image;
    }

    public void setBackFaceImage(SAImage image) {
        mBackFaceImage = image;
    }

    public void setBackFaceImageClear(boolean clear) {
        mBackFaceImageClear = clear;
    }

    public void setBackFaceImageFlip(boolean flip) {
        mBackFaceImageFlip = flip;
    }

    public void setTextureRegion(int left, int top, int width, int height) {
        mTextureRegion = new Rect(left, top, left + width, top + height);
    }

    public void setBackFaceTextureRegion(int left, int top, int width, int height) {
        mBackFaceTextureRegion = new Rect(left, top, left + width, top + height);
    }

    public void setHidden(boolean hidden) {
        mHidden = hidden;
    }

    public boolean isHidden() {
        return mHidden;
    }

    public void setOpacity(float opacity) {
        mOpacity = opacity;
    }

    public float getOpacity() {
        return mOpacity;
    }

    public void setPivotPoint(float x, float y) {
        mPivotX = x;
        mPivotY = y;
    }

    public void setBackgroundColor(float[] color) {
        mBackgroundColor = color.clone();
    }

    public float[] getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setLightPower(float power) {
        mLightPower = power;
    }

    public void setOrthogonal(boolean orthogonal) {
        mOrthogonal = orthogonal;
    }

    public void setZOrderType(int type) {
        mZOrderType = type;
    }

    public int getZOrderType() {
        return mZOrderType;
    }

    public void setShadowColor(float[] color) {
        mShadowColor = color.clone();
    }

    public void setShadowRadius(float radius) {
        mShadowRadius = radius;
    }

    public void setShadowOffset(float x, float y) {
        mShadowOffsetX = x;
        mShadowOffsetY = y;
    }

    public void setShadowOpacity(float opacity) {
        mShadowOpacity = opacity;
    }

    public void setShadowOpacity(float opacity, int duration) {
        setShadowOpacity(opacity);
    }

    public void setDeformType(int type) {
        mDeformType = type;
    }

    public void setDeformDirection(int direction) {
        mDeformDirection = direction;
    }

    public void setDeformRatio(float x, float y, float z) {
        mDeformRatio = new SAVector3(x, y, z);
    }

    public void setDeformRatio(float x, float y, float z, int duration) {
        setDeformRatio(x, y, z);
    }

    public SAVector3 getDeformRatio() {
        return new SAVector3(mDeformRatio.mX, mDeformRatio.mY, mDeformRatio.mZ);
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void startAnimation(final SAAnimationSet animationSet) {
        final int token = ++mAnimationToken;
        final SAAnimation.SAAnimationListener listener = animationSet.getListener();
        final String tag = "slide" + mHandle;
        Handler handler = new Handler(Looper.getMainLooper());
        mAnimating = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (token == mAnimationToken && listener != null) {
                    listener.onAnimationStart(tag);
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (token != mAnimationToken) {
                    return;
                }
                for (SAKeyFrameAnimation animation : animationSet.getAnimations()) {
                    applyValue(animation.getProperty(), animation.getEndValue());
                }
                mAnimating = false;
                SASlideManager.getInstance().requestRender();
                if (listener != null) {
                    listener.onAnimationEnd(tag);
                }
            }
        }, animationSet.getTotalTime());
        SASlideManager.getInstance().requestRender();
    }

    private void applyValue(int property, float[] value) {
        if (value == null) {
            return;
        }
        switch (property) {
            case SAKeyFrameAnimation.PROPERTY_SHADOW_OPACITY:
                setShadowOpacity(value[0]);
                break;
            case SAKeyFrameAnimation.PROPERTY_LIGHT_POWER:
                setLightPower(value[0]);
                break;
            case SAKeyFrameAnimation.PROPERTY_DEFORM_RATIO:
                if (value.length == 3) {
                    setDeformRatio(value[0], value[1], value[2]);
                }
                break;
        }
    }
}

/*
 * Stand-in for the SamsungAnimation library's test harness window (PlatformWindow, not served): a
 * surface with a main slide that fills the screen as the root of the slide tree, and the test
 * images the demos show (the page placeholders p01..p16 of the effect demo).
 */
package com.sec.android.samsunganimation.unittest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import com.android.sec.unitedpte.R;
import com.sec.android.samsunganimation.glsurface.SAGLSurface;
import com.sec.android.samsunganimation.slide.SASlide;

public class PlatformWindow extends SAGLSurface {
    private static final int[] IMAGES = {
            R.drawable.p01, R.drawable.p02, R.drawable.p03, R.drawable.p04,
            R.drawable.p05, R.drawable.p06, R.drawable.p07, R.drawable.p08,
            R.drawable.p09, R.drawable.p10, R.drawable.p11, R.drawable.p12,
            R.drawable.p13, R.drawable.p14, R.drawable.p15, R.drawable.p16,
    };

    protected Bitmap[] mImages;
    private SASlide mMainSlide = null;

    public PlatformWindow(Context context) {
        super(context);
        initialize(false, 16, 0);
        mImages = new Bitmap[IMAGES.length];
        for (int i = 0; i < IMAGES.length; i++) {
            mImages[i] = BitmapFactory.decodeStream(context.getResources().openRawResource(IMAGES[i]));
        }
    }

    /** Builds the main slide over the whole screen and makes it the root. */
    protected void buildSubSlide() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mMainSlide = new SASlide(0, 0, 0, 0, dm.widthPixels, dm.heightPixels, new float[] {0f, 0f, 0f, 1f});
        SASlide.nativeSetRootSlideSASlide(mMainSlide.getNativeSlideHandle());
    }

    public SASlide getMainSlide() {
        return mMainSlide;
    }

    /** The window's own menu handling; the base handles no item. */
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}

/*
 * Stand-in for the native CrumpledPaper library behind CrumplingLib (not served), as a Robolectric
 * shadow (robolectric.properties shadows=). It renders nothing; it reports the effect's progress
 * through GLDeleteView.callbackFromNative on the main looper, as the native side does: 1 (view
 * ready) once the paper textures of a model are set, and, when an animation started by
 * startAnimation has run its time: 3 (crumpling end) when flat paper (vertex animation start 0) was
 * crumpled part way, 2 (animation end) when it was crumpled whole and dropped in one go, and 4
 * (moving end) when crumpled paper was dropped off the screen (end 1) or smoothed back flat (end 0).
 */
package com.sec.adv.effect.crumpledpaper;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sec.adv.effect.delete.CrumplingLib;
import com.sec.adv.effect.delete.GLDeleteView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CrumplingLib.class)
public class ShadowCrumplingLib {
    private static void callback(final int type, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                GLDeleteView.callbackFromNative(type);
            }
        }, delayMillis);
    }

    @Implementation
    protected static void setPaperTexture(Bitmap front, Bitmap back) {
        callback(1, 0);
    }

    /** Durations are in seconds: crumpling (or smoothing back) takes crumpledRation, the drop acceleration. */
    @Implementation
    protected static void startAnimation(float crumpledRation, float shrinkingRatio, float acceleration,
            float vecX, float vecY, float vecZ, float vertexShaderAnimation1, float vertexShaderAnimation2) {
        long crumple = (long) (crumpledRation * 1000);
        long drop = (long) (acceleration * 1000);
        if (vertexShaderAnimation1 == 0.0f) {
            if (vertexShaderAnimation2 < 1.0f) {
                callback(3, crumple);
            } else {
                callback(2, crumple + drop);
            }
        } else {
            callback(4, vertexShaderAnimation2 < 1.0f ? crumple : drop);
        }
    }
}

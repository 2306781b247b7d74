package com.sec.adv.effect.delete;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.privenex.animation.UiAnimPdeOperatorTest.event;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Only three fingers drawn together by more than 10 px start the page-delete crumple. */
@RunWith(RobolectricTestRunner.class)
public class GLDeleteViewTest {
    @Test
    public void threeFingerPinchStartsCrumplingButAStillTouchDoesNot() {
        GLDeleteView view = new GLDeleteView(RuntimeEnvironment.getApplication());
        float[][] down = {{100, 100}, {300, 100}, {200, 300}};

        touch(view, down, new float[][] {{150, 150}, {250, 150}, {200, 200}});
        assertTrue(view.isCrumplingStart());

        touch(view, down, down);
        assertFalse(view.isCrumplingStart());
    }

    /** Fingers land one by one at down, then lift one by one (last first) at up. */
    static void touch(GLDeleteView view, float[][] down, float[][] up) {
        view.setTouchEvent(event(0, MotionEvent.ACTION_DOWN, 0, down, 1));
        view.setTouchEvent(event(0, MotionEvent.ACTION_POINTER_DOWN, 1, down, 2));
        view.setTouchEvent(event(0, MotionEvent.ACTION_POINTER_DOWN, 2, down, 3));
        view.setTouchEvent(event(0, MotionEvent.ACTION_POINTER_UP, 2, up, 3));
        view.setTouchEvent(event(0, MotionEvent.ACTION_POINTER_UP, 1, up, 2));
        view.setTouchEvent(event(0, MotionEvent.ACTION_UP, 0, up, 1));
    }
}

package com.sec.adv.effect.delete;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.privenex.animation.UiAnimPdeOperatorTest.pinch;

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

        pinch(view::setTouchEvent, down, new float[][] {{150, 150}, {250, 150}, {200, 200}});
        assertTrue(view.isCrumplingStart());

        pinch(view::setTouchEvent, down, down);
        assertFalse(view.isCrumplingStart());
    }
}

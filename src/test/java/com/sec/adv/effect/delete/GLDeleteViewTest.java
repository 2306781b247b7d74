/*
 * Drives GLDeleteView through setTouchEvent with multi-touch events from the shared pinch and
 * event helpers, then reads isCrumplingStart to see whether the gesture began the crumple.
 */
package com.sec.adv.effect.delete;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.privenex.animation.UiAnimPdeOperatorTest.event;
import static com.privenex.animation.UiAnimPdeOperatorTest.pinch;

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

        // The moved points keep the down points' centroid at (200, 166.7), but each finger gets
        // nearer to it; the first goes from about 120 px away to about 53 px.
        pinch(view::setTouchEvent, down, new float[][] {{150, 150}, {250, 150}, {200, 200}});
        assertTrue(view.isCrumplingStart());

        // Moving to the same points means no finger travels, and reusing the view also checks that
        // the first gesture's start does not carry over.
        pinch(view::setTouchEvent, down, down);
        assertFalse(view.isCrumplingStart());
    }

    @Test
    public void threeFingersLiftedFirstFingerFirstWithoutAPinchDoNotStartCrumpling() {
        GLDeleteView view = new GLDeleteView(RuntimeEnvironment.getApplication());
        float[][] at = {{100, 100}, {300, 100}, {200, 300}};
        view.setTouchEvent(event(0, MotionEvent.ACTION_DOWN, 0, at, 1));
        view.setTouchEvent(event(0, MotionEvent.ACTION_POINTER_DOWN, 1, at, 2));
        view.setTouchEvent(event(0, MotionEvent.ACTION_POINTER_DOWN, 2, at, 3));
        view.setTouchEvent(event(0, MotionEvent.ACTION_POINTER_UP, 0, at, 3));
        // Fingers 1 and 2 are left, at indices 0 and 1; finger 1 lifts.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[2];
        // The pointer ids are set by hand to 1 and 2, with the coordinates of at[1] and at[2],
        // because the remaining fingers keep their ids after finger 0 is gone.
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i + 1;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = at[i + 1][0];
            points[i].y = at[i + 1][1];
        }
        // The action has no index bits, so index 0 (id 1) is the pointer that lifts; no point ever
        // moves, so nothing pinches.
        view.setTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP, 2, ids, points, 0, 0, 1, 1, 0, 0, 0, 0));
        view.setTouchEvent(event(0, MotionEvent.ACTION_UP, 0, new float[][] {at[2]}, 1));
        assertFalse(view.isCrumplingStart());
    }
}

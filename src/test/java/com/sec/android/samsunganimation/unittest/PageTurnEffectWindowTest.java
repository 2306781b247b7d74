/*
 * Starts PlatformActivity under Robolectric, taps its page-turn window near the right edge, and
 * advances the paused main looper so the turn animation runs.
 */
package com.sec.android.samsunganimation.unittest;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The page-turn demo (PlatformActivity) in manual mode: a page let go turns, and a tap while it turns turns nothing more. */
@RunWith(RobolectricTestRunner.class)
public class PageTurnEffectWindowTest {
    @Test
    public void aTapWhileThePageTurnsLeavesTheTurnedPageOnTheLeft() {
        PlatformActivity activity = Robolectric.setupActivity(PlatformActivity.class);
        PageTurnEffectWindow window = (PageTurnEffectWindow) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        activity.onOptionsItemSelected(new RoboMenuItem().setTitle("Auto Flip / On"));
        // The tap point is 95% of the slide width; for an 800 px slide that is x = 760, near the
        // right edge.
        float x = window.getMainSlide().getRegion().mSize.mWidth * 0.95f;
        tap(window, x);
        // Moves the looper clock on by 900 ms, running the animation steps posted up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Object turned = window.mPageSideLeft.getImage();
        tap(window, x);
        // Two more seconds give any turn the second tap might start time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(turned, window.mPageSideLeft.getImage());
    }

    private static void tap(PageTurnEffectWindow window, float x) {
        // Sends down then up at the same point, both at time 0, so the window sees a tap with no
        // drag.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            window.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 400, 0));
    }
}

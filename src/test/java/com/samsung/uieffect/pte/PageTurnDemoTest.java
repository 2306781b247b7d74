/*
 * Plays touch gestures on the page-turn demo's UnitedPTEView on a 640x900 mdpi screen, where one
 * dp is one pixel. find walks the decor view depth-first for the first UnitedPTEView, current
 * reads the shown page from its bitmap window, and drag sends a down, moves and an up through the
 * window along a fixed row. After each gesture the tests check the bitmap shown and the engine's
 * state name, letting one second of looper time pass so a turn can settle back to IdlePaging.
 */
package com.samsung.uieffect.pte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.sec.unitedpte.R;
import com.android.sec.unitedptemain.UnitedPTEMain;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The page-turn demo list starts each sample, and a drag from the right of the page to its left turns to page 2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h900dp-mdpi")
public class PageTurnDemoTest {
    @Test
    public void demoListStartsEachSampleAndADragTurnsThePage() throws Exception {
        UnitedPTEMain main = Robolectric.setupActivity(UnitedPTEMain.class);
        ListView list = main.getListView();
        assertEquals(4, list.getAdapter().getCount());
        // Decoded once for pixel comparison with sameAs in every sample.
        Bitmap page2 = BitmapFactory.decodeStream(main.getResources().openRawResource(R.drawable.p02));

        for (int row = 0; row < 4; row++) {
            // Each row starts a sample activity; its class is loaded by name and built with the
            // same intent, as the click would launch it.
            shadowOf(list).performItemClick(row);
            Intent started = shadowOf(main).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            Activity sample = Robolectric.buildActivity(screen, started).setup().get();
            ShadowLooper.idleMainLooper();
            UnitedPTEView view = find(sample.getWindow().getDecorView());
            // The class name serves as the failure message; each sample opens on the p01 page.
            assertTrue(started.getComponent().getClassName(), current(view).sameAs(BitmapFactory.decodeStream(main.getResources().openRawResource(R.drawable.p01))));

            // From x 500 through 450 and 300 to a lift at 100 is a right-to-left sweep that turns
            // the page.
            drag(sample.getWindow().getDecorView(), view, 500, 450, 300, 100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            assertTrue(started.getComponent().getClassName(), current(view).sameAs(page2));
            assertEquals("IdlePaging", view.getPTEState().toString());
        }
    }

    @Test
    public void aDragLetGoOnItsOwnSideOrTowardsNoPageLeavesThePage() {
        Activity sample = Robolectric.setupActivity(com.android.sec.unitedptemain.EBookTestForBase.class);
        ShadowLooper.idleMainLooper();
        UnitedPTEView view = find(sample.getWindow().getDecorView());
        Bitmap page1 = current(view);

        // Dragged from 500 further right, against the turn direction, the turn is released and
        // then settles on the same bitmap object, compared by identity.
        drag(sample.getWindow().getDecorView(), view, 500, 520, 600);
        assertEquals("ReleasePaging", view.getPTEState().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("IdlePaging", view.getPTEState().toString());
        assertTrue(current(view) == page1);

        // From 100 on the left towards the right while page 1 shows, no turn starts and the state
        // stays IdlePaging.
        drag(sample.getWindow().getDecorView(), view, 100, 300, 600);
        assertEquals("IdlePaging", view.getPTEState().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(current(view) == page1);
    }

    @Test
    public void aTapOnTheRightOfTheSNotePageTurnsIt() {
        Activity sample = Robolectric.setupActivity(com.android.sec.unitedptemain.EBookTestForSNote.class);
        ShadowLooper.idleMainLooper();
        UnitedPTEView view = find(sample.getWindow().getDecorView());
        Bitmap page1 = current(view);

        // A single x gives a down and an up at 500 with no move, which is a tap.
        drag(sample.getWindow().getDecorView(), view, 500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(current(view) != page1);
        assertEquals("IdlePaging", view.getPTEState().toString());
    }

    /** The page the view shows: slot 1 of a one-page window of 3, slot 2 of one of 6. */
    static Bitmap current(UnitedPTEView view) {
        return view.mPageBitmaps[view.mPageBitmaps.length == 6 ? 2 : 1];
    }

    static UnitedPTEView find(View v) {
        // Depth-first; the first match wins, and null means the tree has no such view.
        if (v instanceof UnitedPTEView) return (UnitedPTEView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                UnitedPTEView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** A finger put down at xs[0] on the view's row 300, moved through the other x's and lifted at the last. */
    static void drag(View window, View view, int... xs) {
        // The x values are offsets from the view's left edge, turned into window coordinates with
        // the view's location, as dispatch on the decor view needs.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + 300;
        long down = SystemClock.uptimeMillis();
        // Sends xs.length + 1 events: i 0 is the down at xs[0], the last is the up at the last x
        // through the min clamp, and the rest are moves; xs {500, 450} gives down 500, move 450,
        // up 450, each 10 ms apart.
        for (int i = 0; i < xs.length + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + 10 * i, action, at[0] + xs[Math.min(i, xs.length - 1)], y, 0);
            window.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}

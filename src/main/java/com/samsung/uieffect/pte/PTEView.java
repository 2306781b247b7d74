/*
 * Holds the touch listener that a page-turn view offers its events to first: a listener that
 * returns true takes the event away from the view.
 */
package com.samsung.uieffect.pte;

import android.view.MotionEvent;

public class PTEView {
    public interface TouchListener {
        boolean onTouchEvent(MotionEvent e);
    }
}

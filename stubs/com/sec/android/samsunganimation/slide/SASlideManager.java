/*
 * Stand-in for the SamsungAnimation library's SASlideManager (not served): the one manager that
 * asks the registered surface to render when the slide tree changes, and judges a deformed page.
 */
package com.sec.android.samsunganimation.slide;

public class SASlideManager {
    /** Page states that checkPageStatusForEBook returns. */
    public static final int GOOD_STATE = 1;
    public static final int STRETCH_STATE = 2;
    public static final int BOUNDARY_CONDITIONS_STATE = 3;

    public interface SASlideRequestRender {
        boolean requestSlideRender();
        void animationSlideNotify();
    }

    private static final SASlideManager sInstance = new SASlideManager();
    private SASlideRequestRender mRequestRender = null;

    public static SASlideManager getInstance() {
        return sInstance;
    }

    public void setSASlideRequestRender(SASlideRequestRender requestRender) {
        mRequestRender = requestRender;
    }

    void requestRender() {
        SASlideRequestRender requestRender = mRequestRender;
        if (requestRender != null) {
            requestRender.requestSlideRender();
        }
    }

    /** A page whose deform has reached the far edge (x ratio 1) can be pulled no further. */
    public int checkPageStatusForEBook(SASlide slide) {
        if (slide != null && slide.getDeformRatio().mX >= 1.0f) {
            return BOUNDARY_CONDITIONS_STATE;
        }
        return GOOD_STATE;
    }
}

/*
 * Builds a floating colour panel from a layout, attaches it to a holder view and lets the user
 * move it by long-pressing its title and dropping it elsewhere. `onTouch` records where the title
 * was touched, `onLongClick` starts the drag, the shadow builder offsets the shadow from that
 * point, and `onDrag`/`onDroped` convert the drop position and pass it to `moveTo`, which clamps
 * the panel inside the drag area below the toolbars. A static field records which instance started
 * the current drag so that only that panel moves. An optional check hides the panel when the drag
 * area is too short and restores it later.
 */
package com.privenex.uxcontrol.hwrecognizer.floatingmenu;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.note.UxNoteActivity;
import com.privenex.uxcontrol.uicontrol.UiNoteToolbar;
import com.samsung.sdraw.CanvasView;
import com.sec.android.app.snotebook.R;

public class SpoidPanel implements View.OnLongClickListener, View.OnDragListener, View.OnTouchListener {

    private static final String TAG = "SpoidPanel";

    public float mPosX;
    public float mPosY;
    LinearLayout mPanel;
    LinearLayout mContent;
    LinearLayout mTitle;
    View mParent;
    UxNoteActivity mActivity;
    public boolean isHideMode;
    PanelDragShadowBuilder mShadowBuilder;
    View mDragArea;
    ImageButton mCloseBtn;
    int mActionbarHeight;
    int mStatusbarHeight;
    int mToolbarHeight;
    int mNavigationbar;
    PointF mTouchPoint;
    /**
     * Vertical offsets added to the allowed area in `moveTo` and to the initial position in the
     * constructor.
     */
    private final int ProductivityToolsHeight = 209;
    private final int DEFAULT_PANEL_MIN_HEIGHT = 200;
    private final int ProductivityToolsTextHeight = 82;
    /**
     * True from the long-press that starts a drag until this panel handles the drop, the drag
     * ends, or another panel takes over the drag.
     */
    private boolean m_bIsDrop = false;
    /**
     * Set only when `setRestoreShow` hid a visible panel, so a later restore reopens only panels
     * that it hid itself.
     */
    private boolean m_bIsRestoreShow = false;
    private boolean m_bIsCannotShowEnable = false;

    /**
     * Shared by all panels: the one whose long-press started the current drag, or null once a drop
     * has been handled or the drag has ended.
     */
    private static SpoidPanel mCurrentDragPanel;
    boolean mIsDropInPanel = false;

    int mTopMargin = -13;

    public boolean isDropEvent() {
        return m_bIsDrop;
    }

    private void clearDragEvent() {
        if(m_bIsDrop == true) {
            m_bIsDrop = false;
        }
    }

    /**
     * Stores the touch position within the title while no drag is running. This point is later
     * used both for the drag shadow and for placing the panel on drop. Returning false lets the
     * long-click detection still run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!m_bIsDrop) {
            if (mTouchPoint != null) {
                mTouchPoint.set(event.getX(), event.getY());
            }
        }
        return false;
    }

    /**
     * Returning true for `ACTION_DRAG_STARTED` keeps this view receiving the rest of the drag's
     * events. Only a drop can move the panel.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        final int nAction = event.getAction();

        boolean bResult = false;

        switch(nAction) {
            case DragEvent.ACTION_DRAG_STARTED:
                bResult = true;
                break;
            case DragEvent.ACTION_DROP:

                // When the panel receiving the drop did not start the drag, the starting panel's
                // flag is cleared and the shared owner reset, so the drop moves nothing.
                if (!m_bIsDrop) {
                    if ((mCurrentDragPanel != null) && (mCurrentDragPanel != this)) {
                        mCurrentDragPanel.clearDragEvent();
                    }
                    mCurrentDragPanel = null;
                    break;
                }
                mIsDropInPanel = true;
                float x = event.getX();
                float y = event.getY();

                onDroped(x, y, v);
                mIsDropInPanel = false;
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                bResult = true;
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // A drag that ended without a handled drop leaves this panel as owner.
                if (mCurrentDragPanel == this) {
                    clearDragEvent();
                    mCurrentDragPanel = null;
                }
                break;
        }

        return bResult;
    }

    @Override
    public boolean onLongClick(View v) {

        v.startDrag(null, mShadowBuilder, v, 0);
        m_bIsDrop = true;

        if (mCurrentDragPanel == null) {
            mCurrentDragPanel = this;
        } else if ((mCurrentDragPanel != null) && (mCurrentDragPanel != this)) {
            mCurrentDragPanel.clearDragEvent();
            mCurrentDragPanel = this;
        }

        return false;
    }

    public View onCreateView() {
        return null;
    }

    public void onCloseButtonClick() {
    }

    /**
     * Keeps the shadow size from the base class but places the shadow's touch point 20 pixels up
     * and left of the recorded touch, clamped at 0. For example, a touch at (15, 40) gives (0,
     * 20).
     */
    public class PanelDragShadowBuilder extends View.DragShadowBuilder {

        public PanelDragShadowBuilder(View view) {
            super(view);
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
            if ((mTouchPoint.x - 20) < 0) {
                shadowTouchPoint.x = 0;
            } else {
                shadowTouchPoint.x = (int) mTouchPoint.x - 20;
            }
            if ((mTouchPoint.y - 20) < 0) {
                shadowTouchPoint.y = 0;
            } else {
                shadowTouchPoint.y = (int) mTouchPoint.y - 20;
            }
        }
    }

    public boolean isHideMode() {
        return isHideMode;
    }

    public boolean isShow() {
        return mPanel.isShown();
    }

    public void setContent(View view) {
        mContent.addView(view);
    }

    public void show(boolean bShow) {
        if (bShow) {
            mPanel.setVisibility(View.VISIBLE);
            return;
        }

        mPanel.setVisibility(View.GONE);
    }

    /**
     * The activity must be a `UxNoteActivity` and contain the holder, toolbar and navigation bar
     * views; the panel is added to the holder before any positioning.
     */
    public SpoidPanel(Activity activity, int holder_id, View dragAreaView) {
        mActivity = (UxNoteActivity)activity;

        final LayoutInflater inflater = LayoutInflater.from(activity);
        mPanel = (LinearLayout)inflater.inflate(R.layout.spoid_panel, null);
        mContent = (LinearLayout)mPanel.findViewById(R.id.spoid_color);

        mTitle = (LinearLayout)mPanel.findViewById(R.id.spoid_title);
        mTitle.setOnTouchListener(this);
        mTitle.setOnLongClickListener(this);
        mPanel.setOnDragListener(this);

        mParent = activity.findViewById(holder_id);
        ((ViewGroup)mParent).addView(mPanel);
        mShadowBuilder = new PanelDragShadowBuilder(mPanel);
        mDragArea =  dragAreaView;

        mCloseBtn = (ImageButton) mPanel.findViewById(R.id.spoid_close_btn);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseButtonClick();
            }
        });

        final int nDragAreaLocation[] = new int[2];
        mDragArea.getLocationOnScreen(nDragAreaLocation);

        mActionbarHeight = activity.getActionBar().getHeight();
        Rect rect = new Rect();
        Window window = activity.getWindow();
        // The top of the visible display frame is taken as the status bar height.
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        mStatusbarHeight = rect.top;

        moveTo(0.0f, 0.0f);

        mToolbarHeight = activity.findViewById(R.id.toolbar).getHeight();
        mNavigationbar = activity.findViewById(R.id.navigationbar).getHeight();
        mTouchPoint = new PointF(0.0f, 0.0f);

        if (!isHideMode()) {
            moveTo(0.0f, mToolbarHeight);
        } else {
            moveTo(0.0f, mToolbarHeight + ProductivityToolsHeight);
        }
    }

    /**
     * Last drop or `showAt` position in the drag area's coordinates, replayed by
     * `onOrientationChanged`.
     */
    PointF mRelativeCoordinate = new PointF();

    /**
     * Converts a drop point into drag-area coordinates, optionally hides the panel when the area
     * is too short, and otherwise moves it so that the touched spot of the title lands under the
     * drop point.
     */
    public void onDroped(float a_nX, float a_nY, View dragArea) {

        if (mCurrentDragPanel != null) {
            mCurrentDragPanel = null;
        }

        final int nLocation[] = new int[2];
        final Rect parentRect = new Rect();
        dragArea.getLocationOnScreen(nLocation);
        // A drop on a `CanvasView` is taken as already in drag-area coordinates. Any other view is
        // offset by the difference of screen positions: with the view at screen y 300, the drag
        // area at y 200 and a drop at y 10, the result is y 110.
        if (dragArea instanceof CanvasView) {
            mRelativeCoordinate.x = a_nX;
            mRelativeCoordinate.y = a_nY;
        } else {

            final int nDragAreaLocation[] = new int[2];
            mDragArea.getLocationOnScreen(nDragAreaLocation);
            mRelativeCoordinate.x = (float)nLocation[0] - nDragAreaLocation[0] + a_nX;
            mRelativeCoordinate.y = (float)nLocation[1] - nDragAreaLocation[1] + a_nY;
            a_nX = mRelativeCoordinate.x;
            a_nY = mRelativeCoordinate.y;
        }

        dragArea.getDrawingRect(parentRect);

        // When the check is enabled and the area is too short, the panel is hidden and the method
        // returns without moving it or clearing `m_bIsDrop`.
        if(m_bIsCannotShowEnable == true) {

            if(isCanShow() == false) {
                setRestoreShow(true);
                return;
            }
            else {
                setRestoreShow(false);
            }
        }

        // Subtracts the recorded touch point, with 20 pixels added back vertically: a drop at
        // (300, 500) with the touch at (40, 30) gives (260, 490).
        a_nX -= mTouchPoint.x;
        a_nY -= mTouchPoint.y - 20;

        moveTo(a_nX, a_nY);
        m_bIsDrop = false;
    }

    /**
     * Records the requested position, then clamps it into the drag area's drawing rectangle
     * shifted down below the toolbars, and finally sets the panel's x and y.
     */
    public void moveTo(float a_nX, float a_nY) {

        mPosX = a_nX;
        mPosY = a_nY;

        final int nPanelWidth = mPanel.getWidth();
        final int nPanelHeight = mPanel.getHeight();

        final Rect areaRect = new Rect();
        mDragArea.getDrawingRect(areaRect);

        // The allowed area is the drag area's own size moved down by the toolbar height.
        areaRect.top += mToolbarHeight;
        areaRect.bottom += mToolbarHeight;

        // With the handwriting viewer shown, text mode shifts both edges by the text-row height.
        // Other modes shift the top by the tools height and the bottom by the toolbar height plus
        // the tools height.
        if (mActivity.getNoteToolbar().isShowingHandwritingViewer() == true) {
            if (mActivity.getNoteToolbar().getRecognitionMode().equals(UiNoteToolbar.RecognitionMode.TEXT)) {
                areaRect.top += ProductivityToolsTextHeight;
                areaRect.bottom += ProductivityToolsTextHeight;
            } else {
                areaRect.top += ProductivityToolsHeight;
                areaRect.bottom += mToolbarHeight + ProductivityToolsHeight;
            }
        }

        if (mPosX < areaRect.left) {
            mPosX = areaRect.left;
        } else if (mPosX + nPanelWidth > areaRect.right) {
            mPosX = areaRect.right - nPanelWidth;
        }

        if (mPosY < areaRect.top) {
            mPosY = areaRect.top;
        } else if (mPosY + nPanelHeight > areaRect.bottom) {
            // If the panel is taller than the area, the top edge wins: with top 100, bottom 250
            // and a panel height of 200, y becomes 50 and is then raised to 100.
            mPosY = areaRect.bottom - nPanelHeight;
            if (mPosY < areaRect.top) {
                mPosY = areaRect.top;
            }
        }
        mPanel.setX(mPosX);
        mPanel.setY(mPosY);
    }

    /**
     * Places the panel without clamping and remembers the position so that a later orientation
     * change re-clamps it.
     */
    public void showAt(PointF location){
        mPanel.setX(location.x);
        mPanel.setY(location.y);
        mRelativeCoordinate.x = location.x;
        mRelativeCoordinate.y = location.y;
    }

    /**
     * The width and height arguments are not used; the last stored coordinate is dropped again
     * onto `mDragArea` so clamping uses the new size.
     */
    public void onOrientationChanged(int a_nWidth, int a_nHeight) {
        onDroped(mRelativeCoordinate.x, mRelativeCoordinate.y, mDragArea);
    }

    /**
     * Bounds come from the panel's current x/y and size in its parent's coordinates, or null if
     * there is no panel.
     */
    public Rect getDisplayRect() {
        return mPanel != null ? new Rect((int)mPanel.getX(), (int)mPanel.getY(), (int)mPanel.getX() + mPanel.getWidth(), (int)mPanel.getY() + mPanel.getHeight()) : null;
    }

    /**
     * The close button's drawing rectangle, offset to screen coordinates.
     */
    public Rect getCloseBtnRect() {
        if(mCloseBtn != null) {
            final int nCloseBtnLocation[] = new int[2];
            mCloseBtn.getLocationOnScreen(nCloseBtnLocation);

            Rect rect = new Rect();
            mCloseBtn.getDrawingRect(rect);

            rect.offset(nCloseBtnLocation[0], nCloseBtnLocation[1]);

            return rect;
        }
        return null;
    }

    public void setHideMode(boolean bHideMode) {
        isHideMode = bHideMode;
    }

    /**
     * Compares the drag area's height with the panel's height. A panel that has not been laid out
     * reports 0, so `DEFAULT_PANEL_MIN_HEIGHT` is used instead.
     */
    public boolean isCanShow() {

        Rect parentRect = new Rect();
        mDragArea.getDrawingRect(parentRect);

        int nPanelHeight = mPanel.getHeight();
        if (nPanelHeight == 0) {
            nPanelHeight = DEFAULT_PANEL_MIN_HEIGHT;
        }

        int nParentDrawHeight = parentRect.bottom - parentRect.top;
        if(nParentDrawHeight < nPanelHeight) {
            return false;
        }

        return true;
    }

    public void setIsCannotShowEnable(boolean a_bCannotShow) {
        this.m_bIsCannotShowEnable = a_bCannotShow;
    }

    /**
     * Passing true hides a visible panel and remembers doing so. Passing false shows it again only
     * if this method hid it, then clears the flag.
     */
    public void setRestoreShow(boolean a_bShow) {
        if(a_bShow == true) {
            if(isShow() == true) {
                m_bIsRestoreShow = true;
                show(false);
            }
        }
        else {
            if(m_bIsRestoreShow == true) {
                if(isShow() == false) {
                    // The show is posted to the panel's message queue, so it runs after the
                    // current event has been handled rather than inside it.
                    mPanel.post(new Runnable() {
                        @Override
                        public void run() {
                            show(true);
                        }
                    });
                }
                m_bIsRestoreShow = false;
            }
        }
    }
}

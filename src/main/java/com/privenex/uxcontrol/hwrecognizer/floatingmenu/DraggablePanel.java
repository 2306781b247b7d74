/*
 * Hosts a floating panel with a title bar, a close button and a content slot, added to a parent
 * container and kept inside a given drag area. A long press on the title starts a platform drag,
 * which the panel's own drag listener accepts. On drop, onDroped turns the drop point into a
 * top-left position and moveTo clamps it into the drag area's rectangle. Vertical positions are
 * measured below the action bar and status bar, whose heights are captured once in the
 * constructor. The drop point relative to the drag area is kept so onOrientationChanged can replay
 * the last placement.
 */
package com.privenex.uxcontrol.hwrecognizer.floatingmenu;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.sdraw.CanvasView;
import com.sec.android.app.snotebook.R;

public class DraggablePanel implements View.OnLongClickListener, View.OnDragListener {
	
	private static final String TAG = "DraggablePanel";

	LinearLayout mPanel;
	LinearLayout mTitle;
	LinearLayout mContent;
	
	View mParent;
	PanelDragShadowBuilder mShadowBuilder;
	
	View mDragArea;
	ImageButton mCloseBtn;
	
	private float mPosX;
	private float mPosY;
	
	private int mActionbarHeight;
	private int mStatusbarHeight;

	
	/**
	 * True only while a drop is being processed.
	 */
	boolean mIsDropInPanel = false;
	/**
	 * Last drop point relative to the top-left corner of mDragArea; onOrientationChanged replays
	 * it.
	 */
	private PointF mRelativeCoordinate = new PointF();
	private boolean m_bIsCannotShowEnable = false;
	
	public DraggablePanel( Activity a_activity, int a_nPanelParentId, View a_DragArea ) {
		
		mPanel =  (LinearLayout) LayoutInflater.from( a_activity ).inflate( R.layout.draggable_panel, null );
		mTitle = (LinearLayout) mPanel.findViewById(R.id.title);
		mContent = (LinearLayout) mPanel.findViewById(R.id.content);
		
		mTitle.setOnLongClickListener( this );
		mPanel.setOnDragListener( this );
		
		mParent = a_activity.findViewById(a_nPanelParentId);
		((ViewGroup) mParent).addView(mPanel);
		
		mShadowBuilder = new PanelDragShadowBuilder( mPanel );
		mDragArea = a_DragArea;
		
		mCloseBtn = (ImageButton) mPanel.findViewById(R.id.close);
		mCloseBtn.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View a_View ) {
				show(false);
			}
		} );
		
		int[] nDragAreaLocation = new int[2];
		mDragArea.getLocationOnScreen( nDragAreaLocation );

		// The status bar height is taken as the top of the window's visible display frame.
		mActionbarHeight = a_activity.getActionBar().getHeight();
		
		Rect rect = new Rect();
	    Window win = a_activity.getWindow();
	    win.getDecorView().getWindowVisibleDisplayFrame(rect);
	    mStatusbarHeight = rect.top;
		
		// Puts the panel at the drag area's top-left corner, because moveTo clamps the point into
		// the area.
		moveTo( 0, 0 );
	}

	public View onCreateView() {
		return null;
		
	}

	@Override
	public boolean onLongClick( View a_view ) {
		
		// The title view itself is passed as the local state, and no ClipData is attached.
		a_view.startDrag( null, mShadowBuilder, a_view, 0 );
		return false;
	}

	@Override
	public boolean onDrag( View v, DragEvent event ) {

		boolean bResult = false;
		
		final int nAction = event.getAction();
		
		switch(nAction) {
		
		case DragEvent.ACTION_DRAG_ENTERED:
			bResult = true;
			break;
		case DragEvent.ACTION_DRAG_EXITED: 
			break;

		// Returning true on ACTION_DRAG_STARTED makes the platform deliver the later drag events,
		// including the drop, to this listener.
		case DragEvent.ACTION_DRAG_STARTED:
			bResult = true;
			break;

		case DragEvent.ACTION_DRAG_ENDED:
			break;
			
		case DragEvent.ACTION_DROP: {

			mIsDropInPanel = true;
			    
			final float nX = event.getX();
			final float nY = event.getY();
			
			onDroped(nX, nY, v);
			
			mIsDropInPanel = false;
			break;
		}
		
		default:
			break;
		}
		    
		return bResult;
	}

	/**
	 * Example for a non-canvas view at screen (100, 300), a drag area at (0, 200) and a drop at
	 * (20, 30). The relative point is (120, 130) and the screen point is (120, 330). With a 200 by
	 * 100 panel, an action bar of 96 and a status bar of 48, the target is (120 - 100, 330 - 194)
	 * = (20, 136) before clamping.
	 */
	public void onDroped( final float a_nX, final float a_nY, View a_dragArea ) {
		
		final int[] nLocation = new int[2];
		final Rect parentRect = new Rect();

		a_dragArea.getLocationOnScreen( nLocation );
			
		//finger position calculation
		if( a_dragArea instanceof CanvasView) {
			// Drops on a CanvasView keep the event coordinates unchanged as the relative point.
			mRelativeCoordinate.x = a_nX;
			mRelativeCoordinate.y = a_nY;
		}
		else {
			int[] nDragAreaLocation = new int[2];
			mDragArea.getLocationOnScreen( nDragAreaLocation );
			mRelativeCoordinate.x = nLocation[0] - nDragAreaLocation[0] + a_nX;
			mRelativeCoordinate.y = nLocation[1] - nDragAreaLocation[1] + a_nY;
			
		}
		a_dragArea.getDrawingRect( parentRect );

		int nPanelWidth = mPanel.getWidth();
		int nPanelHeight = mPanel.getHeight();
			
		float fScreenX = a_nX + nLocation[0];
		float fScreenY = a_nY + nLocation[1];
		moveTo( fScreenX - ( nPanelWidth / 2 ), fScreenY - ( ( nPanelHeight / 2 ) + mActionbarHeight + mStatusbarHeight ) );
	}

	/**
	 * Clamps horizontally, then vertically. A point before the left or top edge snaps to that
	 * edge. Otherwise a panel overhanging the right or bottom edge is pulled back by its size. For
	 * an area from 0 to 720 and a panel 200 wide, x = 600 becomes 520.
	 */
	public void moveTo( float a_nX, float a_nY ) {

		mPosX = a_nX;
		mPosY = a_nY;
		
		int nPanelWidth = mPanel.getWidth();
		int nPanelHeight = mPanel.getHeight();
		
    	int[] nDragAreaLocation = new int[2];
    	mDragArea.getLocationOnScreen( nDragAreaLocation );
		
    	Rect areaRect = new Rect();
	    mDragArea.getDrawingRect(areaRect);
	    
	    areaRect.left += nDragAreaLocation[0];
	    areaRect.right += nDragAreaLocation[0];
	    // The area's vertical edges are shifted by the same bar heights that onDroped subtracts,
	    // so both sides of the comparison use one coordinate space.
	    areaRect.top += (nDragAreaLocation[1] - mActionbarHeight - mStatusbarHeight);
	    areaRect.bottom += (nDragAreaLocation[1] - mActionbarHeight - mStatusbarHeight);
	    
    	if ( mPosX < areaRect.left ) {
			mPosX = areaRect.left;
		}
		else if ( mPosX + nPanelWidth > areaRect.right ) {
			mPosX = areaRect.right - nPanelWidth;
		}
		
		if ( mPosY < areaRect.top  ) {
			mPosY = areaRect.top;
		}
		else if ( mPosY + nPanelHeight > areaRect.bottom ) {
			mPosY = areaRect.bottom - nPanelHeight;
		}
		
		mPanel.setX( mPosX );
		mPanel.setY( mPosY );
	}
	
	/**
	 * Sets the position directly, with no clamp, and leaves mPosX and mPosY unchanged.
	 */
	public void showAt(PointF a_nPoint)
	{
		mPanel.setX(a_nPoint.x);
		mPanel.setY(a_nPoint.y);
	}
	
	public void show(boolean a_bShow) {
		if(a_bShow)
		{
			mPanel.setVisibility(View.VISIBLE);
		}
		else
		{
			mPanel.setVisibility(View.GONE);

		}
	}
	
	public boolean isShow() {
		
		return mPanel.isShown();
	}
	
	public void setTitle(int a_nStringID) {

		TextView v = (TextView) mTitle.findViewById(R.id.title_text);
		v.setText(a_nStringID);
	}
	
	public void setContent(View view) {

		mContent.addView(view);
	}
	
	public void setIsCannotShowEnable(boolean a_bCannotShow) {
		this.m_bIsCannotShowEnable = a_bCannotShow;
	}

	/**
	 * The width and height are not used. The replay passes mDragArea as the drop view, so for a
	 * non-canvas area the stored relative point is used as the offset from the area's own corner.
	 */
	public void onOrientationChanged( int a_nWidth, int a_nHeight ) {
		
		onDroped( mRelativeCoordinate.x, mRelativeCoordinate.y, mDragArea );
	}
	
	public class PanelDragShadowBuilder extends View.DragShadowBuilder {
		
		public PanelDragShadowBuilder( View view) {
			super(view);
			
		}

		@Override
		public void onProvideShadowMetrics( Point a_shadowSize, Point a_shadowTouchPoint ) {
			// Keeps the default metrics: a shadow the size of the panel, touched at its centre.
			super.onProvideShadowMetrics( a_shadowSize, a_shadowTouchPoint );
		}
	}
	
}

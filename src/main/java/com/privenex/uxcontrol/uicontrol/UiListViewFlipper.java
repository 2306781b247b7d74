/*
 * ViewFlipper whose children are rows of four slots, either note thumbnails or folder covers,
 * added by createChildImageView. onTouchEvent maps the x of a touch to a slot and shows a delayed
 * pressed state through m_oStatusChangeHandler. On release it either reports a click on a slot or,
 * after a horizontal drag of more than 100 px, sets slide animations and reports a fling to the
 * FlingDetectorListener. Hover events use the same slot bands for show/remove callbacks. The list
 * position is read from the view's tag as an Integer, so the tag must be set before touch or hover
 * events arrive.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.privenex.widget.WrapperPointerIcon;
import com.sec.android.app.snotebook.R;

public class UiListViewFlipper extends ViewFlipper {

	/**
	 * Gesture results stored in mSwipeDetected, plus status actions passed to
	 * onChildViewStatusChange; CK marks a tap.
	 */
	public enum Action {
		LR, // Left to Right
		RL, // Right to Left
		TB, // Top to bottom
		BT, // Bottom to Top
		CK,
		PRESSED,
		DISABLED,
		ENABLED,
		None // when no action was detected
	}

	private static final String logTag = "SwipeDetector";

	/**
	 * Horizontal travel in pixels beyond which a drag counts as a swipe rather than a tap.
	 */
	private static final int HORIZONTAL_MIN_DISTANCE = 100;

	/**
	 * downX is taken at ACTION_DOWN and upX at move or up, so downX - upX is positive when the
	 * drag goes right to left.
	 */
	private float downX, upX;

	/**
	 * Chooses the id table (THUMBNAIL_ID or COVER_ID) and the overlay inset in UiImageView. It
	 * defaults to 0, which is TYPE_NOTE_CHILD.
	 */
	private int m_nChildViewType ;
	public final static int TYPE_NOTE_CHILD = 0;
	public final static int TYPE_FOLDER_CHILD = 1;
	
	private Animation slideInLeft;
	private Animation slideInRight;
	private Animation slideOutLeft;
	private Animation slideOutRight;

	/**
	 * Last hovered slot, or -1 for none; hover callbacks fire only when this changes.
	 */
	private int position;

	private Context mContext;
	/**
	 * m_nPressedIndex is the slot under the finger at ACTION_DOWN (0-3), and it is reset to -1
	 * after up or cancel. m_bKeepPressed becomes true once the 90 ms press message has fired.
	 */
	private int m_nPressedIndex;
	private boolean m_bKeepPressed;
	
	/**
	 * In these callbacks nPos is the tag position; depth in onItemClick is the tapped slot, 0-3.
	 */
	interface FlingDetectorListener {
		void onFlingLeftToRight(View v, int nPos);
		void onFlingRightToLeft(View v, int nPos);
		void onItemClick(View v, int nPos, int depth);
		void onHoverShow(View v,int nlastPos , int nPos);
		void onHoverRemove();
	}
	
	private FlingDetectorListener mLisener;

	public UiListViewFlipper(Context context) {
		super(context);

		mContext = context;
		slideInLeft = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_list_thumbnail_in_left);
		slideInRight = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_list_thumbnail_in_right);
		slideOutLeft = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_list_thumbnail_out_left);
		slideOutRight = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_list_thumbnail_out_right);
	}

	public UiListViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		slideInLeft = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_list_thumbnail_in_left);
		slideInRight = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_list_thumbnail_in_right);
		slideOutLeft = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_list_thumbnail_out_left);
		slideOutRight = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_list_thumbnail_out_right);
	}

	public void setSwipeListener(FlingDetectorListener lisener)
	{
		this.mLisener = lisener;
	}
	
	/**
	 * Applies the action to all four slots of the current child. ENABLED also clears the pressed
	 * flag, because any action other than PRESSED clears it on an enabled slot.
	 */
	public void setEnableMode(boolean bFlag)
	{
		Action action;
		
		if (bFlag)
			action = Action.ENABLED;
		else
			action = Action.DISABLED;
		
		for (int i=0; i< THUMBNAIL_NUM_PAGES_PER_GROUPS; i++)
		{
			this.onChildViewStatusChange(i, action);
		}
	}
	
	public void setChildViewType(int nType)
	{
		m_nChildViewType = nType;
	}
	
	/**
	 * Slots per child; also the length of both id arrays.
	 */
	protected final int THUMBNAIL_NUM_PAGES_PER_GROUPS = 4;

	private Action mSwipeDetected = Action.None;

	public boolean swipeDetected() {
		return mSwipeDetected != Action.None;
	}

	public Action getAction() {
		return mSwipeDetected;
	}
	
	/**
	 * Clears the view's own animation and both flipper animations without calling the superclass
	 * method.
	 */
	@Override
	public void clearAnimation()
	{
		setAnimation(null);
		setOutAnimation(null);
		setInAnimation(null);
		setOutAnimation(null);
	}
	
	/**
	 * Sets the rightward slide animations, but notifies only when the displayed child isn't the
	 * first. Neither this method nor its mirror changes the displayed child.
	 */
	public void detectLeftToRight()
	{
		setInAnimation(slideInRight);
		setOutAnimation(slideOutRight);

		int i = getDisplayedChild();
		if (i!=0)
		{
			if (mLisener!=null)
			{
				mLisener.onFlingLeftToRight(this, getListPosition());
			}
		}
	}
	
	/**
	 * Unlike left-to-right, this always notifies, whatever child is displayed.
	 */
	public void detectRightToLeft()
	{
		setInAnimation(slideInLeft);
		setOutAnimation(slideOutLeft);

		if (mLisener!=null)
		{
			mLisener.onFlingRightToLeft(this, getListPosition());
		}
	}
	
	/**
	 * Slot view ids in a note group layout, indexed by slot 0-3.
	 */
	private int[] THUMBNAIL_ID = {  
			R.id.thumbnail1, R.id.thumbnail2, 
			R.id.thumbnail3, R.id.thumbnail4 
	};
	
	private int[] COVER_ID = { R.id.cover1, R.id.cover2, R.id.cover3, R.id.cover4 };

	/**
	 * Inflates one group layout and appends it as a child. For notes it returns (displayed index +
	 * 1) * 4, computed before the add, so displayed child 2 gives 12. Folders return 0, and an
	 * unknown type adds nothing and returns 0.
	 */
	public int createChildImageView() {
		View imageItem = null;
		int ret = 0;
    		switch(m_nChildViewType)
    		{
    		case TYPE_NOTE_CHILD :
    			int nGroupIndex = getDisplayedChild();
    			ret = (nGroupIndex + 1) * 4;
        		imageItem = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        				.inflate(R.layout.listitem_thumbnail_group, null);
        		addView(imageItem);
    			break;
    		case TYPE_FOLDER_CHILD :
        		imageItem = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        				.inflate(R.layout.listitem_folder_cover_group, null);
        		addView(imageItem);
    			break;
    		}
    		return ret;
	}

	/**
	 * The tag must hold an Integer; a null tag fails when it is unboxed.
	 */
	public int getListPosition() {
		return (Integer) this.getTag();
	}

	/**
	 * Counts four slots per child, so 3 children give 12.
	 */
	public int getChildImageViewCount() {
		return getChildCount() * THUMBNAIL_NUM_PAGES_PER_GROUPS;
	}

	/**
	 * Touches only the slot at index in the displayed child and skips hidden slots; -1 means no
	 * slot.
	 */
	public void onChildViewStatusChange(int index, Action action) {
		if (index == -1)
			return;
		
		LinearLayout vg = (LinearLayout) getCurrentView();
		UiImageView thumbView = null;
		
	    switch(m_nChildViewType)
		{
		case TYPE_NOTE_CHILD : 
			thumbView = (UiImageView) vg.findViewById(THUMBNAIL_ID[index]);
			break;
		case TYPE_FOLDER_CHILD : 
			thumbView = (UiImageView) vg.findViewById(COVER_ID[index]);
			break;
		}
	    
	    if (thumbView != null)
	    {
	    	thumbView.type = m_nChildViewType;
	    	
	    	if (thumbView.getVisibility()==View.VISIBLE)
	    	{
		    	if (action == Action.DISABLED)
		    		thumbView.m_bDisable = true;
		    	
		    	if (action == Action.ENABLED)
		    		thumbView.m_bDisable = false;
	
		    	// While a slot is disabled its press flag is frozen. Otherwise PRESSED sets it and
		    	// every other action, None included, clears it.
		    	if (thumbView.m_bDisable == false)
		    	{
			    	if (action == Action.PRESSED)
			    		thumbView.m_bPressed = true;
			    	else
			    		thumbView.m_bPressed = false;
		    	}
	
		    	// Redraw so UiImageView.onDraw picks up the new flags.
		    	thumbView.invalidate();
	    	}
	    }
	}

	/**
	 * Message 0, posted 90 ms after ACTION_DOWN, shows the pressed state and marks it as held.
	 * Message 1, posted 30 ms after a quick tap, clears the slot in arg1.
	 */
	Handler m_oStatusChangeHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				onChildViewStatusChange(m_nPressedIndex, Action.PRESSED);
				m_bKeepPressed = true;
				break;
			case 1:
				onChildViewStatusChange(msg.arg1, Action.None);
				break;
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
			mSwipeDetected = Action.None;
			m_bKeepPressed = false;
			m_nPressedIndex = -1;
			
			// Four 80 px hit bands with 20 px gaps between them. x = 150 selects slot 1, while x =
			// 110 falls in a gap and selects none.
			if (20 < downX && downX < 100) {
				m_nPressedIndex = 0;
			}
			;
			if (120 < downX && downX < 200) {
				m_nPressedIndex = 1;
			}
			;
			if (220 < downX && downX < 300) {
				m_nPressedIndex = 2;
			}
			;
			if (320 < downX && downX < 400) {
				m_nPressedIndex = 3;
			}
			;

			// A touch in a gap, or on a missing, hidden or unshown slot, sets the index to 0 and
			// returns false, so the rest of the gesture isn't delivered to this view.
			if (m_nPressedIndex < 0) {
				m_nPressedIndex = 0;
				break;
			}

			LinearLayout vg = (LinearLayout) getCurrentView();
			UiImageView thumbView = null;
		    switch(m_nChildViewType)
			{
			case TYPE_NOTE_CHILD : 
				thumbView = (UiImageView) vg.findViewById(THUMBNAIL_ID[m_nPressedIndex]);
				break;
			case TYPE_FOLDER_CHILD : 
				thumbView = (UiImageView) vg.findViewById(COVER_ID[m_nPressedIndex]);
				break;
			}
			if (thumbView == null)
			{
				m_nPressedIndex = 0;
				break;
			}
			
			if (thumbView.getVisibility() != View.VISIBLE)
			{
				m_nPressedIndex = 0;
				break;
			}
			
			if (!thumbView.isShown())
			{
				m_nPressedIndex = 0;
				break;
			}
			// Delaying the highlight lets a swipe that starts at once cancel it before it shows.
			m_oStatusChangeHandler.sendEmptyMessageDelayed(0, 90);
			ret = true;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			ret = true;
			upX = event.getX();
			float deltaX = downX - upX;
			
			// Past 20 px of drag, the parent may no longer intercept this gesture.
			if (Math.abs(deltaX) > 20) 
			{
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			
			// Past the threshold, cancel the pending press, clear the highlight and record the
			// direction; deltaX < 0 means the finger moved right (LR).
			if (Math.abs(deltaX) > HORIZONTAL_MIN_DISTANCE) {
				m_oStatusChangeHandler.removeMessages(0);
				onChildViewStatusChange(m_nPressedIndex, Action.None);

				if (deltaX < 0) {
					mSwipeDetected = Action.LR;
					break;
				}
				if (deltaX > 0) {
					mSwipeDetected = Action.RL;
					break;
				}
			} else {
				// Within the threshold, keep reapplying the pressed state once the delayed message
				// has fired.
				if (m_bKeepPressed == true) {
					onChildViewStatusChange(m_nPressedIndex, Action.PRESSED);
				}
				break;
			}

			break;
		}

		// A swipe already recorded during move is still reported on cancel.
		case MotionEvent.ACTION_CANCEL: {
			m_oStatusChangeHandler.removeMessages(0);
			onChildViewStatusChange(m_nPressedIndex, Action.None);
			m_nPressedIndex = -1;

			if (mSwipeDetected == Action.RL) {
				detectRightToLeft();
			} else if (mSwipeDetected == Action.LR) {
				detectLeftToRight();
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			// Release parent interception, cancel the pending press and clear the highlight before
			// choosing between tap and swipe.
			getParent().requestDisallowInterceptTouchEvent(false);
			m_oStatusChangeHandler.removeMessages(0);
			onChildViewStatusChange(m_nPressedIndex, Action.None);

			upX = event.getX();

			upX = event.getX();
			float deltaX = downX - upX;
			// A release within 100 px of the down point counts as a tap, even if move had recorded
			// a swipe. For example, down at 150 and up at 80 gives deltaX 70, which is a tap.
			if (Math.abs(deltaX) < HORIZONTAL_MIN_DISTANCE) {
				Integer pos = (Integer) this.getTag();

				mSwipeDetected = Action.CK;

				// If the 90 ms highlight never showed, flash it now and clear it 30 ms later so a
				// quick tap still gives feedback.
				if (m_bKeepPressed == false) {
					onChildViewStatusChange(m_nPressedIndex, Action.PRESSED);

					Message msg = m_oStatusChangeHandler.obtainMessage();
					msg.what = 1;

					msg.arg1 = m_nPressedIndex;

					m_oStatusChangeHandler.sendMessageDelayed(msg, 30);
				}
				if(mLisener != null)
				{
					// The clicked slot comes from the release x, not from m_nPressedIndex; a
					// release in a gap clicks nothing.
					if (20 < upX && upX < 100) {
						this.playSoundEffect(SoundEffectConstants.CLICK);
						mLisener.onItemClick(this, pos,0);
					};
					if (120 < upX && upX < 200) {
						this.playSoundEffect(SoundEffectConstants.CLICK);
						mLisener.onItemClick(this, pos,1);
					};
					if (220 < upX && upX < 300) {
						this.playSoundEffect(SoundEffectConstants.CLICK);
						mLisener.onItemClick(this, pos,2);
					};
					if (320 < upX && upX < 400) {
						this.playSoundEffect(SoundEffectConstants.CLICK);
						mLisener.onItemClick(this, pos,3);
					};
				}
			} else if (mSwipeDetected == Action.RL) {
				// A long release fires the direction recorded during move; if none was recorded,
				// neither callback fires.
				detectRightToLeft();
			} else if (mSwipeDetected == Action.LR) {
				 detectLeftToRight();
			}
			m_nPressedIndex = -1;
			ret = true;
			break;
		}

		default:
			ret = true;
			break;
		}

		return ret;
	}
	
	/**
	 * Maps hover x to the same four bands. onHoverShow is called only when the hovered slot
	 * changes, and onHoverRemove when the pointer leaves all bands or exits. The event is then
	 * passed to the superclass.
	 */
	@Override
	protected boolean dispatchHoverEvent(MotionEvent event) {
		int action = event.getAction();
		Integer pos = (Integer) this.getTag();
		float hoverX = event.getX();
		try{
			switch(action)
			{
				case MotionEvent.ACTION_HOVER_ENTER:
					// Resetting to -1 makes the first band entered always fire onHoverShow.
					position = -1;
					WrapperPointerIcon.getInstance().setHoveringSpenIcon(10);
					// falls through to resolve the hovered item
				case MotionEvent.ACTION_HOVER_MOVE:
					int hoverIndex = -1;
					if (20 < hoverX && hoverX < 100)
						hoverIndex = 0;
					else if (120 < hoverX && hoverX < 200)
						hoverIndex = 1;
					else if (220 < hoverX && hoverX < 300)
						hoverIndex = 2;
					else if (320 < hoverX && hoverX < 400)
						hoverIndex = 3;
					
					if(hoverIndex != position)
					{
						if(hoverIndex ==-1)
							mLisener.onHoverRemove();
						else
						{
							LinearLayout vg = (LinearLayout) getCurrentView();
							UiImageView thumbView = null;
							switch(m_nChildViewType)
							{
							case TYPE_NOTE_CHILD : 
								thumbView = (UiImageView) vg.findViewById(THUMBNAIL_ID[hoverIndex]);
								break;
							case TYPE_FOLDER_CHILD :
								thumbView = (UiImageView) vg.findViewById(COVER_ID[hoverIndex]);
								// A hidden folder cover returns false at once, skipping the
								// superclass dispatch and leaving position unchanged.
								if(thumbView.getVisibility()!=View.VISIBLE)
									return false;
								break;
							}
							mLisener.onHoverShow(thumbView, pos,hoverIndex);
							position = hoverIndex;
						}
					}
					break;
				case MotionEvent.ACTION_HOVER_EXIT:
					WrapperPointerIcon.getInstance().setHoveringSpenIcon(1);
					mLisener.onHoverRemove();
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return super.dispatchHoverEvent(event);
	}
}

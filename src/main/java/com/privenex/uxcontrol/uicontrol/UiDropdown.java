/*
 * Base for anchored popup panels: it wraps a title-less, transparent Dialog built from a template
 * layout, puts the subclass view from onCreateView into its content frame, and places the window
 * under an anchor view with a picker image pointing at the anchor's center. Construction runs
 * onCreateView, then createDropdown, then the onCreate hook, so the subclass view exists before
 * the template is built, but the template widgets exist only from onCreate on. show() displays the
 * dialog, registers for orientation and locale callbacks and positions it. Each dismissal ends in
 * the dismiss listener, which calls the onDismiss hook and unregisters those callbacks.
 * Orientation changes reposition the window, and locale changes close it.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.UxDocViewerBase;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

public abstract class UiDropdown implements UxDocViewerBase.OnOrientationChangeListener, UxDocViewerBase.OnLocaleChangeListener
{
	/**
	 * Pixels subtracted from the anchor's bottom edge, along with a further 5, when computing the
	 * window's y.
	 */
	private static final int NOTIFICATION_BAR_HEIGHT = 50;

	private Dialog mDialog;
	private FrameLayout mContentView;
	private UxNoteActivity mActivity;

	protected ImageView mPicker;
	private ImageView mIconImageView;
	private TextView mTitleTextView;
	private LinearLayout mCustomActionPanel;

	private View mAnchor;
	private int mAnchorId;

	private int mPickerWidth;
	private int mWidth;
	private int mHeight;
	/**
	 * True from onLocaleChanged until the dismiss listener clears it, so onDismiss overrides can
	 * tell a locale-driven close from any other.
	 */
	private boolean mBeingDismissedByLocaleChange;
	private View mView;
	private UxNoteActivity.ViewMode m_oMode;

	/**
	 * Width and height become the dialog window's size in pixels. The hooks run inside this
	 * constructor, before any subclass field initializers, so onCreateView and onCreate overrides
	 * must not depend on those initializers.
	 */
	public UiDropdown( UxNoteActivity activity, int anchorId, int width, int height )
	{
		mActivity = activity;
		mAnchorId = anchorId;
		mWidth = width;
		mHeight = height;
		mView = onCreateView();
		createDropdown( R.layout.dropdown_template );
		onCreate();

		// Assigned after onCreate, so a hook that calls setBottomButtons still sees it unset and
		// disables the positive and neutral buttons.
		m_oMode = activity.getNoteViewMode();
	}

	public UiDropdown( UxNoteActivity activity, int anchorId, int width, int height, int nLayout )
	{
		mActivity = activity;
		mAnchorId = anchorId;
		mWidth = width;
		mHeight = height;
		mView = onCreateView();
		// A negative layout id falls back to the default template; any other value is used as
		// given.
		createDropdown( nLayout < 0 ? R.layout.dropdown_template : nLayout );
		onCreate();

		m_oMode = activity.getNoteViewMode();
	}

	public void onCreate()
	{
	}

	public abstract View onCreateView();

	public abstract View onCreateRightView();

	public abstract View onCreateBottomView();

	@Override
	public void onOrientationChanged( int a_nNewOrientation )
	{
		// Posted to the activity handler, so the reposition runs after the orientation callback
		// returns rather than inside it.
		mActivity.m_oHandler.post( new Runnable()
		{

			@Override
			public void run()
			{
				adjustDialogPosition();
			}
		} );
	}

	@Override
	public void onLocaleChanged()
	{
		// Set before dismiss, so the flag is already true when the dismiss listener calls
		// onDismiss.
		mBeingDismissedByLocaleChange = true;
		dismiss();
	}

	protected boolean isBeingDismissedByLocaleChange()
	{
		return mBeingDismissedByLocaleChange;
	}

	private void createDropdown( int a_nLayout )
	{
		// The touch handler cancels on any touch with a negative y, which lies above the window's
		// top edge; other touches get the default handling, which cancels on outside touches
		// because setCanceledOnTouchOutside is true.
		mDialog = new Dialog( mActivity )
		{
			@Override
			public boolean onTouchEvent( MotionEvent event )
			{
				boolean bResult = false;
				if ( event.getY() < 0 )
				{
					cancel();
				}
				else
					bResult = super.onTouchEvent( event );
				return bResult;
			}
		};
		// A transparent background and no title bar leave only the template's own drawing visible;
		// requestWindowFeature must come before setContentView.
		mDialog.getWindow().setBackgroundDrawableResource( android.R.color.transparent );
		mDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		mDialog.setCanceledOnTouchOutside( true );
		mDialog.setContentView( a_nLayout );

		// The content frame exists only after setContentView; the view from onCreateView is
		// attached here, or nothing is attached when it returned null.
		mContentView = (FrameLayout)mDialog.findViewById( R.id.content );
		if ( mView != null )
			mContentView.addView( mView );

		// Top-left gravity makes x and y in the window attributes offsets from the top-left
		// corner, which adjustDialogPosition relies on; clearing the dim flag leaves the screen
		// behind undimmed.
		mDialog.getWindow().setGravity( Gravity.LEFT | Gravity.TOP );
		mDialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
		// Written into the attributes object directly; the size takes effect when
		// adjustDialogPosition calls setAttributes.
		mDialog.getWindow().getAttributes().width = mWidth;
		mDialog.getWindow().getAttributes().height = mHeight;

		mPicker = (ImageView)mDialog.findViewById( R.id.picker );
		// Intrinsic width of the picker image, used to center the picker under the anchor.
		mPickerWidth = mPicker.getDrawable().getIntrinsicWidth();

		mIconImageView = (ImageView)mDialog.findViewById( R.id.icon );
		mTitleTextView = (TextView)mDialog.findViewById( R.id.title );
		// Long titles stay on one line and fade out over 20 pixels instead of being ellipsized.
		mTitleTextView.setSingleLine();
		mTitleTextView.setEllipsize( null );
		mTitleTextView.setHorizontalFadingEdgeEnabled( true );
		mTitleTextView.setFadingEdgeLength( 20 );
		mCustomActionPanel = (LinearLayout)mDialog.findViewById( R.id.custom_action_panel );

		View closeButton = mDialog.findViewById( R.id.close );
		closeButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				dismiss();
			}
		} );

		// Runs for every dismissal, whether from dismiss(), the close button or a cancel by touch.
		// The onDismiss hook runs before the locale flag is reset, and the listeners that show()
		// registered are removed here.
		mDialog.setOnDismissListener( new Dialog.OnDismissListener()
		{
			@Override
			public void onDismiss( DialogInterface dialog )
			{
				UiDropdown.this.onDismiss();
				mBeingDismissedByLocaleChange = false;
				// drop down 창이 닫혔기 때문에 상태를 다시 false로 설정.
				mActivity.setDropDownState( false );
				mActivity.removeOrientationChangedListener( UiDropdown.this );
				mActivity.removeLocaleChangeListener( UiDropdown.this );
			}
		} );
	}

	public UxNoteActivity getActivity()
	{
		return mActivity;
	}

	public FrameLayout getContentView()
	{
		return mContentView;
	}

	/**
	 * The dialog is shown first; positioning then reads the anchor from the activity and writes
	 * the window attributes.
	 */
	public void show()
	{
		mDialog.show();

		mActivity.addOrientationChangedListener( this );
		mActivity.addLocaleChangeListener( this );
		adjustDialogPosition();
	}

	public void dismiss()
	{
		mDialog.dismiss();
	}

	protected void onDismiss()
	{
	}

	/**
	 * A null drawable hides the icon; a non-null one shows the icon and sets its image.
	 */
	public void setIcon( Drawable icon )
	{
		if ( icon == null )
		{
			if ( mIconImageView.getVisibility() == View.VISIBLE )
				mIconImageView.setVisibility( View.GONE );
		}
		else
		{
			if ( mIconImageView.getVisibility() == View.GONE )
				mIconImageView.setVisibility( View.VISIBLE );
			mIconImageView.setImageDrawable( icon );
		}
	}

	public void setIcon( int icon )
	{
		// Resource ids of zero or below count as no icon and hide the view.
		if ( icon <= 0 )
		{
			if ( mIconImageView.getVisibility() == View.VISIBLE )
				mIconImageView.setVisibility( View.GONE );
		}
		else
		{
			if ( mIconImageView.getVisibility() == View.GONE )
				mIconImageView.setVisibility( View.VISIBLE );
			mIconImageView.setImageResource( icon );
		}
	}

	/**
	 * Shows the icon and sets only its activated state, leaving the current image as it is.
	 */
	public void setIcon( boolean a_bActivated )
	{
		if ( mIconImageView.getVisibility() == View.GONE )
			mIconImageView.setVisibility( View.VISIBLE );
		mIconImageView.setActivated( a_bActivated );
	}

	public boolean getIconActivated()
	{
		return mIconImageView.isActivated();
	}

	public void setTitle( CharSequence title )
	{
		mTitleTextView.setText( title );
	}

	public void setTitle( int title )
	{
		mTitleTextView.setText( title );
	}

	/**
	 * Appends the inflated layout; unlike the View overload it keeps existing children, so
	 * getCustomActionView still returns the first one.
	 */
	public void setCustomActionView( int layout )
	{
		mCustomActionPanel.setVisibility( View.VISIBLE );
		LayoutInflater.from( getActivity() ).inflate( layout, mCustomActionPanel, true );
	}

	/**
	 * Replaces any panel contents with the given view.
	 */
	public void setCustomActionView( View view )
	{
		mCustomActionPanel.setVisibility( View.VISIBLE );
		mCustomActionPanel.removeAllViews();
		mCustomActionPanel.addView( view );
	}

	public View getCustomActionView()
	{
		// First panel child, or null when the panel is empty.
		return mCustomActionPanel.getChildAt( 0 );
	}

	/**
	 * With no anchor yet, this reposts itself every 200 ms until getAnchor finds one.
	 */
	public void adjustDialogPosition()
	{
		View anchor = getAnchor();
		if ( anchor == null )
		{
			mActivity.m_oHandler.postDelayed( new Runnable()
			{
				@Override
				public void run()
				{
					adjustDialogPosition();
				}
			}, 200 );
		}
		else
		{
			Display display = mActivity.getWindowManager().getDefaultDisplay();
			Point displaySize = new Point();
			/* 1. Point class 만들어서 display 의 크기를 가져온다 */
			display.getSize( displaySize );

			/* 2. Rect class를 만든다. */
			Rect anchorRect = new Rect();

			/* 3. anchor 위치를 가져온다. */
			anchor.getGlobalVisibleRect( anchorRect );

			/* 4. 새롭게 보여줄 dialog 위치 계산 */
			WindowManager.LayoutParams windowLayoutParams = mDialog.getWindow().getAttributes();
			// Centers the window on the anchor, then pins it to the right edge when the anchor is
			// in the right half and the window is wider than half the display. Example: a display
			// 1280 wide, anchor centerX 1000, width 477 gives x = 1000 - 238 = 762; 477 is not
			// over 640, so x stays 762, and y = bottom - 55.
			windowLayoutParams.x = anchorRect.centerX() - windowLayoutParams.width / 2;
			if ( anchorRect.centerX() > displaySize.x / 2 && windowLayoutParams.width > displaySize.x / 2 )
				windowLayoutParams.x = displaySize.x - windowLayoutParams.width;
			windowLayoutParams.y = anchorRect.bottom - 5 - NOTIFICATION_BAR_HEIGHT;

			/* 5. 메뉴 창 위치를 새롭게 적용시킨다. */
			mDialog.getWindow().setAttributes( windowLayoutParams );

			// Clamps a copy of x to the range 0 to display width minus mWidth and measures the
			// picker margin from that edge. Example: anchor centerX 100, width 477 and a picker 30
			// wide give x = -138, windowX = 0 and leftMargin = 100 - 0 - 15 = 85.
			int windowX = windowLayoutParams.x;
			if ( windowX + mWidth > displaySize.x )
				windowX = displaySize.x - mWidth;
			else if ( windowX < 0 )
				windowX = 0;

			ViewGroup.MarginLayoutParams pickerLayoutParams = (ViewGroup.MarginLayoutParams)mPicker.getLayoutParams();
			pickerLayoutParams.leftMargin = anchorRect.centerX() - windowX - mPickerWidth / 2;
			mPicker.setLayoutParams( pickerLayoutParams );

		}
	}

	protected View getAnchor()
	{
		// Looks the anchor up again when none is cached or the cached view's id no longer matches
		// mAnchorId; it can return null.
		if ( mAnchor == null || mAnchor.getId() != mAnchorId )
			mAnchor = mActivity.findViewById( mAnchorId );
		return mAnchor;
	}

	/**
	 * Besides setting the cancel behavior, this always adds FLAG_NOT_TOUCH_MODAL, so touches
	 * outside the window go to the windows behind it.
	 */
	protected void setCanceledOnTouchOutside( boolean a_bCancel )
	{
		mDialog.setCanceledOnTouchOutside( a_bCancel );
		mDialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL );
	}

	/**
	 * When showing, the same listener goes to all three buttons, so it must tell them apart by the
	 * clicked view; positive and neutral are enabled only in EDIT mode. When hiding, all three
	 * listeners are detached before the holder is hidden.
	 */
	protected void setBottomButtons( boolean a_bShow, View.OnClickListener a_oListener )
	{
		LinearLayout oLayout = (LinearLayout)mDialog.findViewById( R.id.bottom_button_holder );

		if ( a_bShow )
		{
			if ( oLayout.getVisibility() == View.GONE )
				oLayout.setVisibility( View.VISIBLE );

			Button oPositiveBtn = (Button)oLayout.findViewById( R.id.btn_positive );
			oPositiveBtn.setOnClickListener( a_oListener );

			Button oNeutralBtn = (Button)oLayout.findViewById( R.id.btn_neutral );
			oNeutralBtn.setOnClickListener( a_oListener );

			Button oNegativeBtn = (Button)oLayout.findViewById( R.id.btn_negative );
			oNegativeBtn.setOnClickListener( a_oListener );

			if(m_oMode == UxNoteActivity.ViewMode.EDIT )
			{
				oPositiveBtn.setEnabled( true );
				oNeutralBtn.setEnabled( true );
			}
			else
			{
				oPositiveBtn.setEnabled( false );
				oNeutralBtn.setEnabled( false );
			}
		}
		else
		{
			Button oPositiveBtn = (Button)oLayout.findViewById( R.id.btn_positive );
			oPositiveBtn.setOnClickListener( null );

			Button oNeutralBtn = (Button)oLayout.findViewById( R.id.btn_neutral );
			oNeutralBtn.setOnClickListener( null );

			Button oNegativeBtn = (Button)oLayout.findViewById( R.id.btn_negative );
			oNegativeBtn.setOnClickListener( null );

			if ( oLayout.getVisibility() == View.VISIBLE )
				oLayout.setVisibility( View.GONE );

		}
	}

	public boolean isVisible()
	{
		return mDialog.isShowing();
	}

	public Dialog getDialog()
	{
		return mDialog;
	}

	protected ImageView getPicker()
	{
		return mPicker;
	}

	public int getWidth()
	{
		return mWidth;
	}

	/**
	 * The window picks up the new width at the next adjustDialogPosition, which also clamps with
	 * it.
	 */
	public void setWidth( int aWidth )
	{
		mWidth = aWidth;
		mDialog.getWindow().getAttributes().width = mWidth;
	}
}

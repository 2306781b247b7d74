/*
 * Runs the crumpled-paper page-delete effect on top of a note page. triggerEffect asks
 * UiAnimationManager for bitmaps of the current page and the one after it, and the loader listener
 * composes them before handing them to GLDeleteView.initModel. Callbacks from GLDeleteView then
 * drive a state machine through m_oHandler: SETTING, then CRUMPLING, then POPUP with a confirm
 * dialog, then MOVING, and finally back to IDLE, where views are restored and the bitmaps are
 * freed. m_bEffect marks a running effect, and onOrientationChanged aborts it. onTouch feeds touch
 * events to the effect view and can start a deletion from a short gesture.
 */
package com.privenex.animation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoLog;
import com.privenex.common.UxSurfaceView;
import com.privenex.evengine.EV;
import com.privenex.note.UxNoteActivity;
import com.samsung.sdraw.CanvasView;
import com.sec.adv.effect.delete.GLDeleteView;
import com.sec.android.app.snotebook.R;

public class UiAnimPdeOperator implements GLDeleteView.CrumplingEventListener {

	String LOG_NAME = new String("PDE_op");
	
	final int STATE_NONE = 0;

	final int STATE_IDLE = 1;

	final int STATE_SETTING = 2;

	final int STATE_CRUMPLING = 3;

	final int STATE_POPUP = 4;
	
	final int STATE_MOVING = 5;
	
	/**
	 * Moves NONE to IDLE in onNoteCreate, IDLE to SETTING in triggerEffect, then CRUMPLING, POPUP
	 * and MOVING in the handler and dialog, and back to IDLE on EFFECT_END; only onViewReady reads
	 * it.
	 */
	int mState = STATE_NONE;

	static final int EFFECT_READY = 0;
	static final int EFFECT_CRUMPLING_END = 1;
	static final int EFFECT_END = 2;

	/**
	 * Defaults only; triggerEffect replaces them with the page size reported by the core.
	 */
	int DOC_WIDTH = 800;
	int DOC_HEIGHT = 1232;
	
	boolean m_b2DShow = true;
	boolean m_bEdit = false;

	CoCoreFunctionInterface m_CoreInterface = null;
	UxNoteActivity m_oNoteActivity = null;
	CanvasView m_CanvasView = null;
	UxSurfaceView m_oUxSurfaceView = null;
	GLDeleteView m_oPDEView = null;
	AlertDialog mDlg = null;
	
	OnPdeAnimationListener m_OnAnimationListener = null;
	Bitmap m_CurrentBitmap = null;
	Bitmap m_NextBitmap = null;

	/**
	 * Set while the current or next page bitmap is still pending; the model is built only after
	 * both flags are clear.
	 */
	boolean m_bRequestCurrent = false;
	boolean m_bRequestNext = false;
	
	int m_nPageIndex = -1;
	int m_nPageCount = -1;

	/**
	 * True from triggerEffect until the delayed end runnable or an orientation change; it blocks
	 * new gestures, and the dialog buttons check it so they do nothing after an abort.
	 */
	public boolean m_bEffect = false;
	
	public UiAnimPdeOperator() {
		setState(STATE_NONE);
	}

	public void onNoteCreate(UxNoteActivity a_oNote, OnPdeAnimationListener a_OnAnimationListener) {
		this.m_oNoteActivity = a_oNote;
		this.m_OnAnimationListener = a_OnAnimationListener;
		this.m_CoreInterface = CoCoreFunctionInterface.getInstance(); 
		this.m_oUxSurfaceView = this.m_oNoteActivity.getSurfaceView();
		// The effect view must exist in the activity layout; the shadow bitmap and the crumpling
		// sound are set up once per note.
		m_oPDEView = (GLDeleteView) this.m_oNoteActivity.findViewById(R.id.pde_surface);
		m_oPDEView.setCrumplingEventListener(this);
		
		BitmapDrawable bd = (BitmapDrawable) m_oNoteActivity.getResources().getDrawable(R.drawable.anim_pde_shadow);
		Bitmap bitmap = bd.getBitmap();
		m_oPDEView.initView(bitmap);
		m_oPDEView.setCrumplingSound(R.raw.crumplingpaper);
		
		setState(STATE_IDLE);
		m_oPDEView.setStopState();
		
		m_CanvasView = (CanvasView) m_oNoteActivity.findViewById(R.id.canvas_view);
	}

	public void onNoteDestroy() {
		clearBitmap();
		
		m_OnAnimationListener = null;
		m_oPDEView = null;
		m_oUxSurfaceView = null;
		m_CanvasView = null;
		m_oNoteActivity = null;
		m_CoreInterface = null;
	}
	
	private void clearBitmap() {
		// Each bitmap is recycled only when it is not recycled already, so a second call, for
		// example from EFFECT_END and then onNoteDestroy, does no harm.
		if( null != m_CurrentBitmap && false == m_CurrentBitmap.isRecycled() ) {
			m_CurrentBitmap.recycle();
		}
		m_CurrentBitmap = null;
		
		if( null != m_NextBitmap && false == m_NextBitmap.isRecycled() ) {
			m_NextBitmap.recycle();
		}
		m_NextBitmap = null;
	}
	
	public void onModeChanged(boolean a_bEdit) {
		if(this.m_bEdit != a_bEdit) {
			this.m_bEdit = a_bEdit;
		}
	}

	/**
	 * PageDelete Event Call
	 */
	public void triggerEffect() {
		CoLog.d(LOG_NAME, "triggerEffect");		
	
		// In edit mode a synthetic ACTION_CANCEL is sent to the drawing canvas so that any stroke
		// in progress ends before the page is captured.
		if( m_bEdit ) {
			MotionEvent oEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0f,
					0.0f, 0.0f, 1.0f, 0, 0.0f, 0.0f, 0, 0);
			
			m_CanvasView.onTouchEvent(oEvent);
		}
		m_oPDEView.setVisibility(View.VISIBLE);
		m_oPDEView.setStartState();
		m_bEffect  = true;
		Rect oRect = new Rect();
		// The core fills the rect, and its left and top fields are then used as page width and
		// height for both bitmaps.
		this.m_CoreInterface.getPageSizeAndPadding(oRect);
		DOC_WIDTH = oRect.left;
		DOC_HEIGHT = oRect.top;

		// Request Doc Bitmap
		setState(STATE_SETTING);

		m_nPageIndex = m_CoreInterface.getCurrentPageIndex();
		m_nPageCount = m_CoreInterface.getPageCount();
		
		// The following page is requested whenever the index is below the count; if it is not,
		// only the current page is loaded and next stays null.
		boolean bNext = (m_nPageIndex < m_nPageCount) ? true : false;
		
		
		m_bRequestCurrent = true;
		m_bRequestNext = bNext;

		// Both requests go through the shared loader, which serves them in order, so the current
		// page is answered first.
		UiAnimationManager.instance().requestDocBitmap(m_nPageIndex, DOC_WIDTH, DOC_HEIGHT, mOnLoadListener);
		if ( bNext )
		{
			UiAnimationManager.instance().requestDocBitmap(m_nPageIndex+1, DOC_WIDTH, DOC_HEIGHT, mOnLoadListener);
		}
		
	}

	private UiAnimDocBitmapLoader.OnLoadListener mOnLoadListener = new UiAnimDocBitmapLoader.OnLoadListener() {
		@Override
		public void onLoad(int a_nParam, Bitmap a_oBitmap) {
			if( false == m_bEffect )
				return;
			// Any page other than m_nPageIndex is treated as the next page.
			if( m_nPageIndex == a_nParam ) {
				m_bRequestCurrent = false;
				m_CurrentBitmap = Bitmap.createBitmap(DOC_WIDTH, DOC_HEIGHT, Config.RGB_565);
				Canvas oCanvas = new Canvas( m_CurrentBitmap );
				Paint oP = new Paint();
				oCanvas.drawBitmap(a_oBitmap, 0, 0, oP);
				// In edit mode the canvas strokes are drawn over the document image so the
				// crumpled page shows them too.
				if( m_bEdit )
				{
					Bitmap bitmap = m_CanvasView.getBitmap( false );
					oCanvas.drawBitmap( bitmap, 0, 0, oP );
				}
			} else {
				m_bRequestNext = false;
				m_NextBitmap = Bitmap.createBitmap(DOC_WIDTH, DOC_HEIGHT, Config.RGB_565);
				Canvas oCanvas = new Canvas( m_NextBitmap );
				Paint oP = new Paint();
				oCanvas.drawBitmap(a_oBitmap, 0, 0, oP);
			}
			// With no next page, m_bRequestNext was false from the start, so the model is built as
			// soon as the current page arrives.
			if( false == m_bRequestCurrent && false == m_bRequestNext ) {
				initModel( m_CurrentBitmap, m_NextBitmap );
			}
		}
	};
	
	private void initModel( Bitmap current, Bitmap next ) {
		EV.SNOTE_SET_ZOOM_EVENT oZoomData = this.m_CoreInterface.ISNoteGetZoomData();
		int nX = oZoomData.nXOrgPos;
		int nY = oZoomData.nYOrgPos;
		// nZoom is treated as a percentage: with DOC_WIDTH 800 and nZoom 150, nWidth becomes 1200,
		// and on a surface 1080 wide nDocWidth is clamped to 1080.
		int nWidth = DOC_WIDTH*oZoomData.nZoom;
		nWidth = (int)((float)nWidth / 100f);
		int nHeight = DOC_HEIGHT*oZoomData.nZoom;
		nHeight = (int)((float)nHeight / 100f);
		// Negative origins are clamped to 0 for the visible area, while the unclamped origin is
		// still passed on to the model.
		if( nX < 0 )
			nX = 0;
		if( nY < 0 )
			nY = 0;
		// Visible part of the document, limited to the surface size
		int nDocWidth = nWidth;
		if( nDocWidth > m_oUxSurfaceView.getWidth() )
			nDocWidth = m_oUxSurfaceView.getWidth();
		int nDocHeight = nHeight;
		if( nDocHeight > m_oUxSurfaceView.getHeight() )
			nDocHeight = m_oUxSurfaceView.getHeight();
		CoLog.d(LOG_NAME, "initModel");
		m_oPDEView.initModel( 
				nX, 
				nY, 
				nDocWidth, 
				nDocHeight, 
				current, 
				next,
				oZoomData.nXOrgPos,
				oZoomData.nYOrgPos,
				nWidth,
				nHeight,
				true,
				0
			);
	}

	public interface OnPdeAnimationListener {
		public void onAnimationEnd(UxNoteActivity a_oNoteActivity);
	}

	boolean bViewReady = false;
	/**
	 * Effect callbacks are turned into messages here, so view changes, dialogs and state changes
	 * run on this handler's looper in the order they were sent.
	 */
	Handler m_oHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case EFFECT_READY:
				m_oPDEView.setVisibility(View.VISIBLE);
				if( m_bEdit )
				{
					m_CanvasView.setVisibility(View.INVISIBLE);
				}
				// The 2D surface is hidden so that only the effect view shows while the paper
				// crumples.
				show2D(false);
				setState(STATE_CRUMPLING);
				CoLog.d(LOG_NAME, "startCrumpling" );
				m_oPDEView.startCrumpling();
				break;
			case EFFECT_CRUMPLING_END:
				setState(STATE_POPUP);
				// Each of OK, Cancel and back-cancel clears mDlg; OK deletes the page and then
				// moves the paper with true, and the other two move it with false.
				AlertDialog.Builder builder = new AlertDialog.Builder(m_oNoteActivity);
					builder.setTitle(R.string.delete_preset_popup_title)
						   .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
						   mDlg = null;
						   //Delete Page
						   m_oNoteActivity.deletePage();
						   if( m_bEffect )
						   {
							   m_oPDEView.setStartState();
							   setState(STATE_MOVING);
							   CoLog.d(LOG_NAME, "startMoving(true)" );
							   m_oPDEView.startMoving( true );
						   }
					   }
				   }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
						   mDlg = null;
						   if( m_bEffect )
						   {
							   setState(STATE_MOVING);
							   CoLog.d(LOG_NAME, "startMoving(false)" );
							   m_oPDEView.startMoving( false );
						   }
					   }
				   });
				builder.setOnCancelListener( new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) { 
						mDlg = null;
						if( m_bEffect )
						{
							setState(STATE_MOVING);
							CoLog.d(LOG_NAME, "startMoving(false)" );
							m_oPDEView.startMoving( false );
						}
					}
				});
				// When only one page remains, a different warning message is shown.
				if( m_CoreInterface.getPageCount() == 1 )
					 builder.setMessage( R.string.warn_deleting_all_pages );
				else
					 builder.setMessage( R.string.string_this_page_will_be_deleted );

				mDlg = builder.show();
				break;
			case EFFECT_END:
				setState(STATE_IDLE);
				if( m_bEdit )
				{
					m_CanvasView.setVisibility(View.VISIBLE);
				}
				show2D(true);
				// Views are restored at once, but hiding the effect view and notifying the
				// listener wait 300 ms; the null check covers onNoteDestroy running in between.
				m_oNoteActivity.setDocumentImageToCanvasForZoom(false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (null != m_oPDEView) {
							m_oPDEView.setVisibility(View.INVISIBLE);
							m_oPDEView.setStopState();
							m_bEffect = false;
							if (null != m_OnAnimationListener)
								m_OnAnimationListener.onAnimationEnd(m_oNoteActivity);
						}
					}
				}, 300);			
				// Runs before the delayed runnable, so the effect bitmaps are freed as soon as the
				// effect ends.
				clearBitmap();
				break;
			}
		}
	};

	@Override
	public void onViewReady() {
		CoLog.d(LOG_NAME, "onViewReady" );
		// Starts crumpling only while bitmaps are being set up and only once; bViewReady is reset
		// by onCrumplingEnd or an orientation change.
		if (STATE_SETTING == mState && !bViewReady) {
			bViewReady = true;
			m_oHandler.sendEmptyMessage(EFFECT_READY);
		}
	}

	@Override
	public void onCrumplingEnd() {
		CoLog.d(LOG_NAME, "onCrumplingEnd" );
		bViewReady = false;
		m_oHandler.sendEmptyMessage(EFFECT_CRUMPLING_END);
	}
	
	@Override
	public void onAnimationEnd() {
		CoLog.d(LOG_NAME, "onAnimationEnd" );
	}
	
	@Override
	public void onMovingEnd() {
		CoLog.d(LOG_NAME, "onMovingEnd" );
		m_oHandler.sendEmptyMessage(EFFECT_END);
	}

	
	private void show2D(boolean a_bShow) {
		// Does nothing unless visibility actually changes; m_b2DShow starts true, which matches
		// the surface being shown.
		if (m_b2DShow != a_bShow) {
			if (a_bShow) {
				if (null != m_oUxSurfaceView) {
					this.m_oUxSurfaceView.setVisibility(View.VISIBLE);
					this.m_oUxSurfaceView.invalidate();
				}
			} else {
				if (null != this.m_oUxSurfaceView)
					this.m_oUxSurfaceView.setVisibility(View.INVISIBLE);
			}
			m_b2DShow = a_bShow;
		}
	}

	public void onOrientationChanged(boolean a_bLand) {
		// Aborts a running effect whatever state it is in: the listener is told it ended, views
		// are restored, and the bitmaps are freed; the surface is shown again after 300 ms.
		if (this.m_bEffect) {
			m_bEffect = false;
			bViewReady = false;
			setState(STATE_IDLE);
			if (null != mDlg) {
				mDlg.dismiss();
				mDlg = null;
			}
			if (null != m_OnAnimationListener)
				m_OnAnimationListener.onAnimationEnd(m_oNoteActivity);
			if (null != m_oPDEView) {
				m_oPDEView.setVisibility(View.INVISIBLE);
				m_oPDEView.setStopState();
			}
			if( m_bEdit )
			{
				m_CanvasView.setVisibility(View.VISIBLE);
			}
			show2D(true);
			clearBitmap();
				
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (null != m_oUxSurfaceView) {
						m_oUxSurfaceView.setVisibility(View.VISIBLE);
						m_oUxSurfaceView.invalidate();
					}
				}
			}, 300);
		}
	}
	
	
	/////////////////////////////////////////////////////////
	//
	//// Calculate Gesture
	//
	/////////////////////////////////////////////////////////

	final int GTIME_SCOPE_DURATION = 1000;
	final int GLINE_LENGTH_SCOPE_MIN = 100;
	
	private long	mGDownTime = 0L;
	public void onPdeGesture() {
		// A new deletion starts only when no effect is running, page delete is enabled in the
		// manager and the activity agrees.
		if ( m_bEffect == false && UiAnimationManager.instance().m_bPageDelete && m_oNoteActivity.onBeforePageDeleteEffect()) {
			UiAnimationManager.instance().runDeletePage( m_oNoteActivity );
		}
	}
	
	
	private void setState( int a_state ) {
		mState = a_state;
	}
	
	
	private void reset() {
		mGDownTime = 0L;
		mGY2 = mGX2 = mGY1 = mGX1 = mGY = mGX = -1.f;
		mGEnable = false;
	}
	
	/**
	 * DOWN and pointer events always go to the effect view, MOVE is ignored here, and UP is
	 * forwarded only for a short tap.
	 */
	public void onTouch( MotionEvent e ) {
		
		int nAction = e.getActionMasked();
		switch( nAction ) {
		case MotionEvent.ACTION_DOWN:
			reset();
			mGDownTime = e.getDownTime();
			m_oPDEView.setTouchEvent( e );
			break;
			
		case MotionEvent.ACTION_MOVE:
			break;
		
		case MotionEvent.ACTION_POINTER_DOWN:
			m_oPDEView.setTouchEvent( e );
			break;
			
		case MotionEvent.ACTION_POINTER_UP:
			m_oPDEView.setTouchEvent( e );
			break;
			
		case MotionEvent.ACTION_UP:
			// An UP at 900 ms after DOWN is forwarded and may trigger the deletion; one at 1200 ms
			// is dropped, and the gesture state is reset either way.
			if( (e.getEventTime() - mGDownTime) < GTIME_SCOPE_DURATION ) {
				m_oPDEView.setTouchEvent( e );
				if( m_oPDEView.isCrumplingStart() ) {
					onPdeGesture();
				}
			}
			reset();
			break;
			
		case MotionEvent.ACTION_CANCEL:
			reset();
			break;
			
		default:
			reset();
			break;
		}
	}
	
	float 	mGX = -1.f;
	float 	mGY = -1.f;
	float	mGX1 = -1.f;
	float 	mGY1 = -1.f;
	float	mGX2 = -1.f;
	float 	mGY2 = -1.f;
	boolean	mGEnable = true;
}

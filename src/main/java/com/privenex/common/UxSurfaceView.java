/*
 * Shows a document as one offscreen RGB_565 bitmap drawn onto a SurfaceView, with overlays for the
 * caret, edge glow, object handles, the text box overflow button and page info drawn on top in
 * onDraw. The surface callbacks size that bitmap: surfaceCreated marks the surface alive,
 * surfaceChanged builds a bitmap matching the surface and reports the size to the engine
 * interface, and surfaceDestroyed recycles it. Every invalidate variant redraws synchronously
 * through drawAllContents, which locks the holder's canvas and calls onDraw. Keys and IME text go
 * into a hidden Editable whose ChangeWatcher reports composition highlight ranges to the engine
 * and passes text changes on to the gesture detector, clearing the buffer after each commit.
 */
package com.privenex.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.uxcontrol.uicontrol.UiNoteToolbar;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;

/**
 * Holds one document bitmap for the current surface size; width, height and the bitmap are kept in
 * step by surfaceChanged, setScreenSizeMatch and the MSG_SCREEN_SIZE_MISMATCH handler.
 */
public class UxSurfaceView extends SurfaceView implements SurfaceHolder.Callback, E.EV_EDITMODETYPE, E.EV_GUI_EVENT
{
	private final String LOG_CAT = "UxSurfaceView";
	
	/**
	 * Constant to use the rendering thread to draw
	 */
	static final boolean USE_RENDER_THREAD = false;
	
	// Interface notified when the surface size changes
	public interface OnSurfaceChangedListener
	{
		/**
		 * Fired only from surfaceChanged once the surface counts as created, after the new bitmap
		 * exists and IChangeScreen has run; a_bLandscape comes from the resource configuration,
		 * not from comparing width and height.
		 */
		void onSurfaceChanged( boolean a_bLandscape, int a_nNewWidth, int a_nNewHeight );
	}
	
	/**
	 * Interface of Open Document
	 */
	public interface OpenDocumentListener
	{
		/**
		 * Fired from surfaceChanged while m_bSurfaceCreated is still false, after a blank white
		 * frame of the right size has been posted.
		 */
		void onReadyToOpenDocument();
	}
	
	// Interface of Open Listener - It will be used when opening a document.
	private OpenDocumentListener m_oOpenListener = null;
	
	/**
	 * It will know when all draws is avaiable
	 */
	private boolean m_bCanDraw = true;
	
	/**
	 * Constant to check surface is already created. 
	 */
	protected boolean m_bSurfaceCreated = false;
	
	/**
	 * It checks Surface was not released by OS.
	 */
	protected boolean m_bSurfaceAlived = false;
	
	/**
	 * New File Flag
	 */
	protected boolean m_bNewFile = false;
	/**
	 * WP for new Document
	 */
	protected int m_nNewPptType = 0;
	
	/**
	 * It shows the type of document
	 */
	public int m_nDocType = -1;
	/**
	 * Size last given to the bitmap and to IChangeScreen; zero means not sized yet, and both
	 * setScreenSizeMatch and the mismatch handler do nothing in that state.
	 */
	protected int m_nWidth = 0;
	protected int m_nHeight = 0;
	/**
	 * It draw all views to bitmap and it will show bitmap every draw timing. 
	 */
	protected Bitmap m_oBitmap = null;
	/**
	 * The instance to handle surface gesture events.
	 */
	protected UxGestureDetector m_oGestureDetector = null;
	/**
	 * Callback Id to set pageinfo
	 */
	public int m_nCallBackID = 0xffff;
	
	/**
	 * VIEW EDIT MODE
	 */
	protected int m_nEvEditModeType = 0;
	
	/**
	 * While true, setCaret turns the caret off whatever value it is given.
	 */
	private boolean m_bDialogPopup = false;
	
	/**
	 * It checks caret is on or off.
	 */
	private boolean m_bDrawCaret = false;
	
	/**
	 * Carries the inverting colour filter built in the constructor and is used only to draw the
	 * caret region.
	 */
	private Paint m_oPaint = null;
	
	/**
	 * The instance to draw caret.
	 */
	private Bitmap m_oCursorBitmap = null;
	
	/**
	 * The instance to use get caret information.
	 */
	private EV.CARET_INFO m_oCaretInfo = null;
	
	/**
	 * It draw objects. 
	 */
	private EvObjectProc m_oObjectHandler = null;
	
	/**
	 * It will draw information of page. 
	 */
	private UxPageInfo m_oPageInfo = null;
	
	/**
	 * The instance to register/remove OnSurfaceListener.
	 */
	private ArrayList<OnSurfaceChangedListener> m_oSurfaceChangedListeners = new ArrayList<OnSurfaceChangedListener>();
	
	/**
	 * It will draw Over Scroll y 
	 */
	private boolean m_bDrawOverScrollY = false;
	
	/**
	 * Delta for Over Scroll
	 */
	private int m_nOverScrollDeltaY = 0;
	
	/**
	 * It will draw Over Scroll x
	 */
	private boolean m_bDrawOverScrollX = false;
	
	/**
	 * Delta for Over Scroll
	 */
	private int m_nOverScrollDeltaX = 0;
	
	protected Canvas m_oCanvas;
	
	/**
	 * The constructing Context cast to UxDocViewerBase; outside edit mode any other Context type
	 * throws ClassCastException here.
	 */
	protected UxDocViewerBase m_oActivity = null;
	protected ICoEngineInterface m_EvInterface = null;
	protected SurfaceHolder m_oSurfaceHolder = null;
	
	/**
	 * Hidden text buffer the IME and key listener write into; it is emptied after each committed
	 * change, so it holds at most the current composition.
	 */
	protected Editable m_oEditable = null;
	protected EvInputConnection m_oInputconnection = null;
	protected KeyListener m_oKeyListener = null;
	
	// temp value for InputConnection
	protected boolean m_bComposing = true;
	protected CharSequence m_szCompText = null;
	protected int m_nCompLen = 0;
	/**
	 * Set by clearEditable just before clearing, so the onTextChanged that the clear itself causes
	 * is swallowed once instead of being forwarded as a user edit.
	 */
	protected boolean m_bEditableClear = false;
	/**
	 * Set on key down of ENTER, DPAD_UP and DPAD_DOWN (and TAB with no gesture detector);
	 * onTextChanged then treats the text as committed rather than composing.
	 */
	protected boolean m_bKeyProc = false;

	protected String m_szTempPath = null;
	protected String m_szBookMarkPath = null;

	/**
	 * Records a BackgroundColorSpan removed from the hidden buffer, with its start and end, so the
	 * next beforeTextChanged can report the cleared range to the engine.
	 */
	protected boolean mbRemoveBColor = false;
	protected int mRemoveBColorS;
	protected int mRemoveBColorE;
	/**
	 * Set when text at the first position was deleted during a highlight removal; the next change
	 * with the cursor past position 0 resets the composition background and clears it.
	 */
	protected boolean mbDeletedFirstPos = false;
	
	/**
	 * Its blink timer is switched on focus changes and around surface resizes; surfaceDestroyed
	 * drops it to null, so setCaretTask must be called again after the surface is rebuilt.
	 */
	EvCaretTask m_oCaretTask;
	protected String m_strFilePath;
	
	private UiNoteToolbar.InteractionMode m_oInteractionMode;
	private UiNoteToolbar.RecognitionMode m_oRecognitionMode;
	
	private boolean m_bSearchMode = false;
	
	public boolean m_bSupportOpenningImage = false;
	
	/**
	 * When true drawAllContents returns without drawing; drawIntermediately lifts it only for one
	 * IReDraw.
	 */
	private boolean m_bLock = false; 
	
	protected final int GESTURE_NONE = 0;
	protected final int GESTURE_DRAG = 1;			// touch drag	
	protected final int GESTURE_PINCH_ZOOM = 2;	
	protected final int GESTURE_FLING = 3;
	protected final int GESTURE_LATE_DRAG = 4;
	protected final int GESTURE_DOUBLE_TAP = 5;
	protected final int GESTURE_LONG_PRESS = 6;
	protected final int GESTURE_SINGLE_UP = 7;
	
	
	private static final float ITALIC_ANGLE_IN_DEGREE = 15.0f;
	/**
	 * Horizontal shift per pixel of caret height for the tilted caret: sin 15° is about 0.2588, so
	 * a 40 pixel caret is shifted about 10.4 pixels right before rotating.
	 */
	private static final float SIN_15_DEGREE = FloatMath.sin( (float)Math.toRadians(ITALIC_ANGLE_IN_DEGREE));
	
	/**
	 * Edge glow images loaded in the constructor; the Y one is stretched across the full width at
	 * the top or bottom, the X one across the full height at the left or right.
	 */
	private Drawable mOverScrollYDrawable;
	private Drawable mOverScrollXDrawable;
	
	/**
	 * The rectangle is refreshed from the object handler on each frame that draws the overflow
	 * button; the button image is decoded once on first use and reused.
	 */
	private Rect m_oTextBoxOverflowRect;
	private Bitmap m_oTextBoxOverflowBitmap;
	
	// Long click is delayed by the double tap timeout
	private final int m_nDoubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
	/**
	 * performLongClick posts this runnable delayed by the double tap timeout, so a second tap
	 * inside that window can still cancel the long click through cancelPerformLongClick.
	 */
	private Handler m_oLongClickHandler = new Handler();
	private Runnable m_oLongClickRunnable = new Runnable() {
		@Override
		public void run() {
			UxSurfaceView.super.performLongClick();
		}
	};
	
	public UxSurfaceView(Context context) {
		this(context, null);
	}

	public UxSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * In a layout editor (isInEditMode) nothing below runs, so the engine, holder, page info and
	 * editable stay null. The colour matrix maps each channel c to 255 - c and keeps alpha, so
	 * black text (0,0,0) draws white and a white page (255,255,255) draws black; this is how the
	 * caret shows as inverted pixels.
	 */
	public UxSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		if ( isInEditMode( ) == false ) {
			m_oActivity = (UxDocViewerBase)context;
			m_EvInterface = ICoEngineInterface.getInterface();
			m_oSurfaceHolder = getHolder();
			m_oSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
			m_oSurfaceHolder.addCallback(this);
			
			m_oPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			float[] matrix = new float[]{-1, 0, 0, 0, 255,	//r
							              0,-1, 0, 0, 255,  //g				
						                  0, 0,-1, 0, 255,  //b				
						                  0, 0, 0, 1, 0};   //a				
			ColorMatrix colorMatrix = new ColorMatrix(matrix);					
			ColorMatrixColorFilter colorMtxFilter = new ColorMatrixColorFilter(colorMatrix);
			m_oPaint.setColorFilter(colorMtxFilter);
			m_oPageInfo = new UxPageInfo(this, m_EvInterface);	
			setFocusable(true);
			setFocusableInTouchMode(true);
			setClickable(true);
			setLongClickable(true);
			
			if (m_oEditable == null) {
				m_oEditable = Editable.Factory.getInstance().newEditable("");
				Selection.setSelection(m_oEditable, 0);
			}
			
			m_oKeyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
			
			// The watcher and key listener are spanned over the whole buffer with
			// INCLUSIVE_INCLUSIVE flags, so the spans grow with any text inserted; existing
			// ChangeWatcher spans are removed first so only one watcher is attached, and priority
			// 100 lists it ahead of default-priority spans.
			int textLength = m_oEditable.length();
			if (m_oEditable instanceof Spannable) {
				Spannable sp = (Spannable) m_oEditable;
	            ChangeWatcher[] watchers = sp.getSpans(0, sp.length(), ChangeWatcher.class);	            
	            int count = watchers.length;	            
	            for (int i = 0; i < count; i++) {
	                sp.removeSpan(watchers[i]);
	            }
	            
	            if (m_oChangeWatcher == null) {
	            	m_oChangeWatcher = new ChangeWatcher();
	            }
	            
	            sp.setSpan(m_oChangeWatcher, 0, textLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE
	                    | (100 << Spanned.SPAN_PRIORITY_SHIFT));
	            
	            if (m_oKeyListener != null) {
	                sp.setSpan(m_oKeyListener, 0, textLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	            }
	        }

			mOverScrollYDrawable = getResources().getDrawable(R.drawable.tw_overscroll_glow);										
			mOverScrollXDrawable = getResources().getDrawable(R.drawable.tw_overscroll_glow_v);
		}
	}
	
	/**
	 * Adding a listener already present is ignored, so each listener is told once per size change.
	 */
	public void setOnSurfaceChangedListener( OnSurfaceChangedListener a_oListener )
	{
		if ( m_oSurfaceChangedListeners.contains( a_oListener ) != true )
		{
			m_oSurfaceChangedListeners.add( a_oListener );
		}
	}
	
	/**
	 * indexOf compares with equals; a listener that was never added gives -1 and nothing is
	 * removed.
	 */
	public void removeOnSurfaceChangedListener( OnSurfaceChangedListener a_oListener ) 
	{
		int nPos = m_oSurfaceChangedListeners.indexOf( a_oListener );
		if ( nPos >= 0 && nPos < m_oSurfaceChangedListeners.size( ) )
		{
			m_oSurfaceChangedListeners.remove( nPos );
		}
	}
	
	public void setOpenDocumentListener( OpenDocumentListener a_oListener )
	{
		m_oOpenListener = a_oListener;
	}
	
	/**
	 * Returns true at once; the real long click runs later through the runnable. Calling again
	 * before it fires restarts the delay instead of queueing a second long click.
	 */
	@Override
	public boolean performLongClick() {
		m_oLongClickHandler.removeCallbacks(m_oLongClickRunnable);
		m_oLongClickHandler.postDelayed(m_oLongClickRunnable, m_nDoubleTapTimeout);
		return true;
	}
	
	public void cancelPerformLongClick() {
		m_oLongClickHandler.removeCallbacks(m_oLongClickRunnable);
	}
	
	/**
	 * Example: with an existing 1080x1920 bitmap, a request for 1920x1080 returns null and posts
	 * the mismatch message, while a request for 1080x1920 returns the same bitmap. The first call
	 * creates the bitmap at whatever size is asked without checking anything.
	 */
	public Bitmap getBitmap(int aScreenWidth, int aScreenHeight) throws Exception{

		Bitmap bitmap = null;
		if(m_oBitmap == null){
			// The bitmap is created lazily here on the first call. On later calls a size mismatch
			// returns null and posts MSG_SCREEN_SIZE_MISMATCH to rebuild the bitmap on the handler
			// thread, so callers must handle a null result.
			m_oBitmap = Bitmap.createBitmap(aScreenWidth, aScreenHeight, Bitmap.Config.RGB_565);
			CoLog.e(LOG_CAT,"GetBitmap - Null addr=" + m_oBitmap.toString());
			bitmap = m_oBitmap;
		}
		else{
			// Only a call that finds an existing bitmap marks the surface as created, which moves
			// surfaceChanged from its first-open path to its resize path.
			if(m_bSurfaceCreated == false)
				m_bSurfaceCreated = true;
			if(m_oBitmap.getWidth() == aScreenWidth && m_oBitmap.getHeight() == aScreenHeight){
				bitmap = m_oBitmap;
			}
			else{
				CoLog.e(LOG_CAT,"GetBitmap - Screen Size mismatch");
				bitmap = null;
				mHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_SCREEN_SIZE_MISMATCH);
			}
		}
		return bitmap;
	}
	
	/**
	 * Skips drawing while locked, after surfaceDestroyed, or while the activity disables drawing.
	 * The canvas is locked under the holder's monitor, and NullPointerException and
	 * IllegalArgumentException thrown while locking or drawing are swallowed, leaving the frame
	 * unchanged.
	 */
	public void drawAllContents(){				// For draw all contents
		if( m_bLock || !m_bSurfaceAlived ) {
			CoLog.e(LOG_CAT,"drawAllContents - return");
			return;
		}
		if(m_oActivity.m_bDrawDisable) return;
		Canvas canvas = null;
		try{
			synchronized (m_oSurfaceHolder) {
				canvas = m_oSurfaceHolder.lockCanvas();

				if ( canvas != null && !m_bSurfaceAlived ){
					// When try to call lockCanvas after onDestroy() 
					return;
				}

				if (canvas != null) {
					onDraw(canvas);					
				}
			}
		}
		catch(NullPointerException nE){
			return;
		}
		catch(java.lang.IllegalArgumentException e){
			return;
		}
		finally{
			// Runs on the early return inside the try as well, so each canvas that was locked is
			// posted again and the holder is not left locked.
			if(canvas != null){
				m_oSurfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
	
	/**
	 * All three invalidate overrides redraw the whole surface at once on the calling thread; dirty
	 * rectangles are ignored and no View redraw is scheduled.
	 */
	@Override
	public void invalidate(){				// For draw all contents
		drawAllContents();
	}	
	
	@Override
	public void invalidate(int l, int t, int r, int b){
		drawAllContents();
	}
	
	@Override
	public void invalidate(Rect dirty){
		drawAllContents();
	}
	
	/**
	 * Layers, in order: document bitmap, edge glows, caret, text box overflow button, object
	 * handles, page info. Nothing is drawn while printing or when the bitmap is missing or
	 * recycled, and any exception is printed and swallowed, leaving the layers drawn so far.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		try {
			if(m_oBitmap != null && !( m_oBitmap.isRecycled() ) && m_oActivity.isPrint() == false){
				
				// Draw the document
				canvas.drawBitmap(m_oBitmap,0.0f, 0.0f, null);
				
				if ( m_bDrawOverScrollY )
				{
					drawOverScrollY( canvas );
				}
				
				if ( m_bDrawOverScrollX )
				{
					drawOverScrollX( canvas );
				}
				
				if(m_bDrawCaret == true){
					
					// Caret geometry is fetched again every frame and kept in the field, so
					// getCaretPosX and getCaretPosY report the last caret drawn, after the
					// clamping below.
					m_oCaretInfo = m_EvInterface.IGetCaretInfo_Editor();
					
					// Clamps the caret rectangle into the bitmap so createBitmap gets a valid
					// region. Example: nX = -3, nWidth = 4 gives left = -2, so width becomes 2 and
					// left 0; on a 1080 wide bitmap, left 1078 with width 4 overflows by 2,
					// leaving width 2 at left 1078.
					int left = m_oCaretInfo.nX + 1;
					if( left < 0 ) {
						m_oCaretInfo.nWidth += left;
						left = 0;
					}
					
					if( left + m_oCaretInfo.nWidth > m_oBitmap.getWidth( ) ) {
						m_oCaretInfo.nWidth -= (left + m_oCaretInfo.nWidth - m_oBitmap.getWidth( ));
						left = m_oBitmap.getWidth( ) - m_oCaretInfo.nWidth;
					}
					
					// Unlike the horizontal clamp, this one rewrites nY and nHeight in the stored
					// caret info itself.
					if( m_oCaretInfo.nY < 0 ) {
						m_oCaretInfo.nHeight += m_oCaretInfo.nY;
						m_oCaretInfo.nY = 0;
					}
					
					if( m_oCaretInfo.nY + m_oCaretInfo.nHeight > m_oBitmap.getHeight( ) ) {
						m_oCaretInfo.nHeight -= (m_oCaretInfo.nY + m_oCaretInfo.nHeight - m_oBitmap.getHeight( ));
						m_oCaretInfo.nY = m_oBitmap.getHeight( ) - m_oCaretInfo.nHeight;	
					}
				
					try {
						EV.FONT_INFO AttInfo = m_EvInterface.IGetFontAttInfo_Editor( );
						if ( ( AttInfo.nFontAtt & 0x200 ) == 0 ) { // italic off
							// Copies the caret's region out of the document bitmap and draws it
							// back through the inverting paint, so the caret is the inverse of
							// whatever lies under it.
							m_oCursorBitmap = Bitmap.createBitmap(m_oBitmap, left , m_oCaretInfo.nY, m_oCaretInfo.nWidth, m_oCaretInfo.nHeight);
							canvas.drawBitmap(m_oCursorBitmap, left, m_oCaretInfo.nY, m_oPaint);
						} else { // italic on 
							// Draw with italic-tilt
							
							Bitmap CursorBitmap;
							// Tilted caret: the same region is rotated 15° about the caret's
							// top-left and shifted right by SIN_15_DEGREE times its height; it is
							// drawn at the unclamped nX, not at left.
							CursorBitmap = Bitmap.createBitmap(m_oBitmap, left, m_oCaretInfo.nY, m_oCaretInfo.nWidth, m_oCaretInfo.nHeight);
							canvas.save( );
							canvas.translate( SIN_15_DEGREE * m_oCaretInfo.nHeight, 0);
							canvas.rotate(ITALIC_ANGLE_IN_DEGREE, m_oCaretInfo.nX, m_oCaretInfo.nY);
							canvas.drawBitmap( CursorBitmap, m_oCaretInfo.nX, m_oCaretInfo.nY, m_oPaint);
							canvas.restore( );
						}
					} catch(IllegalArgumentException e) {
						// createBitmap throws here when clamping leaves a width or height of zero
						// or less; the caret then stays off until setCaret turns it on again.
						m_bDrawCaret = false;
					}
				}
				else {
					// The copied caret bitmap is freed once the caret is off, so it is only held
					// while a caret is shown.
					if(m_oCursorBitmap != null){
						m_oCursorBitmap.recycle();
						m_oCursorBitmap = null;
					}
				}
				
				if(m_oObjectHandler != null){
					EV.BWP_OP_INFO oInfo = m_EvInterface.IGetBWPOpInfo_Editor();
					
					//Text overflow
					if( m_oObjectHandler.isOverFrame() > 0 ) {
						// The overflow button is drawn only when the frame overflows and the caret
						// info from the last caret draw reports a caret; it sits in the
						// bottom-right corner inside the frame rectangle.
						if( m_oCaretInfo != null && m_oCaretInfo.bCaret != 0)
						{
							m_oTextBoxOverflowRect = m_oObjectHandler.getCurFrameRect();
							
							if( m_oTextBoxOverflowBitmap == null )
							{
								m_oTextBoxOverflowBitmap = BitmapFactory.decodeResource(
										getResources(), 
										R.drawable.textbox_more_button);
							}
							
							int bitmapWidth = m_oTextBoxOverflowBitmap.getWidth();
							int bitmapHeight = m_oTextBoxOverflowBitmap.getHeight();
							canvas.drawBitmap(m_oTextBoxOverflowBitmap, m_oTextBoxOverflowRect.right - bitmapWidth, m_oTextBoxOverflowRect.bottom - bitmapHeight, null );
						}
					}
					
					// drawobject
					if(oInfo.nObjectType > 0 || oInfo.nCaretMode == 2 || m_oObjectHandler.getObjectType() == 2)
						m_oObjectHandler.drawObjectProc(canvas);
				}	
				
				// Runs every frame, so a callback id set from outside applies to a single frame
				// before falling back to 0xffff.
				setPageInfoTimer();
				m_oPageInfo.onDraw(canvas, m_oBitmap);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Alpha is the absolute delta, 0 to 255 after clamping in setDrawOverScrollY. A negative delta
	 * draws at the top; otherwise the canvas is mirrored about height / 2 (for a height of 1920, y
	 * maps to 1920 - y), so the same bounds land at the bottom. Each draw schedules the fade
	 * runnable 300 ms later.
	 */
	private void drawOverScrollY( Canvas canvas )
	{
		canvas.save( );
		
		final int width = getWidth( );
		final int height = getHeight( );
		int alpha = Math.abs( m_nOverScrollDeltaY );
		boolean bTop = (m_nOverScrollDeltaY<0) ? true : false;
		
		Rect oBounds = new Rect(0, 0, width, mOverScrollYDrawable.getIntrinsicHeight());
		mOverScrollYDrawable.setBounds(oBounds);
		mOverScrollYDrawable.setAlpha(alpha);
		
		if ( bTop == false )
		{
			canvas.scale( 1, -1, 0, height / 2 );
		}
		
		canvas.clipRect(oBounds);							
		mOverScrollYDrawable.draw(canvas);																
		canvas.restore();
		
		mHandler.postDelayed( mOverScrollRunnable, 300 );
	}
	
	/**
	 * Same scheme across the width: a negative delta draws on the left edge, otherwise the canvas
	 * is mirrored about width / 2 to draw on the right edge.
	 */
	private void drawOverScrollX( Canvas canvas )
	{
		canvas.save( );
		
		final int width = getWidth( );
		final int height = getHeight( );
		int alpha = Math.abs( m_nOverScrollDeltaX );
		boolean left = (m_nOverScrollDeltaX<0)? true: false;
		
		Rect oBounds = new Rect(0, 0, mOverScrollXDrawable.getIntrinsicWidth(), height);
		mOverScrollXDrawable.setBounds(oBounds);
		mOverScrollXDrawable.setAlpha(alpha);
		
		if ( left == false )
		{
			canvas.scale( -1, 1, width / 2, 0 );
		}
		
		canvas.clipRect(oBounds);							
		mOverScrollXDrawable.draw(canvas);																
		canvas.restore();
		
		mHandler.postDelayed( mOverScrollRunnable, 300 );
	}
	
	public void setDocType(int a_nDocType){
		m_nDocType = a_nDocType;
	}
	/**
	 * Pauses the caret blink while the window has no focus and resumes it on return; only done
	 * when a caret task exists and is enabled.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus){
		super.onWindowFocusChanged(hasWindowFocus);
		if(m_oCaretTask != null && m_oCaretTask.isCaretEnable()){
			if(hasWindowFocus)
				m_oCaretTask.TimerOn();
			else
				m_oCaretTask.TimerOff();
		}
	}
	/**
	 * In the switch, TAB goes to the gesture detector and returns its result; with no detector it
	 * falls through to ENTER and then to the arrow case. ENTER is given to the detector, then,
	 * like up and down, marks m_bKeyProc. With shift held, any arrow turns the caret off and
	 * dismisses the toast menu. After the switch, ENTER and the arrows still reach the key
	 * listener and, if it does not consume them, the detector.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		// from Keyboard
		CoLog.v(LOG_CAT, "onKeyDown");
		
		if (!isEnabled()) // View Mode
			return super.onKeyDown(keyCode, event);

		m_bKeyProc = false;
		
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_TAB:
				if (m_oGestureDetector != null) {
					return m_oGestureDetector.onKeyDown(keyCode, event);
				}
				// fall through
			case KeyEvent.KEYCODE_ENTER:
				if (m_oGestureDetector != null) {
					m_oGestureDetector.onKeyDown(keyCode, event);
				}
				// fall through
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if ((event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0) {
					m_bDrawCaret = false;
					m_oActivity.dismissToastMenu();
				}
				m_bKeyProc = true;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if ((event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0) {
					m_bDrawCaret = false;
					m_oActivity.dismissToastMenu();
				}
				break;

			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:
			case KeyEvent.KEYCODE_SHIFT_LEFT:
			case KeyEvent.KEYCODE_SHIFT_RIGHT:
			case KeyEvent.KEYCODE_PAGE_UP:
			case KeyEvent.KEYCODE_PAGE_DOWN:
			case KeyEvent.KEYCODE_MOVE_HOME:
			case KeyEvent.KEYCODE_MOVE_END:
				if (m_oGestureDetector != null) {
					return m_oGestureDetector.onKeyDown(keyCode, event);
				}
				break;
			
			// Pending composition is finished, and the hidden buffer cleared, before the delete is
			// passed on; the result is then the default View handling.
			case KeyEvent.KEYCODE_DEL:
			case KeyEvent.KEYCODE_FORWARD_DEL:
				
				finishComposingText();
				
				if (m_oEditable.length() > 0 && m_oKeyListener != null) {
					CoLog.e(LOG_CAT, "mInput.onKeyDown1");
					if (m_oKeyListener.onKeyDown(this, m_oEditable, keyCode, event)) {
						CoLog.e(LOG_CAT, "mInput.onKeyDown2");
						return true;
					}
				}
			
				if (m_oGestureDetector != null) {		
					m_oGestureDetector.onKeyDown(keyCode, event);
				}
				
				return super.onKeyDown(keyCode, event);
			default:
				break;
			}
		}
		
		// Keys the key listener consumes are typed into the hidden buffer, where ChangeWatcher
		// forwards them; other keys go to the gesture detector, and failing that to default
		// handling.
		if(m_oKeyListener != null && m_oKeyListener.onKeyDown(this, m_oEditable, keyCode, event)){
			CoLog.e(LOG_CAT, "mInput.onKeyDown3");
		}
		else{
			if (m_oGestureDetector != null) {		
		
				if(m_oGestureDetector.onKeyDown(keyCode, event) == false)
					return super.onKeyDown(keyCode, event);
				else
					return true;
			}
			else
				return super.onKeyDown(keyCode, event);
		}
		
		return true;
	}

	/**
	 * Mirrors onKeyDown: navigation and modifier keys go to the gesture detector, DEL to the key
	 * listener and then the detector, and other keys to the key listener and then the detector.
	 * m_bKeyProc is reset here when a key listener exists.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		CoLog.v(LOG_CAT, "onKeyUp");
		
		if (!isEnabled()) // View Mode
			return super.onKeyUp(keyCode, event);
		if (event.getAction() == KeyEvent.ACTION_UP)
		{
			switch (keyCode)
			{

			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:
			case KeyEvent.KEYCODE_SHIFT_LEFT:
			case KeyEvent.KEYCODE_SHIFT_RIGHT:
			case KeyEvent.KEYCODE_PAGE_UP:
			case KeyEvent.KEYCODE_PAGE_DOWN:
			case KeyEvent.KEYCODE_MOVE_HOME:
			case KeyEvent.KEYCODE_MOVE_END:
				if (m_oGestureDetector != null) {
					return m_oGestureDetector.onKeyUp(keyCode, event);
				}
				break;
				
			case KeyEvent.KEYCODE_DEL:			
							
				if (m_oEditable.length() > 0 && m_oKeyListener != null) {
					CoLog.e(LOG_CAT, "mInput.onKeyUp1");
					if (m_oKeyListener.onKeyUp(this, m_oEditable, keyCode, event)) {
						CoLog.e(LOG_CAT, "mInput.onKeyUp2");
						return true;
					}
				}
			
				if (m_oGestureDetector != null) {		
					m_oGestureDetector.onKeyUp(keyCode, event);
				}
				
				return super.onKeyUp(keyCode, event);
			default:
				break;
			}
		}
		
		if(m_oKeyListener != null){
			m_bKeyProc = false;
			
			if(m_oKeyListener.onKeyUp(this, m_oEditable, keyCode, event)){
				CoLog.e(LOG_CAT, "mInput.onKeyUp3");
				return true;
			}
		}
		
		if(m_oGestureDetector != null){
			m_oGestureDetector.onKeyUp(keyCode, event);
		}
	
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Whether the IME treats this view as a text editor is left wholly to the gesture detector;
	 * without one it reports false.
	 */
	@Override
	public boolean onCheckIsTextEditor() {
		CoLog.v(LOG_CAT, "onCheckIsTextEditor");
		
		if(m_oGestureDetector != null)
			return m_oGestureDetector.onCheckIsTextEditor();
		else
			return false;
	}
	
	/**
	 * One connection object is created once and reused on later calls. Input is plain text with
	 * sentence capitals and no suggestions, and the initial selection is read from the hidden
	 * buffer.
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		CoLog.v(LOG_CAT, "onCreateInputConnection");
		if (m_oInputconnection == null)
			m_oInputconnection = new EvInputConnection(this);
		
		outAttrs.imeOptions |= 0xd0000001;
		outAttrs.inputType = EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS | EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_NORMAL | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES;
		outAttrs.initialSelStart = Selection.getSelectionStart(m_oEditable);
		outAttrs.initialSelEnd = Selection.getSelectionEnd(m_oEditable);
		return m_oInputconnection;
	}
	
	public Editable getEditableText() {
		CoLog.v(LOG_CAT, "getEditableText");
		
		return m_oEditable;
	}

	/**
	 * Only a non-empty buffer is cleared, because m_bEditableClear is reset only by the next
	 * onTextChanged; setting it with nothing to clear would swallow the next real edit.
	 */
	public void clearEditable() {
		CoLog.v(LOG_CAT, "clearEditable");
		
		if(m_oEditable.length() > 0){
			m_bEditableClear = true; 
			m_oEditable.clear(); 
		}
	}
	
	public InputConnection getInputConnection() {
		CoLog.v(LOG_CAT, "getInputConnection");
		
		return m_oInputconnection;
		
	}
	
	public void updateCaretPos() {
		if(m_oGestureDetector != null)
			m_oGestureDetector.updateCaretPos(true, true);
	}

	/**
	 * The hidden buffer is cleared before the detector finishes composition; returns false when
	 * there is no gesture detector.
	 */
	public boolean finishComposingText() {
		CoLog.v(LOG_CAT, "finishComposingText");
		
		clearEditable();
		
		if(m_oGestureDetector != null) 	
			return m_oGestureDetector.finishComposingText();
		else
			return false;
	}

	/**
	 * Makes the IME drop its state and call onCreateInputConnection again, picking up the current
	 * selection of the hidden buffer.
	 */
	public void restartInput() {
		CoLog.v(LOG_CAT, "restartInput");

		InputMethodManager Imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	
		if (Imm != null)
		{
			Imm.restartInput(this);
		}
	}

	/**
	 * Marks input as composing, so the next onTextChanged passes the text to the detector as
	 * composition and leaves the buffer in place.
	 */
	public void setComposingText(CharSequence text, int nlen) {
		CoLog.v(LOG_CAT, "setComposingText");		
		m_szCompText = text;
		m_nCompLen = nlen;
		m_bKeyProc = false;
		m_bComposing = true;
	}

	/**
	 * Only flips m_bComposing off, so the next onTextChanged passes the text to the detector as
	 * committed and then clears the buffer.
	 */
	public void commitText(CharSequence text, int nlen) {
		CoLog.v(LOG_CAT, "commitText");
		m_bComposing = false;
	}

	public void setDialogPopup(boolean a_bDialogPopup)
	{
		m_bDialogPopup = a_bDialogPopup;
	}
	
	/**
	 * The method to set status of caretInfo
	 * @param a_bDrawCaret
	 */
	public void setCaret(boolean a_bDrawCaret){
		// The value takes effect on the next frame drawn by onDraw.
		if (m_bDialogPopup == false) {
			m_bDrawCaret = a_bDrawCaret;
		} else 	{
			m_bDrawCaret = false;
		}
	}

	public void setObjectHandler(EvObjectProc a_oObject){
		m_oObjectHandler = a_oObject;
	}
	
	/**
	 * Zero or negative sizes are only logged. Once the surface counts as created, this is a
	 * resize: drawing is flagged off, the page info and caret timers stop, the bitmap is rebuilt
	 * at the new size, the engine and listeners are told, then drawing and the caret timer resume.
	 * Before that, a blank white frame is posted and the open listener is told it can open a
	 * document.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
		CoLog.d(LOG_CAT, "surfaceChanged format=" + format + " width=" + width + " height=" + height);
	
		if(width > 0 && height > 0){
			if(m_bSurfaceCreated == true){
				m_bCanDraw = false;
				m_oPageInfo.killPageInfoTimer();
				
				if(m_oCaretTask != null && m_oCaretTask.isCaretEnable() == true){
					m_oCaretTask.TimerOff();
	                m_bDrawCaret = false;
                }
				
				if(m_oBitmap != null && !(m_oBitmap.isRecycled())){
					CoLog.e(LOG_CAT,"Surfacechanged (true) - bitmap recycle addr="+m_oBitmap.toString());
					m_oBitmap.recycle();
				}
				
				m_oBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				CoLog.e(LOG_CAT, "Surfacechanged (true) - bitmap created addr=" + m_oBitmap.toString());
				
				int nIsLandscape = 0;
				Resources resource = getResources();
				if (resource.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
				{
					nIsLandscape = 1;
				}
				m_nWidth = width;
				m_nHeight = height;
				m_EvInterface.IChangeScreen(nIsLandscape, width, height);
				
				for ( OnSurfaceChangedListener oListener : m_oSurfaceChangedListeners )
				{
					oListener.onSurfaceChanged( nIsLandscape == 1 ? true: false, width, height );
				}
				
				// surfacechanged 끝난후 다시 카렛 draw
				m_bCanDraw = true;
				if( m_oCaretTask != null && m_oCaretTask.isCaretEnable() == true)
					m_oCaretTask.TimerOn();
					
			}
			else{
				if(m_oBitmap != null && !(m_oBitmap.isRecycled())){
					CoLog.e(LOG_CAT,"Surfacechanged (false) - bitmap exist - recycle addr="+m_oBitmap.toString());
					m_oBitmap.recycle(); 
				}
				
				// The bitmap is built and painted white before the canvas is posted, so the first
				// visible frame and the later document open both use a bitmap of the final size.
				Canvas oCanvas =holder.lockCanvas();
				m_oBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				
				
				// The first frame is blank white until a document is opened.
				m_oBitmap.eraseColor(Color.WHITE);	
				CoLog.e(LOG_CAT,"Surfacechanged (false) - create bitmap addr="+m_oBitmap.toString());
				
				oCanvas.drawBitmap(m_oBitmap,0.0f, 0.0f, null);
				
				m_nWidth = width;
				m_nHeight = height;
				
				holder.unlockCanvasAndPost(oCanvas);
				
				if ( m_oOpenListener != null )
				{
					m_oOpenListener.onReadyToOpenDocument();
				}
			}
			// Any background resource is dropped once a valid size has been handled, so only the
			// surface content shows.
			setBackgroundResource(0);
		}else{
			if(width <= 0){
				CoLog.e(LOG_CAT, "Surface Change size error width="+width);
			}
			if(height <= 0){
				CoLog.e(LOG_CAT, "Surface Change size error height="+height);
			}
		}
	}

	/**
	 * Only marks the surface alive; the bitmap itself is built in surfaceChanged.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		CoLog.d( LOG_CAT, "surfaceCreated" );
		
		m_bSurfaceAlived = true;
	}

	/**
	 * Stops the page info timer, frees the bitmap and the caret task, and marks the surface dead
	 * so drawAllContents stops; the next getBitmap call creates a new bitmap lazily.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		CoLog.d( LOG_CAT, "surfaceDestroyed" );
		
		m_oPageInfo.killPageInfoTimer();
		
		if (null != m_oBitmap)
		{
			CoLog.e(LOG_CAT,"SurfaceDestoryed - bitmap recycle addr="+m_oBitmap.toString());
			m_oBitmap.recycle();
			m_oBitmap=null;
		}
		
		if (m_oCaretTask != null) {
			m_oCaretTask = null;
		}
		
		m_bSurfaceAlived = false;
	}

	public void setGestureHandler(UxGestureDetector a_oGestureDetector){
		m_oGestureDetector = a_oGestureDetector;
	}
	
	/**
	 * Passes the current callback id to the page info, then resets it to 0xffff.
	 */
	public void setPageInfoTimer(){
		m_oPageInfo.setPageInfoTimer(m_nCallBackID);
		m_nCallBackID = 0xffff;
	}
	
	public final KeyListener getKeyListener() {
        return m_oKeyListener;
    }
	
	/**
	 * Maps the text context menu's select all, cut, copy and paste ids to key-down events for A,
	 * X, C and V with no meta state, passed to the activity's shortcut handling. Any other id, or
	 * no activity, returns false.
	 */
	public boolean onTextContextMenuItem(int id) {
        KeyEvent oShortCutEvent = null;
        
        switch (id)
		{
			case android.R.id.selectAll :
				oShortCutEvent = new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A );
				break;
			case android.R.id.cut :
				oShortCutEvent = new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X );
				break;
			case android.R.id.copy :
				oShortCutEvent = new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C );
				break;
			case android.R.id.paste :
				oShortCutEvent = new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_V );
				break;
			default :
				return false;
		}

		boolean bResult = false;
		if ( m_oActivity != null && oShortCutEvent != null )
		{
			bResult =  m_oActivity.processKeyShortcutEvent(oShortCutEvent);
		}
		
        return bResult;
    }
	
	public void setSearchMode (boolean bSearchMode)
	{
		m_bSearchMode = bSearchMode;
	}
	
	public void setShowPageInfo (boolean a_bShowPageInfo)
	{
		if(m_oPageInfo != null)
			m_oPageInfo.showPageInfo(a_bShowPageInfo);
	}
	/**
	 * The gesture detector gets first chance at shortcut keys; only keys it declines reach the
	 * default View handling.
	 */
	@Override
	public boolean onKeyShortcut (int keyCode, KeyEvent event)
	{
		if (m_oGestureDetector.onKeyShortcut(keyCode, event)) {
			return true;
		}
		return super.onKeyShortcut (keyCode, event);
	}
	
	public boolean isCaretOn (){
		return m_bDrawCaret;
	}
	
	/**
	 * False only while surfaceChanged is rebuilding the bitmap on a resize.
	 */
	public boolean canDraw (){
		return m_bCanDraw;
	}

	/**
	 * Returns -1 until a caret has been drawn; otherwise the caret info from the last frame, where
	 * nY may have been clamped into the bitmap.
	 */
	public int getCaretPosX() {
		return (m_oCaretInfo == null ? -1 : m_oCaretInfo.nX);
	}
	
	public int getCaretPosY() {
		return (m_oCaretInfo == null ? -1 : m_oCaretInfo.nY);
	}

	/**
	 * Returns the field itself, which is null before the first bitmap is created and after
	 * surfaceDestroyed.
	 */
	public Bitmap getCurrentBitmap() {
		return m_oBitmap;
	}
	
	/**
	 * Does nothing until a first size is known. When the view size has moved away from the stored
	 * size, the bitmap is rebuilt; the engine is told the current size either way. Example: stored
	 * 1080x1920, view now 1920x1080 in a landscape configuration gives a new 1920x1080 bitmap and
	 * IChangeScreen(1, 1920, 1080).
	 */
	public void setScreenSizeMatch(){
		
		if(m_nWidth == 0 || m_nHeight == 0)
			return;
		
		if(m_nWidth != getWidth() ||
		   m_nHeight != getHeight()){
			m_nWidth = getWidth();
			m_nHeight = getHeight();
			if(m_oBitmap != null){	
			// Locks on the old bitmap object; once the field is reassigned, later code
			// synchronizing on m_oBitmap uses the new object's monitor.
			synchronized (m_oBitmap) {
				CoLog.e(LOG_CAT,"screensizematch - bitmap recycle addr="+m_oBitmap.toString());
				m_oBitmap.recycle();
				m_oBitmap = Bitmap.createBitmap(m_nWidth, m_nHeight, Bitmap.Config.RGB_565);
			}
			}
			else{
				m_oBitmap = Bitmap.createBitmap(m_nWidth, m_nHeight, Bitmap.Config.RGB_565);
			}
			CoLog.e(LOG_CAT,"screensizematch - create bitmap addr="+m_oBitmap.toString());
		}

		int nIsLandscape = 0;
		Resources resource = getResources();
		
		if (resource.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
					nIsLandscape = 1;
		
		m_EvInterface.IChangeScreen(nIsLandscape, m_nWidth, m_nHeight);
	}
	
	
	/**
	 * Created with the view, so messages run on the looper of the thread that constructed it;
	 * getBitmap posts the mismatch message here so the rebuild happens outside the caller.
	 */
	public final Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage( Message msg ) 
		{
			switch( msg.what ) 
			{
				case UDM.USER_DEFINE_MESSAGE.MSG_SCREEN_SIZE_MISMATCH:
				{ // re-create the bitmap when the view size no longer matches
					// Rebuilds when either the view size or the bitmap's own size no longer
					// matches the stored size, then reports the current size and orientation to
					// the engine. Nothing happens before a first size or while no bitmap exists.
					if ( m_nWidth == 0 || m_nHeight == 0 || m_oBitmap == null )break;

					if( m_nWidth != getWidth() || m_nHeight != getHeight() 
							|| m_nWidth != m_oBitmap.getWidth() || m_nHeight != m_oBitmap.getHeight() ) 
					{
						m_nWidth = getWidth( );
						m_nHeight = getHeight( );
						
						synchronized ( m_oBitmap ) {
							m_oBitmap.recycle( );
							m_oBitmap = Bitmap.createBitmap( m_nWidth, m_nHeight, Bitmap.Config.RGB_565);
						}
					}

					int isLandscape = 0;
					Resources resource = getResources( );
					
					if( resource.getConfiguration( ).orientation == Configuration.ORIENTATION_LANDSCAPE ) {
						isLandscape = 1;
					}
					
					m_EvInterface.IChangeScreen(isLandscape, m_nWidth, m_nHeight);
				}
				break;
				
				// Chooses a different zoom argument for landscape and portrait, based on the
				// resource configuration's orientation.
				case UDM.USER_DEFINE_MESSAGE.MSG_SET_FIT_TO_WIDTH: { // default zoom depending on orientation
					if( getResources( ).getConfiguration( ).orientation == Configuration.ORIENTATION_LANDSCAPE ) {
						m_EvInterface.ISetZoom( 0, 160, 0, 0, 0, 0, 0, 0, 0, 0, 0 );
					}
					else {
						m_EvInterface.ISetZoom( 0, 100, 0, 0, 0, 0, 0, 0, 0, 0, 0 );
					}
				}
				break;
			}
		}
	};
	
	public void setCaretTask(EvCaretTask evCaretTask) {
		m_oCaretTask = evCaretTask;
	}
	
	public void setSurfaceLock(boolean a_bLock){
		m_bLock = a_bLock;
	}

	/**
	 * Lifts m_bLock only for the length of IReDraw, so a drawAllContents reached during it is not
	 * suppressed; the lock is left as it was.
	 */
	public void drawIntermediately(){
		if(m_bLock == true){
			m_bLock = false;
			m_EvInterface.IReDraw();
			m_bLock = true;
		}
		else
			m_EvInterface.IReDraw();
	}

    /**
     * Glow is suppressed, and any showing glow switched off, while the object handler reports both
     * an object type and a current action. The value is clamped to ±255 keeping its sign: f = -400
     * gives delta 400 and -400 / 400 * 255 = -255; f = 0 switches the glow off. Any pending fade
     * is cancelled first.
     */
    public void setDrawOverScrollY( float f )
    {
    	//Object mode가 아닐때만 OverScroll Y를 그려준다.
    	if ( m_oObjectHandler != null && 
    		m_oObjectHandler.getObjectType() != 0 && m_oObjectHandler.getCurrentAction() != 0)
    	{
    		m_bDrawOverScrollY = false;
    		return;
    	}
    	
		m_bDrawOverScrollY = f != 0;

		mHandler.removeCallbacks( mOverScrollRunnable );
		
		int delta = (int) Math.abs( f );
		
		if ( delta > 255 )
		{
			m_nOverScrollDeltaY = (int) (f / delta * 255);	
		}
		else
		{
			m_nOverScrollDeltaY = (int) f;
		}
    }
    
    public void setDrawOverScrollX( float f )
    {
    	//Object mode가 아닐때만 OverScroll X를 그려준다.
    	if ( m_oObjectHandler != null && 
    		m_oObjectHandler.getObjectType() != 0 && m_oObjectHandler.getCurrentAction() != 0)
    	{
    		m_bDrawOverScrollX = false;
    		return;
    	}
    	
		m_bDrawOverScrollX = f != 0;

		mHandler.removeCallbacks( mOverScrollRunnable );
		
		int delta = (int) Math.abs( f );
		
		if ( delta > 255 )
		{
			m_nOverScrollDeltaX = (int) (f / delta * 255);	
		}
		else
		{
			m_nOverScrollDeltaX = (int) f;
		}
    }
    
	/**
	 * Each tick moves both deltas 12 toward zero, switches an edge off once it is within 12,
	 * reposts itself about every 33 ms while either delta is still above 12, and redraws. From
	 * -255, the 21st tick reaches -3 and the glow ends, about 0.7 s after the first tick.
	 */
	private final Runnable mOverScrollRunnable = new Runnable() {
		@Override
		public void run() {
			
			boolean bDraw = false;
			
			if ( m_bDrawOverScrollY == false )
			{
				mHandler.removeCallbacks( this );
			}
			else
			{
				int value = 12;
				
				m_nOverScrollDeltaY += m_nOverScrollDeltaY > 0 ? -value : +value; 
				
				if ( Math.abs( m_nOverScrollDeltaY ) <= value )
		    	{
					setDrawOverScrollY( 0 );
		    	}
				
				bDraw = true;
			}
			
			if ( m_bDrawOverScrollX == false )
			{
				mHandler.removeCallbacks( this );
			}
			else
			{
				int value = 12;
				
				m_nOverScrollDeltaX += m_nOverScrollDeltaX > 0 ? -value : +value; 
				
				if ( Math.abs( m_nOverScrollDeltaX ) <= value )
		    	{
					setDrawOverScrollX( 0 );
		    	}
				
				bDraw = true;
			}

			if ( Math.abs( m_nOverScrollDeltaY ) > 12 || Math.abs( m_nOverScrollDeltaX ) > 12 )
			{
				mHandler.postDelayed( this, 1000/30 );
			}
			
			if ( bDraw )
			{
				invalidate();
			}
		}
	};
	
	public void setSuppressScrollDraw(boolean f)
	{
		if(m_oPageInfo != null)
			m_oPageInfo.setSuppressScrollDraw(f);
	}
	
	/** Insert & Delete 용 TextWatcher 클래스 */
	protected ChangeWatcher m_oChangeWatcher = null;
	 
	/**
	 * Attached to the hidden buffer as both text and span watcher. A removed background colour
	 * span is recorded in onSpanRemoved and reported to the engine by the next beforeTextChanged;
	 * onTextChanged reports the current background spans, then hands the text to the gesture
	 * detector.
	 */
	private class ChangeWatcher implements TextWatcher, SpanWatcher {

		@Override
		public void beforeTextChanged(CharSequence buffer, int start, int before, int after) {
			if(m_EvInterface == null)
				m_EvInterface = ICoEngineInterface.getInterface();
			
			int t = Selection.getSelectionEnd(buffer);
			
			if(mbRemoveBColor){
				mbRemoveBColor = false;
				int tt = mRemoveBColorE - 1;
				CoLog.e( LOG_CAT,"beforeTextChanged t="+t + " tt="+tt);
				if(t > 0 || tt >0 )
					tt = -1;
				
				if(t == 0 && tt == 0 && before > after)
					mbDeletedFirstPos = true;
				
				CoLog.i(LOG_CAT, "beforeTextChanged1 t="+t + " tt="+tt);
				
				m_EvInterface.ISetCompBackColor(mRemoveBColorS, mRemoveBColorE, 0, 0, -1, -1, 0, 0, tt);
			}
			else{
				CoLog.e( LOG_CAT,"beforeTextChanged t="+t);
				
				if(t > 0 && mbDeletedFirstPos){	// first position was deleted before: reset the composition background
					CoLog.i(LOG_CAT, "beforeTextChanged1 t="+t );
					mbDeletedFirstPos = false;
					m_EvInterface.ISetCompBackColor(0, 0, 0, 0, -1, -1, 0, 0, -1);
				}
				else
					if(!mbDeletedFirstPos){
						if(t == 0 && start == 0 && before == 1 && after == 1)
							m_EvInterface.ISetCompBackColor(0, 0, 0, 0, -1, -1, 0, 0, 0);
						else if(t == 1 && start == 0 && before == 1 && after == 1)
							m_EvInterface.ISetCompBackColor(0, 0, 0, 0, -1, -1, 0, 0, -1);
						
					}
			}
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before, int after) {
			if (text instanceof Spannable) {
				Spannable sp = (Spannable)text;	
	        	BackgroundColorSpan[] bspans = sp.getSpans(0, sp.length(), BackgroundColorSpan.class);
				int count = bspans.length;
				
				int vs[] = new int[count];
				int ve[] = new int[count];
				int vc[] = new int[count];
				for (int i = 0; i < count; i++) {
		        	vs[i] = sp.getSpanStart(bspans[i]);
		        	ve[i] = sp.getSpanEnd(bspans[i]);
		        	vc[i] = bspans[i].getBackgroundColor();

	        	}

	        	int t = Selection.getSelectionEnd(sp);
	        	if(m_EvInterface == null) 
	        		m_EvInterface = ICoEngineInterface.getInterface();
	        	
	        	if(count == 2){
	        		m_EvInterface.ISetCompBackColor(vs[0], ve[0], vs[1], ve[1], vc[0], vc[1], 1, 0, t);
	        	}
	        	else if(count == 1){
	        		m_EvInterface.ISetCompBackColor(vs[0], ve[0], 0, 0, vc[0], -1, 1, 0, t);
	        	}
			}
			
			// A key-processed ENTER or up or down arrow turns the change into a commit, so the
			// buffer is cleared after forwarding.
			if(m_bKeyProc){
				m_bComposing = false;
			}
			
			// The change caused by clearEditable only resets the flag. Any other change goes to
			// the detector, and a commit then clears the buffer, whose own notification comes back
			// here and is swallowed.
			if(m_bEditableClear == false){
				if(m_oGestureDetector != null)
					m_oGestureDetector.onTextChanged(m_bComposing,text,start,before,after);
				
				if(m_bComposing == false)
					clearEditable();
			}	
			
			else			
				m_bEditableClear = false;
		}

		@Override
		public void afterTextChanged(Editable buffer) {
			CoLog.e( LOG_CAT,"afterTextChanged");
		}

		@Override
		public void onSpanAdded( Spannable text, Object what, int start, int end) {
		}

		/**
		 * Only background colour spans are recorded; other span removals are ignored.
		 */
		@Override
		public void onSpanRemoved( Spannable text, Object what, int start, int end) {
			if(what instanceof BackgroundColorSpan){
				mbRemoveBColor = true;
				mRemoveBColorS = start;
				mRemoveBColorE = end;
			}
		}

		@Override
		public void onSpanChanged(Spannable text, Object what, int ostart,
				int oend, int nstart, int nend) {
		}
	}

	/**
	 * Created in the constructor, so it is null only when the view was built in a layout editor.
	 */
	public UxPageInfo getPageInfo() {
		return m_oPageInfo;
	}
}

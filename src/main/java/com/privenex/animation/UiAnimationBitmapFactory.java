/*
 * Produces bitmaps for UI animations: screenshots of the activity window cut to a band or
 * rectangle and turned to the display's rotation, cached resource bitmaps for the document
 * background, toolbars and navigation bars, and composites that stack a page image between a
 * toolbar and a navigation bar. setActivity must run first, because it sets mActivity, the
 * rotation in degrees and the layout heights that every screenshot and resource method reads.
 * Resource bitmaps live in the nine-slot mBitmaps array, filled lazily by getResBitmap or ahead of
 * time by a preloader thread, both under the lock of this factory. clearBitmapCache recycles and
 * empties that cache, and allocations and releases are reported to UiAnimMemCheck under string
 * keys.
 */
package com.privenex.animation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

// Application을 위한 배경 Bitmap을 제공한다.
// Template ViewMode의 Bitmap 역시 제공한다.
public class UiAnimationBitmapFactory {

	public static final int APP_HEIGHT_LAND = 752;
	public static final int APP_HEIGHT_PORT =1232;
	/**
	 * These four values are distinct single bits, so they can be OR-ed together into one mask.
	 */
	public static final int ACTIONBAR = 1;
	public static final int DOC_TOOLBAR = 2;
	public static final int DOC_PAGE = 4;
	public static final int DOC_NAVIBAR = 8;
	public static final int TREVAL = 1;
	
	/**
	 * Source of the window, display and resources; it stays null until setActivity, and the
	 * screenshot and resource methods dereference it.
	 */
	public Activity	mActivity = null;	
	/**
	 * Degrees by which the unrotated capture is turned to match the screen as seen; setActivity
	 * fills it from the display rotation.
	 */
	int			mOrientation = 0;
	boolean		mIsLand = true;
	int			mScreenWidth = 0;
	int			mScreenHeight = 0;
	int			mActionBarHeight = 0;
	int			mDecorViewHeight = 0;
	int			mDecorViewTop = 0;
	int			mMainAreaHeight = 0;
	int			mMainAreaTop = 0;
	int			mDocToolBarHeight = 0;
	int			mDocPageHeight = 0;
	int 		mDocNaviBarHeight = 0;
	
	/**
	 * Makes preloadBitmap start its thread only once until clearBitmapCache resets the flag.
	 */
	boolean		mbPreloaded = false;
	boolean		mbPreloadedDocument = false;
	
	/**
	 * Indexed by the slot constants TEMPLATE_BACKGROUND through NAVI_LAND (0 to 8); a null slot
	 * means that resource has not been decoded yet.
	 */
	Bitmap[] mBitmaps = new Bitmap[9];
	CoCoreFunctionInterface.TemplateType mTemplateType = CoCoreFunctionInterface.TemplateType.NONE;
	/**
	 * Read by the no-argument getToolbar to choose the toolbar image.
	 */
	UxNoteActivity.ViewMode mDocumentMode = UxNoteActivity.ViewMode.VIEW;

	public void setActivity ( Activity a_activity ) {
		
		mActivity = a_activity;
		
		// 회전값 .방향값
		Display disp = ((WindowManager)a_activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Surface.ROTATION_90 and ROTATION_270 are swapped into 270 and 90; screenShotAndCutY and
		// screenShot crop in the unrotated frame and then rotate by these degrees. A rotation
		// outside the four cases leaves the previous value.
		switch( disp.getRotation() ) {
			case Surface.ROTATION_0:
				mOrientation = 0;
				break;
			case Surface.ROTATION_90:
				mOrientation = 270;
				break;
			case Surface.ROTATION_180:
				mOrientation = 180;
				break;
			case Surface.ROTATION_270:
				mOrientation = 90;
				break;
		}
		
		UiCoordinates coordinates = UiAnimationManager.instance().getCoordinates(mActivity);
		mScreenWidth = coordinates.m_nScreenWidth;
		mScreenHeight = coordinates.m_nScreenHeight;
		mIsLand = coordinates.m_bIsLand;
		mActionBarHeight = coordinates.m_nActionbarHeight;		
		mDecorViewTop = coordinates.m_nAppTop;
		// Derived from the app bounds, e.g. m_nAppTop 50 and m_nAppBottom 1280 give a decor height
		// of 1230.
		mDecorViewHeight = coordinates.m_nAppBottom - coordinates.m_nAppTop;
		mMainAreaHeight = coordinates.m_nMainAreaHeight;
		mMainAreaTop = coordinates.m_nMainAreaTop;
	}
	
	public int getOrientation () {
		return mOrientation;
	}
	
	public boolean isLand () {
		return mIsLand;
	}
	
	public int getScreenWidth () {
		return mScreenWidth; 
	}
	
	public int getScreenHeight () {
		return mScreenHeight; 
	}
	
	public int getActionBarHeight () {
		return mActionBarHeight; 
	}
	
	public int getMainAreaHeight() {
		return mMainAreaHeight;
	}
	
	public int getDecorViewHeight () {
		return mDecorViewHeight; 
	}
	
	public int getDecorViewTop () {
		return mDecorViewTop; 
	}
	
	public int getMainAreaTop() {
		return mMainAreaTop;
	}
	
	public Bitmap screenShotDecorArea () {
		// The band starts at row 0 of the screen as seen and spans the decor height.
		return screenShotAndCutY( 0, mDecorViewHeight );
	}
	
	public Bitmap screenShotMainArea() {
		// The band starts below the action bar, so with a 96-pixel bar the main area is cut from
		// row 96 down.
		return screenShotAndCutY( mActionBarHeight, mMainAreaHeight );
	}

	/**
	 * y and height are rows of the screen as seen; each branch turns that band into a region of
	 * the unrotated capture, crops it and rotates the crop by mOrientation. The caller owns the
	 * returned bitmap, which is null when the band does not fit.
	 */
	public Bitmap screenShotAndCutY ( int y, int height ) {
		
		Bitmap oOri = null;
		Bitmap oBitmap = null;

		oOri = screenshot();
		
		Matrix m = new Matrix();
		m.setRotate( mOrientation, (float)oOri.getWidth() / 2, (float)oOri.getHeight() / 2 );
		try {
			if ( mOrientation == 270 ) {
				// At 270 the screen rows become capture columns counted from the right: with a
				// capture 800 wide, y 0 and height 100 the crop starts at column 700 and is 100
				// columns wide.
				oBitmap = Bitmap.createBitmap( oOri, oOri.getWidth() - height - y, 0, height, oOri.getHeight(), m, false );
			} else if ( mOrientation == 90 ) {
				oBitmap = Bitmap.createBitmap( oOri, y, 0, height, oOri.getHeight(), m, false );
			} else if ( mOrientation == 0 ) {
				oBitmap = Bitmap.createBitmap( oOri, 0, y, oOri.getWidth(), height, m, false );
			} else {
				// At 180 the rows are counted from the bottom: a capture 1280 high with y 100 and
				// height 200 crops from row 980.
				oBitmap = Bitmap.createBitmap( oOri, 0, oOri.getHeight() - height - y, oOri.getWidth(), height, m, false );
			}
			UiAnimMemCheck.increaseCount( "UiAnimationBitmapFactory.screenShotAndCutY" );
		}catch (IllegalArgumentException e) {
			if ( oOri != null &&  oOri.isRecycled() == false ) {
				oOri.recycle();
			}
			return null;
		}
		
		// Only the crop survives; the full capture is released on both the success and the failure
		// paths.
		if ( oOri != null &&  oOri.isRecycled() == false ) {
			oOri.recycle();
		}
		
		return oBitmap;
	}
	
	/**
	 * The screen as the display holds it unrotated: the activity window drawn into a bitmap and
	 * turned back by mOrientation, which the callers then turn forward again.
	 */
	private Bitmap screenshot() {
		View oDecor = mActivity.getWindow().getDecorView();
		// Math.max keeps the size at least 1x1, because createBitmap rejects zero dimensions from
		// a decor view that has not been laid out.
		Bitmap oShot = Bitmap.createBitmap( Math.max( 1, oDecor.getWidth() ), Math.max( 1, oDecor.getHeight() ), Bitmap.Config.ARGB_8888 );
		oDecor.draw( new Canvas( oShot ) );
		if ( mOrientation == 0 )
			return oShot;
		Matrix m = new Matrix();
		// No pivot is given; createBitmap with a matrix shifts the rotated result back to positive
		// coordinates, so the unrotated image starts at (0, 0).
		m.setRotate( -mOrientation );
		Bitmap oRaw = Bitmap.createBitmap( oShot, 0, 0, oShot.getWidth(), oShot.getHeight(), m, false );
		// The upright capture is released once the turned copy exists; at orientation 0 the
		// capture itself is returned instead.
		oShot.recycle();
		return oRaw;
	}

	/**
	 * x, y, width and height are in the screen as seen; the branches map the rectangle into the
	 * unrotated capture, where at 90 and 270 its sides swap, and a region outside the capture lets
	 * createBitmap's IllegalArgumentException reach the caller.
	 */
	public Bitmap screenShot ( int x, int y, int width, int height ) {
		
		Bitmap oOri = null;
		Bitmap oBitmap = null;
		
		oOri = screenshot();
		
		Matrix m = new Matrix();
		m.setRotate( mOrientation, (float)oOri.getWidth() / 2, (float)oOri.getHeight() / 2 );
		
		if ( mOrientation == 270 ) {
			oBitmap = Bitmap.createBitmap( oOri, oOri.getWidth() - height - y, x, height, width, m, false );
		} else if ( mOrientation == 90 ) {
			// At 90 a screen rectangle at x 10 with width 200 in a capture 1280 high starts at
			// capture row 1280 - 200 - 10 = 1070, and its crop is height wide and width tall.
			oBitmap = Bitmap.createBitmap( oOri, y, oOri.getHeight() - width - x, height, width, m, false );
		} else if ( mOrientation == 0 ) {
			oBitmap = Bitmap.createBitmap( oOri, x, y, width, height, m, false );
		} else {
			oBitmap = Bitmap.createBitmap( oOri, oOri.getWidth() - width - x, oOri.getHeight() - height - y, width, height, m, false );
		}
		
		UiAnimMemCheck.increaseCount( "UiAnimationBitmapFactory.screenShot" );
		
		if ( oOri != null &&  oOri.isRecycled() == false ) {
			oOri.recycle();
		}
		
		return oBitmap;
	}
	
	public void setTemplateType( CoCoreFunctionInterface.TemplateType a_type ) {
		mTemplateType = a_type;
	}
	
	public void setViewMode( UxNoteActivity.ViewMode a_mode ) {
		mDocumentMode = a_mode;
	}
	
	/**
	 * Every cached resource bitmap is recycled and its slot emptied, so later getters decode
	 * again; bitmaps handed out earlier by getResBitmap become unusable. Resetting mbPreloaded
	 * lets preloadBitmap start a new thread.
	 */
	public void clearBitmapCache () {
		mbPreloaded = false;
		
		for ( int i = 0; i < mBitmaps.length; i++ ) {			
			if ( mBitmaps[i] != null && mBitmaps[i].isRecycled() == false ) {				
				mBitmaps[i].recycle();			
				UiAnimMemCheck.decreaseCount( "UiAnimationBitmapFactory.screenShot" );
			}
			mBitmaps[i] = null;
		}
	}
	
	/**
	 * Slot indices into mBitmaps; getResId maps each to its drawable, and the PORT or LAND member
	 * of each pair is chosen by mIsLand.
	 */
	static final int TEMPLATE_BACKGROUND = 0;
	static final int TOOL_VIEW_PORT = 1;
	static final int TOOL_VIEW_LAND = 2;
	static final int TOOL_SKETCH_PORT = 3;
	static final int TOOL_SKETCH_LAND = 4;
	static final int TOOL_EDIT_PORT = 5;
	static final int TOOL_EDIT_LAND = 6;
	static final int NAVI_PORT = 7;
	static final int NAVI_LAND = 8;
	
	public Bitmap getDocumentBackground () {
		
		// 템플릿 종류와 관계없이 고정된 배경을 사용한다.
		return getResBitmap( TEMPLATE_BACKGROUND );
	}
	
	/**
	 * Builds an RGB_565 image as wide as the navigation bar and a_height tall: white fill, the
	 * page at the top-left, then the navigation bar drawn over the bottom rows.
	 */
	public Bitmap getPageToNavi ( Bitmap a_page, int a_height ) {
		
		Bitmap retBitmap = null;
		
		// A null page returns null before the navigation bar is decoded.
		if ( a_page == null ){
			return retBitmap;
		}
		
		Bitmap naviBitmap = getNavibar();
		retBitmap = Bitmap.createBitmap( naviBitmap.getWidth(), a_height, Bitmap.Config.RGB_565 );
		UiAnimMemCheck.increaseCount( "UiAnimationBitmapFactory.getPageToNavi" );
		Canvas canvas = new Canvas( retBitmap );
		Paint paint = new Paint();
		canvas.drawColor( Color.WHITE );
		
		if ( a_page != null ) {
			canvas.drawBitmap( a_page, 0, 0, paint );
		}
		
		Rect src = new Rect( 0, 0, naviBitmap.getWidth(), naviBitmap.getHeight() );
		// The bar is bottom-aligned: with a_height 1000 and a bar 80 high it covers rows 920 to
		// 1000.
		Rect dest = new Rect( 0, a_height - naviBitmap.getHeight(), naviBitmap.getWidth(), a_height );
		canvas.drawBitmap( naviBitmap, src, dest, paint );	
		
		return retBitmap;
	}
	
	/**
	 * Unlike the other overload, the page is clipped to the rows above the navigation bar, so none
	 * of it is drawn where the bar goes; neither bitmap may be null.
	 */
	public Bitmap getPageToNavi (Bitmap a_oPage, Bitmap a_oNavi, int a_nHeight) {
		
		int width = a_oNavi.getWidth();
		// Rows left for the page, e.g. 1000 - 80 = 920.
		int height = a_nHeight - a_oNavi.getHeight();
		
		Bitmap oBitmap = Bitmap.createBitmap( width , a_nHeight , Bitmap.Config.RGB_565 );
		UiAnimMemCheck.increaseCount( "UiAnimationBitmapFactory.getPageToNavi" );
		Canvas canvas = new Canvas( oBitmap );
		Paint paint = new Paint();
		
		canvas.drawColor( Color.WHITE );
		
		Rect oRect = new Rect ( 0 , 0 , a_oPage.getWidth(), height );
		
		canvas.drawBitmap( a_oPage , oRect , oRect , paint );
		
		
		Rect src = new Rect( 0, 0, a_oNavi.getWidth(), a_oNavi.getHeight() );
		Rect dest = new Rect( 0, height, a_oNavi.getWidth(), a_oNavi.getHeight() + height );
		
		canvas.drawBitmap( a_oNavi, src, dest, paint );
		
		return oBitmap;
	}

	//Edit Mode Animation 을 위해 added
	public Bitmap getEditToolToNavi ( Bitmap a_page, int a_height , int toolbarBGresId) {
		Bitmap toolBitmap = getToolbar(UxNoteActivity.ViewMode.EDIT);
		Bitmap naviBitmap = getNavibar();
		Bitmap toolbgBitmap = null;
		
		//android.R color 초기값을 resId로 사용하지 않기 위해
		if( toolbarBGresId == android.R.color.white )
			toolbarBGresId = 0;
		
		// A nonzero id is decoded as the toolbar background; it is used for one draw and recycled
		// before the method returns.
		if(0 !=  toolbarBGresId){
			InputStream toolbgIs = mActivity.getResources().openRawResource( toolbarBGresId );
			if ( toolbgIs != null ) {
				
				toolbgBitmap = BitmapFactory.decodeStream( toolbgIs );
				UiAnimMemCheck.increaseCount( "UiAnimationBitmapFactory.getEditToolToNavi" );
				
				try {
					toolbgIs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
				
		Bitmap retBitmap = null;
		retBitmap = Bitmap.createBitmap( naviBitmap.getWidth(), a_height, Bitmap.Config.RGB_565 );
		UiAnimMemCheck.increaseCount( "UiAnimationBitmapFactory.getEditToolToNavi" );
		Canvas canvas = new Canvas( retBitmap );
		canvas.drawColor( Color.WHITE );
		Paint paint = new Paint();
			
		if ( null != toolbgBitmap ){
			Rect src = new Rect( 0, 0, toolbgBitmap.getWidth(), toolbgBitmap.getHeight() );
			// The background is stretched to the navigation bar's width and the toolbar's height.
			Rect dest = new Rect( 0, 0, naviBitmap.getWidth(), toolBitmap.getHeight() );
			canvas.drawBitmap( toolbgBitmap, src, dest, paint );
			
			if ( toolbgBitmap != null && toolbgBitmap.isRecycled() == false ) {
				toolbgBitmap.recycle();
			}
			UiAnimMemCheck.decreaseCount( "UiAnimationBitmapFactory.getEditToolToNavi" );
		}
		// The toolbar is drawn over its background at the origin; the page is drawn after it, so a
		// page taller than the gap covers the toolbar's lower part.
		canvas.drawBitmap( toolBitmap, 0, 0, paint );
		
		if ( a_page != null ) {
			// The page's bottom edge sits on the navigation bar: a_height 1000, bar 80 and page
			// 600 put the page at y 320.
			canvas.drawBitmap( a_page, 0, a_height - naviBitmap.getHeight() - a_page.getHeight() , paint );
		}
		
		Rect src = new Rect( 0, 0, naviBitmap.getWidth(), naviBitmap.getHeight() );
		Rect dest = new Rect( 0, a_height - naviBitmap.getHeight(), naviBitmap.getWidth(), a_height );
		canvas.drawBitmap( naviBitmap, src, dest, paint );
		return retBitmap;
	}
	
	/**
	 * Builds toolbar, page and navigation bar into one RGB_565 image a_height tall, with the
	 * toolbar chosen by mDocumentMode and orientation; the toolbar and bar bitmaps are cached
	 * slots and are not recycled here.
	 */
	public Bitmap getToolToNavi ( Bitmap a_page, int a_height , int toolbarBGresId) {
		Bitmap toolBitmap = getToolbar();
		Bitmap naviBitmap = getNavibar();
		Bitmap toolbgBitmap = null;
		
	
		//android.R color 초기값을 resId로 사용하지 않기 위해
		if( toolbarBGresId == android.R.color.white )
			toolbarBGresId = 0;
		
		if(0 !=  toolbarBGresId){
			InputStream toolbgIs = mActivity.getResources().openRawResource( toolbarBGresId );
			if ( toolbgIs != null ) {
				
				toolbgBitmap = BitmapFactory.decodeStream( toolbgIs );
				UiAnimMemCheck.increaseCount( "UiAnimationBitmapFactory.getToolToNavi" );
				
				try {
					toolbgIs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
				
		Bitmap retBitmap = null;
		retBitmap = Bitmap.createBitmap( naviBitmap.getWidth(), a_height, Bitmap.Config.RGB_565 );
		UiAnimMemCheck.increaseCount( "UiAnimationBitmapFactory.getToolToNavi" );
		Canvas canvas = new Canvas( retBitmap );
		canvas.drawColor( Color.WHITE );
		Paint paint = new Paint();
			
		if ( null != toolbgBitmap ){
			Rect src = new Rect( 0, 0, toolbgBitmap.getWidth(), toolbgBitmap.getHeight() );
			Rect dest = new Rect( 0, 0, naviBitmap.getWidth(), toolBitmap.getHeight() );
			canvas.drawBitmap( toolbgBitmap, src, dest, paint );
			
			if ( toolbgBitmap != null && toolbgBitmap.isRecycled() == false ) {
				toolbgBitmap.recycle();
			}
			UiAnimMemCheck.decreaseCount( "UiAnimationBitmapFactory.getToolToNavi" );
		}
		canvas.drawBitmap( toolBitmap, 0, 0, paint );
		
		if ( a_page != null ) {
			// Same placement as in getEditToolToNavi: the page ends right above the navigation
			// bar.
			canvas.drawBitmap( a_page, 0, a_height - naviBitmap.getHeight() - a_page.getHeight() , paint );
		}
		
		Rect src = new Rect( 0, 0, naviBitmap.getWidth(), naviBitmap.getHeight() );
		Rect dest = new Rect( 0, a_height - naviBitmap.getHeight(), naviBitmap.getWidth(), a_height );
		canvas.drawBitmap( naviBitmap, src, dest, paint );
		return retBitmap;
	}
	
	/**
	 * A mode outside the three cases leaves type at 0, which returns the document background.
	 */
	public Bitmap getToolbar ( UxNoteActivity.ViewMode v ) {
		
		int type = 0;
		switch ( v ) {
		case VIEW:
			if ( mIsLand == true ) {
				type = TOOL_VIEW_LAND;
			} else {
				type = TOOL_VIEW_PORT;
			}
			break;
		case EDIT:
			if ( mIsLand == true ) {
				type = TOOL_EDIT_LAND;
			} else {
				type = TOOL_EDIT_PORT;
			}
			break;
		case VIEW_SKETCH:
			if ( mIsLand == true ) {
				type = TOOL_SKETCH_LAND;
			} else {
				type = TOOL_SKETCH_PORT;
			}
			break;
		}
		
		return getResBitmap( type );
	}
	
	public Bitmap getToolbar () {
		
		int type = 0;
		switch ( mDocumentMode ) {
		case VIEW:
			if ( mIsLand == true ) {
				type = TOOL_VIEW_LAND;
			} else {
				type = TOOL_VIEW_PORT;
			}
			break;
		case EDIT:
			if ( mIsLand == true ) {
				type = TOOL_EDIT_LAND;
			} else {
				type = TOOL_EDIT_PORT;
			}
			break;
		case VIEW_SKETCH:
			if ( mIsLand == true ) {
				type = TOOL_SKETCH_LAND;
			} else {
				type = TOOL_SKETCH_PORT;
			}
			break;
		}
		
		return getResBitmap( type );
	}
	
	public Bitmap getNavibar () {
		
		// The portrait or landscape bar comes from mIsLand as set by setActivity.
		return ( mIsLand == true ) ? getResBitmap( NAVI_LAND ) : getResBitmap( NAVI_PORT ); 
	}
	
	/**
	 * Synchronized on the same lock the preloader holds per slot, so a slot is decoded by only one
	 * of them. The returned bitmap is the shared cached copy, and callers must not recycle it.
	 */
	public synchronized Bitmap getResBitmap ( int type ) {
	
		if ( mBitmaps[type] == null ) {
			InputStream is = mActivity.getResources().openRawResource( getResId( type ) );
			
			if ( is != null ) {
			
				// decodeStream returns null on undecodable data, which leaves the slot empty so
				// the next call tries again.
				setBitmap( type, BitmapFactory.decodeStream( is ) );
				UiAnimMemCheck.increaseCount( "UiAnimationBitmapFactory.getResBitmap" );
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return mBitmaps[type];
	}
	
	/**
	 * A type outside 0 to 8 returns 0.
	 */
	public int getResId ( int type ) {
		
		int ret = 0;
		switch ( type ) {
		case TEMPLATE_BACKGROUND:
			ret = R.drawable.snotebook_main_default_bg;
			break;
		case TOOL_VIEW_PORT:
			ret = R.drawable.anim_template_tool_viewmode_atype_port;
			break;
		case TOOL_VIEW_LAND:
			ret = R.drawable.anim_template_tool_viewmode_atype_land;
			break;
		case TOOL_SKETCH_PORT:
			ret = R.drawable.anim_template_tool_viewmode_btype_port;
			break;
		case TOOL_SKETCH_LAND:
			ret = R.drawable.anim_template_tool_viewmode_btype_land;
			break;
		case TOOL_EDIT_PORT:
			ret = R.drawable.anim_template_tool_editmode_port;
			break;
		case TOOL_EDIT_LAND:
			ret = R.drawable.anim_template_tool_editmode_land;
			break;
		case NAVI_PORT:
			ret = R.drawable.anim_template_navi_viewmode_port;
			break;
		case NAVI_LAND:
			ret = R.drawable.anim_template_navi_viewmode_land;
			break;
		}
		
		return ret;
	}

	/**
	 * Returns true when it starts the preloader, false when a preload has already been started
	 * since the last clearBitmapCache. The resource streams are opened on the calling thread and
	 * decoded on the new one.
	 */
	public boolean preloadBitmap () {
		
		boolean result = true;
		if ( mbPreloaded == true ) {
			result = false;
		} else {
			mbPreloaded = true;
			UiAnimationBitmapPreloaderTask task = new UiAnimationBitmapPreloaderTask();
			task.setReadyDefaultBitmap();
			task.start();
		}
		
		return result;
	}
	
	/**
	 * Overwrites the slot without recycling a bitmap that was already there.
	 */
	public synchronized void setBitmap ( int a_type, Bitmap a_bitmap ) {
		
		mBitmaps[a_type] = a_bitmap;
	}
	
	/**
	 * Every message is ignored.
	 */
	Handler mPreLoaderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	

	
	/**
	 * One-shot thread that decodes all nine resource slots in the background, skipping any slot
	 * getResBitmap has already filled.
	 */
	class UiAnimationBitmapPreloaderTask extends Thread {
		
		/**
		 * Maps each slot index to its opened resource stream; HashMap iteration order is
		 * unspecified, so the decode order is too.
		 */
		HashMap <Integer, InputStream>mInputStreamTable = null;

		/**
		 * Must be called before start, or run fails on the null table. It opens the same drawables
		 * that getResId names for each slot.
		 */
		public void setReadyDefaultBitmap () {
			mInputStreamTable = new HashMap <Integer, InputStream> ();
			InputStream is;
			is = mActivity.getResources().openRawResource( R.drawable.snotebook_main_default_bg );
			mInputStreamTable.put( TEMPLATE_BACKGROUND, is ); 
			is = mActivity.getResources().openRawResource( R.drawable.anim_template_tool_viewmode_atype_port );
			mInputStreamTable.put( TOOL_VIEW_PORT, is ); 
			is = mActivity.getResources().openRawResource( R.drawable.anim_template_tool_viewmode_atype_land );
			mInputStreamTable.put( TOOL_VIEW_LAND, is ); 
			is = mActivity.getResources().openRawResource( R.drawable.anim_template_tool_viewmode_btype_port );
			mInputStreamTable.put( TOOL_SKETCH_PORT, is ); 
			is = mActivity.getResources().openRawResource( R.drawable.anim_template_tool_viewmode_btype_land );
			mInputStreamTable.put( TOOL_SKETCH_LAND, is ); 
			is = mActivity.getResources().openRawResource( R.drawable.anim_template_tool_editmode_port );
			mInputStreamTable.put( TOOL_EDIT_PORT, is ); 
			is = mActivity.getResources().openRawResource( R.drawable.anim_template_tool_editmode_land );
			mInputStreamTable.put( TOOL_EDIT_LAND, is ); 
			is = mActivity.getResources().openRawResource( R.drawable.anim_template_navi_viewmode_port );
			mInputStreamTable.put( NAVI_PORT, is ); 
			is = mActivity.getResources().openRawResource( R.drawable.anim_template_navi_viewmode_land );	
			mInputStreamTable.put( NAVI_LAND, is ); 
		}
		
		@Override
		public void run () {
			
			Set<Map.Entry<Integer, InputStream>> set = mInputStreamTable.entrySet();
			Iterator<Map.Entry<Integer, InputStream>> iter = set.iterator();
			while( iter.hasNext() ) {
				Map.Entry<Integer, InputStream> entry = iter.next();
				// The lock is taken per entry, so a getResBitmap call on another thread waits for
				// at most one decode rather than the whole preload.
				synchronized ( UiAnimationBitmapFactory.this ) {
					if ( mBitmaps[entry.getKey()] == null ) {
						Bitmap bitmap = makeBitmap( entry );
						setBitmap( entry.getKey(), bitmap );
					} else {
						try {
							entry.getValue().close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Thread.run with no Runnable does nothing.
			super.run();
			// Every stream is closed by now, so the table is dropped.
			mInputStreamTable = null;
		
		}
		
		/**
		 * Decodes the entry's stream and closes it; a null result leaves the slot empty for
		 * getResBitmap to decode later.
		 */
		public Bitmap makeBitmap ( Map.Entry<Integer, InputStream> entry ) {
			
			// 동기화된 공간에서 Bitmap을 만든다.
			synchronized ( entry.getValue() ) {
				Bitmap ret = BitmapFactory.decodeStream( entry.getValue() );
				UiAnimMemCheck.increaseCount( "UiAnimationBitmapFactory.makeBitmap" );
				try {					
					entry.getValue().close();

				} catch (IOException e) {
					e.printStackTrace();
				}
				return ret;
			}
		}
	}
}

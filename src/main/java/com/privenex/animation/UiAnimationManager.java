/*
 * Process-wide hub for note animations, reached through a lazily created singleton. It owns the
 * bitmap factory, a keyed bitmap table, the feature switches, a playing counter and the page-turn,
 * page-delete, cover and document-bitmap helpers. A note activity is wired in by onNoteOpened and
 * released by onNoteDestroy. Between those two calls the onNote methods forward activity events to
 * the page-turn operator, most of them only when page turning or dragging is enabled, and some
 * also to the page-delete operator. initialize runs its setup once and refuses later calls.
 */
package com.privenex.animation;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.privenex.note.UxNoteActivity;

import java.util.HashMap;
import java.util.LinkedList;

public class UiAnimationManager {
	static UiAnimationManager m_This = null;
	
	UiAnimation m_Animation = null;
	HashMap<String, Bitmap> m_BitmapTable = new HashMap<String, Bitmap>();

	/**
	 * Feature switches; their initial values match setAnimationEnable(true).
	 */
	public boolean m_bBookOpen = false;
	public boolean m_bBookClose = false;
	public boolean m_bPageAdd = false;
	public boolean m_bPageDelete = true;
	public boolean m_bPageTurn = true;
	public boolean m_bPageDrag = true;
	public boolean m_bCheckedFileDelete = true;
	
	UiAnimationBitmapFactory m_BitmapFactory = new UiAnimationBitmapFactory();
	Bitmap[] m_PageTurnBitmaps = null;
	
	public int requestBitmapRef = 0;
	
	public boolean m_bReservePageDelete = false;
	public boolean m_bReserveNext = false;
	public boolean m_bReservePrev = false;
	public Bitmap mCurrBitmap = null;
	/**
	 * Count of animations in progress, kept by increasePlayRef and decreasePlayRef; isPlaying is
	 * true while it is above zero.
	 */
	public int m_nPlayingRef = 0;

	UiPageTurnAnimation mPTEAnimation = null;

	UxNoteActivity m_oNoteActivity = null;
	UiAnimPteOperator m_oPteOperator = null;
	UiAnimPdeOperator m_oPdeOperator = null;
	UiAnimDocBitmapLoader m_oDocBitmapLoader = null;
	UiCoordinates m_oUiCoordinates_Land = null;
	UiCoordinates m_oUiCoordinates_Port = null;
	public LinkedList<MotionEvent> m_oStartingPteMotionList = new LinkedList<MotionEvent>();
	public boolean m_bStartingPte = false;

	UiAnimCoverOperator m_oCoverOperator = null;
	UxAnimLayoutInfo m_oLayoutInfo = null;
	boolean m_bInitialized = false;
	
	public boolean m_bIsNoteDestroyed = false;
	
	public static final int PREVLAND = 0;
	public static final int PREVPORT = 1;
	public static final int NEXTLAND = 2;
	public static final int NEXTPORT = 3;
	public static final int PAGETURN_GETPAGE_ANIMATION = 1;
	public static final int DELETEPAGE_ANIMATION = 2;
	public static final int DELETEPAGE_ANIMATION_STARTED = 3;
    public static final int ADDPAGE_AFTER_IME_HIDE = 10;

 	int m_toolbarBgId = 0;

 	/**
 	 * Creates the instance on the first call; later calls return the same object.
 	 */
 	public static UiAnimationManager instance(){
		if( m_This == null )
			m_This = new UiAnimationManager();
		
		return m_This;
	}

	/**
	 * Returns false without doing anything when already initialized. The steps run in order: the
	 * factory gets the activity before its cache is cleared and preloaded, and the layout info is
	 * set up before the cover operator's setupLayoutInfo runs.
	 */
	public boolean initialize(Activity a_oActivity){
		if( m_bInitialized ){
			return false;
		}else{
			m_bInitialized = true;
		}

		setActivity( a_oActivity);
		getBitmapFactory().clearBitmapCache();
		getBitmapFactory().preloadBitmap();
		getLayoutInfo().setup(a_oActivity);
		getCoverOperator().setupLayoutInfo();


		return true;
	}
	
	public void increasePlayRef(){
		m_nPlayingRef++;
	}
	
	public void decreasePlayRef(){
		m_nPlayingRef--;
	}
	
	public boolean isPlaying(){
		return m_nPlayingRef > 0;
	}

    /**
     * Gate for page-turn forwarding: true if either turning or dragging is on.
     */
    public boolean isPteNeed(){
        return m_bPageTurn || m_bPageDrag;
    }

	/**
	 * Book open, book close and page add stay off in both branches; only the other four switches
	 * follow the argument.
	 */
	public void setAnimationEnable(boolean a_bEnable){
		if( a_bEnable ) {
			m_bBookOpen = false;
			m_bBookClose = false;
			m_bPageAdd = false;
			m_bPageDelete = true;
			m_bPageTurn = true;
			m_bPageDrag = true;
			m_bCheckedFileDelete = true;
		}else{
			m_bBookOpen = false;
			m_bBookClose = false;
			m_bPageAdd = false;
			m_bPageDelete = false;
			m_bPageTurn = false;
			m_bPageDrag = false;
			m_bCheckedFileDelete = false;
		}
	}
	
	public void setActivity(Activity a_activity){
		m_BitmapFactory.setActivity( a_activity );
	}

	public void setAnimation(UiAnimation anim) {
		m_Animation = anim;
	}

	public UiAnimation getAnimation(){
		return m_Animation;
	}
	
	/**
	 * A put with an existing key replaces the earlier bitmap; get and remove return null for a
	 * missing key.
	 */
	public void putBitmap(String key, Bitmap bitmap){
		m_BitmapTable.put( key, bitmap );
	}
	
	public Bitmap getBitmap(String key){
		return m_BitmapTable.get( key );
	}
	
	public Bitmap removeBitmap(String key){
		return m_BitmapTable.remove( key );
	}
	
	public UiAnimationBitmapFactory getBitmapFactory(){
		return m_BitmapFactory;
	}
	
	public void setToolbarBackgroundResource(int id) {
		m_toolbarBgId = id;
	}
	
	public int getToolbarBackgroundResource() {
		return m_toolbarBgId;
	}
	
	/**
	 * Builds the view group from the activity last passed to setActivity.
	 */
	public UiPageTurnAnimation createPageTurnAnimation(){
		mPTEAnimation = new UiPageTurnAnimation();
		mPTEAnimation.setNewViewGroup( m_BitmapFactory.mActivity );
		mPTEAnimation.setupViewGroup();

		return mPTEAnimation;
	}

	public UiPageTurnAnimation getPageTurnAnimation(){
		return mPTEAnimation;
	}


	public void destroyPageTurnAnimation(){
		mPTEAnimation.destroy();
		mPTEAnimation = null;
	}

	/**
	 * Records the activity and points the bitmap factory at it. It then builds a fresh slide
	 * page-turn operator and the coordinates, followed by the loader and the page-delete operator
	 * set to the given mode.
	 */
	public void onNoteOpened(UxNoteActivity a_oNoteActivity, boolean a_bEditMode){
		m_oNoteActivity = a_oNoteActivity;
		this.setActivity( a_oNoteActivity );

		m_oPteOperator = new UiAnimPteSlideOperator();
		m_oPteOperator.onNoteOpened( a_oNoteActivity, a_bEditMode );
		updateCoordinates( a_oNoteActivity );

		// The page-delete effect gets its page images through the document bitmap loader.
		m_oDocBitmapLoader = new UiAnimDocBitmapLoader();
		m_oDocBitmapLoader.onCreate();
		m_oPdeOperator = new UiAnimPdeOperator();
		m_oPdeOperator.onNoteCreate( a_oNoteActivity, null );
		m_oPdeOperator.onModeChanged( a_bEditMode );

		m_bIsNoteDestroyed = false;
	}

	/**
	 * The loader is destroyed only together with the page-delete operator, since onNoteOpened
	 * creates both together.
	 */
	public void onNoteDestroy() {
		if( m_oPteOperator != null ){
			m_oPteOperator.onNoteDestroy();
			m_oPteOperator = null;
		}
		if( m_oPdeOperator != null ){
			m_oPdeOperator.onNoteDestroy();
			m_oPdeOperator = null;
			m_oDocBitmapLoader.onDestroy();
		}

		m_bIsNoteDestroyed = true;
	}

	/**
	 * Index, count, editor, layout, button, flick and drag events reach the operator only when
	 * isPteNeed holds and a note is open.
	 */
	public void onNotePageIndexChanged(int a_nPageIndex){
		if( isPteNeed()==false )  return;
		if(m_oPteOperator != null){
			m_oPteOperator.onPageIndexChanged( a_nPageIndex, false );
		}
	}

	public void onNotePageCountChanged(int a_nCount){
		if( isPteNeed()==false )  return;

		if(m_oPteOperator != null){
			m_oPteOperator.onPageCountChanged( a_nCount );
		}
	}

	public void onNotePageEditorChanged(){
		if( isPteNeed()==false )  return;
		
		if(m_oPteOperator != null){
			m_oPteOperator.onPageEditorChanged();
		}
	}

	/**
	 * The page-delete operator hears the orientation change before the page-turn gate, so it is
	 * told even with page turning off.
	 */
	public void onNoteOrientationChanged(boolean a_bLand){
		if( m_oPdeOperator != null )
			m_oPdeOperator.onOrientationChanged( a_bLand );
		if( isPteNeed()==false )  return;

		if(m_oPteOperator != null){
			m_oPteOperator.onOrientationChanged( a_bLand);
		}
	}

	public void onNoteLayoutChanged(){
		if( isPteNeed()==false )  return;

		if(m_oPteOperator != null){
			m_oPteOperator.onLayoutChanged();
		}
	}

	public void onNotePrevPageButtonClick(){
		if( isPteNeed()==false )  return;

		if(m_oPteOperator != null){
			m_oPteOperator.onPrevPageButtonClick();
		}
	}

	public void onNoteNextPageButtonClick(){
		if( isPteNeed()==false )  return;

		if(m_oPteOperator != null){
			m_oPteOperator.onNextPageButtonClick();
		}
	}

	public void onNotePrevPageByFlick(){
		if( isPteNeed()==false )  return;

		if(m_oPteOperator != null){
			m_oPteOperator.onPrevPageByFlick();
		}
	}

	public void onNoteNextPageByFlick(){
		if( isPteNeed()==false )  return;

		if(m_oPteOperator != null){
			m_oPteOperator.onNextPageByFlick();
		}
	}

	/**
	 * Mode changes skip the page-turn gate, so each existing operator learns the current mode.
	 */
	public void onNoteModeChanged(boolean a_bEdit){
		if( m_oPdeOperator != null )
			m_oPdeOperator.onModeChanged( a_bEdit );
		if(m_oPteOperator != null){
			m_oPteOperator.onModeChanged( a_bEdit );
		}
	}

	public void onNoteStartUserDrag(boolean a_bNext){
		if( isPteNeed()==false )  return;

		if(m_oPteOperator != null){
			m_oPteOperator.onStartUserDrag( a_bNext );
		}
	}

	public void onNotePageGalleryShow(boolean a_bShow){
		if(m_oPteOperator != null){
			m_oPteOperator.onPageGalleryShow( a_bShow );
		}
	}

	/**
	 * Returns whether the page-turn operator consumed the event; false when page turning is off or
	 * no note is open.
	 */
	public boolean onNoteTouchEvent(MotionEvent a_oEv){
		// The page-delete gesture is watched on every touch; it consumes none.
		if( m_bPageDelete && m_oPdeOperator != null )
			m_oPdeOperator.onTouch( a_oEv );
		return isPteNeed() && m_oPteOperator != null ? m_oPteOperator.onMotionEvent( a_oEv ) : false;
	}

	public boolean isNotePteReady(boolean a_bNext){
		return isPteNeed() && m_oPteOperator != null ? m_oPteOperator.isPteReady( a_bNext ) : false;
	}

	/**
	 * Both the page-turn operator and the document loader receive every response with its
	 * parameter.
	 */
	public void onResponseBitmap(int a_nParam, Bitmap a_oBitmap){
		if(m_oPteOperator != null){
			m_oPteOperator.onResponseBitmap(a_nParam, a_oBitmap);
		}
		if(m_oDocBitmapLoader != null){
			m_oDocBitmapLoader.onResponseBitmap(a_nParam, a_oBitmap);
		}
	}

	/** Queues a page image for the page-delete effect; false when no note is open. */
	public boolean requestDocBitmap(int a_nPageIndex, int a_nWidth, int a_nHeight, UiAnimDocBitmapLoader.OnLoadListener a_oListener){
		return m_oDocBitmapLoader != null && m_oDocBitmapLoader.request(a_nPageIndex, a_nWidth, a_nHeight, a_oListener);
	}

	/** The page-delete gesture was made on the open note: the crumple effect starts. */
	public void runDeletePage(UxNoteActivity a_oNoteActivity){
		// Compares by reference, so an activity other than the one recorded at onNoteOpened does
		// not start the effect.
		if(m_oPdeOperator != null && m_oNoteActivity == a_oNoteActivity){
			m_oPdeOperator.triggerEffect();
		}
	}


    /**
     * Created on first use; initialize calls it, so it exists after setup.
     */
    public UiAnimCoverOperator getCoverOperator(){
        if (m_oCoverOperator == null)
            m_oCoverOperator = new UiAnimCoverOperator();

        return m_oCoverOperator;
    }

	public UiAnimPteOperator getPteOperator(){
		return m_oPteOperator;
	}

	/**
	 * Drops both cached layouts and rebuilds only the one for the current orientation; the other
	 * is rebuilt on the next getCoordinates call in that orientation.
	 */
	public void updateCoordinates(Activity a_oActivity){
		m_oUiCoordinates_Land = null;
		m_oUiCoordinates_Port = null;

		getCoordinates(a_oActivity);
	}

    /**
     * Keeps one cached instance per orientation, built on first use from the given activity.
     */
    public UiCoordinates getCoordinates(Activity a_oActivity){
		UiCoordinates oUiCoordinates = null;
        if(IsLand(a_oActivity)){
            if(m_oUiCoordinates_Land == null)
                m_oUiCoordinates_Land = new UiCoordinates(a_oActivity);

			oUiCoordinates = m_oUiCoordinates_Land;
        }else{
            if(m_oUiCoordinates_Port == null)
                m_oUiCoordinates_Port = new UiCoordinates(a_oActivity);

			oUiCoordinates = m_oUiCoordinates_Port;
        }
		return oUiCoordinates;
    }

	/**
	 * Reads the application configuration; portrait and undefined orientations both count as not
	 * landscape.
	 */
	public boolean IsLand(Activity a_oActivity) {
		final Configuration config = a_oActivity.getApplicationContext().getResources().getConfiguration();
		switch( config.orientation ) {
			case Configuration.ORIENTATION_LANDSCAPE: return true;
			default: return false;
		}
	}

	public UxAnimLayoutInfo getLayoutInfo(){
		if (m_oLayoutInfo == null)
			m_oLayoutInfo = new UxAnimLayoutInfo();

		return m_oLayoutInfo;
	}

}

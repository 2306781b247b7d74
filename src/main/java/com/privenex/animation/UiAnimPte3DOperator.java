/*
 * Drives the page-turn animation for a note viewer when it is not in edit mode, holding rendered
 * images of the pages on either side of the current one so that a turn can start at once.
 * Lifecycle, mode, orientation and page-count callbacks all funnel into onPrevNextPageChanged,
 * which reads the current page and page count from the core interface, evicts distant cached pages
 * and queues the missing neighbours. The inner PageBitmapBuffer fetches those pages one at a time
 * through the core's thumbnail call and stores the responses. Button clicks, flicks and drags
 * check that the needed neighbour is cached, raise the animation manager's play count, lock
 * document drawing and start the page-turn animation. The end of the animation is routed back
 * through m_oHandler to onEndPageTurnAnimation, which unlocks drawing and lowers the play count.
 */
package com.privenex.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoLog;
import com.privenex.common.UxDocViewerBase;
import com.privenex.note.UxNoteActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

public class UiAnimPte3DOperator extends UiAnimPteOperator {
	
	UiAnimationManager m_oAnimMan = null;
	UxNoteActivity m_oNoteActivity = null;
	
	protected CoCoreFunctionInterface m_oCoreInterface = null;
	PageBitmapBuffer m_oBitmapBuffer = null;
	
	boolean m_bLand = false;
	int m_nPageIndex = 0;
	int m_nPageCount = 0;
	
	public Bitmap m_oCurrentBitmap = null;
	
	/**
	 * Must run before any other callback, since it sets up the core interface, the activity
	 * reference and the bitmap buffer that the other methods dereference; landscape is inferred
	 * from the window width exceeding the computed document height.
	 */
	public void onNoteOpened(UxNoteActivity a_oNoteActivity, boolean a_bEditMode) {
		m_oAnimMan = UiAnimationManager.instance();
		m_oNoteActivity = a_oNoteActivity;
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		
		updateSizeInfo();
		m_bLand = m_nWidth > m_nDocHeight;
		m_bEdit = a_bEditMode;
		m_oBitmapBuffer = new PageBitmapBuffer ();
	}

	public void onNoteDestroy() {
		m_oBitmapBuffer.clearAll();
	}

	boolean m_bEdit = true;
	boolean m_bPageGalleryShow = false;
	int m_nY = 0;
	int m_nWidth = 0;
	int m_nHeight = 0;
	int m_nDocHeight = 0;
	
	/**
	 * Only in view mode with the page gallery hidden does a new page index refresh the neighbour
	 * cache; m_nPageIndex is updated inside onPrevNextPageChanged, so an unchanged index triggers
	 * nothing.
	 */
	public void onPageIndexChanged(int a_nPageIndex, boolean a_bCreateDoc) {
		if(m_bEdit == false && m_bPageGalleryShow == false) {
			if(m_nPageIndex != a_nPageIndex) {
				onPrevNextPageChanged ();
			}
		}
	}

	public void onPageCountChanged(int a_nPageCount) {
		if(m_bEdit == false) {
			if(m_nPageCount != a_nPageCount) {
				onPrevNextPageChanged ();
			}
		}
	}
	
	public void onPageEditorChanged() {
		
	}
	
	/**
	 * Entering view mode refreshes the neighbour cache; entering edit mode only records the flag,
	 * and the turn handlers then return early.
	 */
	public void onModeChanged(boolean a_bEdit) {
		if(m_bEdit != a_bEdit) {
			m_bEdit = a_bEdit;
			if(m_bEdit == false) {
				onPrevNextPageChanged ();
			}
		}
	}

	/**
	 * Cached pages were rendered at the old width, so in view mode the buffer is emptied before
	 * the neighbours are requested again at the new size.
	 */
	public void onOrientationChanged(boolean a_bLand) {
		if(m_bLand != a_bLand ) {
			m_bLand = a_bLand;
			updateSizeInfo();
			if(m_bEdit == false) {
				m_oBitmapBuffer.clearAll();
				onPrevNextPageChanged ();
			}
		}
	}

	public void onPageGalleryShow(boolean a_bShow) {
		if(m_bPageGalleryShow != a_bShow) {
			m_bPageGalleryShow = a_bShow;
			if(m_bPageGalleryShow == false) {
				onPrevNextPageChanged ();
			}
		}
	}
	
	/**
	 * Evicts at most one cached page outside the window of two pages on either side, then cancels
	 * any pending fetches and queues the missing neighbours of the current page.
	 */
	public void onPrevNextPageChanged() {
		m_nPageIndex = m_oCoreInterface.getCurrentPageIndex();
		m_nPageCount = m_oCoreInterface.getPageCount();
		m_oBitmapBuffer.clearAutoExcept2(m_nPageIndex);
		m_oBitmapBuffer.requestPrevNext(m_nPageIndex, m_nPageCount);
	}
	
	/**
	 * Only the previous neighbour has to be cached; the turn itself is deferred through
	 * hideNoteSIPAndNextStepMessage so the soft keyboard is gone before the snapshot of the
	 * current page is taken.
	 */
	public void onPrevPageButtonClick() {
		if(m_bEdit == true) return;
		if(isPteReady(false) == false) return;

		m_oAnimMan.increasePlayRef();
		m_oNoteActivity.getNoteToolbar().forceStop();
		hideNoteSIPAndNextStepMessage(PAGETURN_PREV_ANIMATION);
	}

	public void onNextPageButtonClick() {
		if(m_bEdit == true) return;
		if(isPteReady(true) == false) return;
		
		m_oAnimMan.increasePlayRef();
		m_oNoteActivity.getNoteToolbar().forceStop();
		hideNoteSIPAndNextStepMessage(PAGETURN_NEXT_ANIMATION);
	}
	
	/**
	 * Unlike the button path, a flick neither hides the keyboard nor moves the activity to another
	 * page here; it only plays the animation when the neighbour image is present.
	 */
	public void onPrevPageByFlick() {
		if(m_bEdit == true) return;
		if(isPteReady(false) == false) return;

		m_oAnimMan.increasePlayRef();
		
		Bitmap oBitmap = getPrevBitmap();
		if(oBitmap != null)
			doPrevAnimation ();
	}
	
	public void onNextPageByFlick() {
		if(m_bEdit == true) return;
		if(isPteReady(true) == false) return;
		
		m_oAnimMan.increasePlayRef();

		Bitmap oBitmap = getNextBitmap();
		if(oBitmap != null)
			doNextAnimation ();
	}
	
	/**
	 * Message codes handled by onMessage on m_oHandler; the started codes are declared but not
	 * handled there.
	 */
	public static final int PAGETURN_PREV_ANIMATION_STARTED = 1;
	public static final int PAGETURN_PREV_ANIMATION_ENDED = 3;
	public static final int PAGETURN_NEXT_ANIMATION_STARTED = 2;
	public static final int PAGETURN_NEXT_ANIMATION_ENDED = 4;
	public static final int PAGETURN_PREV_ANIMATION = 5;
	public static final int PAGETURN_NEXT_ANIMATION = 6;
	public static final int PAGETURN_REQUEST_BITMAP = 7;
	public static final int PAGETURN_PREV = 7;
	public static final int PAGETURN_NEXT = 8;
	
	/**
	 * Created without an explicit Looper, so messages run on the thread that constructs this
	 * operator.
	 */
	public Handler m_oHandler = new Handler () {
		public void handleMessage(Message a_oMsg) {
			onMessage (a_oMsg);
		}
	};
	
	public void onMessage(Message a_oMsg) {
		switch(a_oMsg.what) {
		case PAGETURN_PREV_ANIMATION_ENDED:
		case PAGETURN_NEXT_ANIMATION_ENDED:
			onEndPageTurnAnimation ();
			break;
		// The animation is started on the cached image first and the activity then moves to the
		// previous page beneath it; with no cached image the turn is dropped and the play count
		// raised by the click is given back.
		case PAGETURN_PREV_ANIMATION:
			Bitmap oBitmap = getPrevBitmap();
			if(oBitmap != null) {
				doPrevAnimation ();
				m_oNoteActivity.movePrevPage();
			}
			else
				m_oAnimMan.decreasePlayRef();
			break;
		case PAGETURN_NEXT_ANIMATION:
			oBitmap = getNextBitmap();
			if(oBitmap != null) {
				doNextAnimation ();
				m_oNoteActivity.moveNextPage();
			}
			else
				m_oAnimMan.decreasePlayRef();
			break;
		case PAGETURN_PREV:
			m_oNoteActivity.movePrevPage();
			break;
		case PAGETURN_NEXT:
			m_oNoteActivity.moveNextPage();
			break;
		}
	}

	/**
	 * Computes the document area below the action bar and toolbar. Example: visible frame top 50,
	 * bottom 1850, action bar 100, toolbar 80, navigation bar 60 gives m_nY 180 and m_nDocHeight
	 * 1800 - 100 - 80 - 60 = 1560.
	 */
	private void updateSizeInfo () {
		Rect orc = new Rect();
		m_oNoteActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(orc);
    	int top = orc.top;
    	int bot = orc.bottom;
    	
    	int nActionBarHeight = m_oNoteActivity.getActionBar().getHeight();
    	int nToolBarHeight = m_oNoteActivity.getNoteToolbar().getHeight();
    	int nNaviBarHeight = m_oNoteActivity.getNavigationBar().getHeight();
    	
    	m_nY = nActionBarHeight + nToolBarHeight;
    	
    	m_nWidth = m_oNoteActivity.getWindow().getDecorView().getWidth();
    	
    	m_nDocHeight = (bot - top) - nActionBarHeight - nToolBarHeight - nNaviBarHeight;
	}
	
	/**
	 * The surface view only matches the computed document height when the soft keyboard is not
	 * shrinking it, so equality is read as the keyboard being hidden.
	 */
	private boolean isNoteImeHide () {
		int nSurViewHeight = m_oNoteActivity.getSurfaceView().getHeight();
    	return nSurViewHeight == m_nDocHeight;
	}
	
	/**
	 * Sends a_nMessage exactly once: at once if the keyboard is already hidden, otherwise 400 ms
	 * after the input method reports the keyboard hidden, or after a 400 ms timeout, whichever
	 * comes first. m_bSIPHided is the shared flag that lets the second path see that the first has
	 * already fired.
	 */
	private void hideNoteSIPAndNextStepMessage(int a_nMessage) {
		
		if(isNoteImeHide()) {
			m_oHandler.sendEmptyMessage(a_nMessage);
		}
		else {
			InputMethodManager oImm = (InputMethodManager)m_oNoteActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			m_bSIPHided = false;
			oImm.hideSoftInputFromWindow(m_oNoteActivity.getSurfaceView().getWindowToken(), 0, new ResultReceiver(m_oHandler) {
				protected void onReceiveResult(int resultCode, Bundle resultData) {
			        if(m_bSIPHided == false && (resultCode == InputMethodManager.RESULT_HIDDEN || resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN)) {
			        	m_bSIPHided = true;
			        	m_oHandler.sendEmptyMessageDelayed(a_nMessage, 400);
			        }
			    } } );
			m_oHandler.postDelayed(new Runnable() {
					public void run() {
						if(m_bSIPHided == false) {
							m_bSIPHided = true;
							m_oHandler.sendEmptyMessage(a_nMessage);
						}
					} }, 400);
		}
	}
	
	boolean m_bSIPHided = false;

	/**
	 * Unlocking also forces a full redraw so the surface shows the page the activity moved to
	 * while drawing was disabled.
	 */
	public void lockDocDraw(boolean a_bLock) {
        m_oNoteActivity.m_bDrawDisable = a_bLock;
        if(!a_bLock)
            m_oNoteActivity.getSurfaceView().drawAllContents();
	}
	
	/**
	 * Pages are 1-based, so on page 1 there is no previous image and null is returned without
	 * searching the buffer.
	 */
	public Bitmap getPrevBitmap () {
		if(m_nPageIndex - 1 < 1) return null;
		return m_oBitmapBuffer.getItem(m_nPageIndex - 1);
	}
	
	public Bitmap getNextBitmap () {
		if(m_nPageIndex + 1 > m_nPageCount) return null;
		return m_oBitmapBuffer.getItem(m_nPageIndex + 1);
	}
	
	/**
	 * A side counts as ready when the current page is at that edge of the document; for example
	 * page 1 of 3 needs only page 2 cached.
	 */
	public boolean isPteReady () {
		boolean bPrev = m_nPageIndex == 1 ? true : getPrevBitmap() != null;
		boolean bNext = m_nPageIndex == m_nPageCount ? true : getNextBitmap() != null;
		
		return bPrev && bNext ? true : false;		
	}
	
	/**
	 * Checks only the side the turn heads towards, logging an error when that neighbour is not
	 * cached yet.
	 */
	public boolean isPteReady (boolean a_bNext) {
		boolean bNext = true;
		boolean bPrev = true;
		if (a_bNext == true)
			bNext = getNextBitmap() != null;
		else
			bPrev = getPrevBitmap() != null;
			
		if (!bPrev || !bNext) CoLog.e("anim_pte", "Pte is not ready");
		return bPrev && bNext ? true : false;
	}
		
	/**
	 * The earlier snapshot is recycled before a fresh copy of the surface's current image is
	 * taken, so only one snapshot is held at a time. The previous page goes first in the pair and
	 * the current page second; if either is missing the turn is ended at once, which also unlocks
	 * drawing and lowers the play count.
	 */
	public void doPrevAnimation () {
		CoLog.d("anim_pte", "doPrevAnimation");
		
		lockDocDraw(true);
		
		if(m_oCurrentBitmap != null && m_oCurrentBitmap.isRecycled() == false)
			m_oCurrentBitmap.recycle();
		
		m_oCurrentBitmap = Bitmap.createBitmap(m_oNoteActivity.getSurfaceView().getCurrentBitmap());
		
		Bitmap[] oBitmaps = {getPrevBitmap(), m_oCurrentBitmap};
		
		if(oBitmaps[0] == null || oBitmaps[1] == null) {
			onEndPageTurnAnimation ();
			return;
		}
		
		UiPageTurnAnimation oAnim = m_oAnimMan.getPageTurnAnimation();
		
		UiAnimationListener oListener = new UiAnimationListener () {
			public void onUIAnimationStart(Object[] a_oObject) { }
			public void onUIAnimationing(Object[] a_oObject) {}
			public void onUIAnimationEnd(Object[] a_oObject) {
				m_oHandler.sendEmptyMessage(PAGETURN_PREV_ANIMATION_ENDED);
			} 
		};
		oAnim.setAnimationListener(oListener);
				
		// The animation covers the document area only, starting at m_nY below the action bar and
		// toolbar.
		oAnim.setRect(0, m_nY, m_nWidth, m_nDocHeight)
		.setBitmaps(oBitmaps)
		.setDirection(UiPageTurnAnimation.DIRECTION_PREV)
		.start();
	}
	
	public void doNextAnimation() {
		CoLog.d("anim_pte", "doNextAnimation");
		
		lockDocDraw(true);
		
		if(m_oCurrentBitmap != null && m_oCurrentBitmap.isRecycled() == false)
			m_oCurrentBitmap.recycle();
		
		m_oCurrentBitmap = Bitmap.createBitmap(m_oNoteActivity.getSurfaceView().getCurrentBitmap());
		
		// For a forward turn the current page comes first and the next page second, the reverse of
		// doPrevAnimation.
		Bitmap[] oBitmaps = {m_oCurrentBitmap, getNextBitmap()};
		
		if(oBitmaps[0] == null || oBitmaps[1] == null) {
			onEndPageTurnAnimation ();
			return;
		}

		UiPageTurnAnimation oAnim = m_oAnimMan.getPageTurnAnimation();
		
		UiAnimationListener oListener = new UiAnimationListener () {
			public void onUIAnimationStart(Object[] a_oObject) { }
			public void onUIAnimationing(Object[] a_oObject) {}
			public void onUIAnimationEnd(Object[] a_oObject) {
				m_oHandler.sendEmptyMessage(PAGETURN_NEXT_ANIMATION_ENDED);
			} 
		};
		oAnim.setAnimationListener(oListener);
		
		oAnim.setRect(0, m_nY, m_nWidth, m_nDocHeight)
		.setBitmaps(oBitmaps)
		.setDirection(UiPageTurnAnimation.DIRECTION_NEXT)
		.start();
	}
	
	public boolean m_bDragNext = true;
	
	/**
	 * Returns without raising the play count when the target neighbour is missing, so no end
	 * callback is then expected for this drag.
	 */
	public void onStartUserDrag(boolean a_bDragNext) {
		CoLog.d("anim_pte", "doDragPageAnimation");
		
		if(isPteReady(a_bDragNext) == false) {
			return;
		}
		
		m_bUserDrag = true;
		m_bDragNext = a_bDragNext;
		m_oAnimMan.increasePlayRef();
//	중요! userdrag에서는 currentbitmap은 사용하지 않는다.
		lockDocDraw(true);
		
		// All three pages are passed so the drag can move either way; a neighbour past the
		// document edge is null here.
		Bitmap[] oBitmaps = {
                getPrevBitmap(),
                m_oNoteActivity.getSurfaceView().getCurrentBitmap() ,
                getNextBitmap() };
		
		UiPageTurnAnimation oAnim = m_oAnimMan.getPageTurnAnimation();
		
		UiAnimationListener oListener = new UiAnimationListener () {
			public void onUIAnimationStart(Object[] a_oObject) { }
			public void onUIAnimationing(Object[] a_oObject) { }
			public void onUIAnimationEnd(Object[] a_oObject) {
				m_oHandler.sendEmptyMessage(PAGETURN_NEXT_ANIMATION_ENDED);
			} 
		};
		oAnim.setAnimationListener(oListener);
				
		oAnim.setRect(0, m_nY, m_nWidth, m_nDocHeight)
		.setBitmaps(oBitmaps)
		.setDragmode(true)
		.start();
		
		// Prefetches around the page the drag is heading to, so its own neighbours are queued
		// before the drag finishes.
		if(a_bDragNext)
			m_oBitmapBuffer.requestPrevNext(m_nPageIndex + 1, m_nPageCount);
		else
            m_oBitmapBuffer.requestPrevNext(m_nPageIndex - 1, m_nPageCount);
	}
	
	boolean m_bUserDrag = false;
	
	/**
	 * Shared end step for every turn: frees the snapshot, unlocks and redraws the document,
	 * notifies the activity and lowers the play count raised when the turn began.
	 */
	public void onEndPageTurnAnimation () {
		if(m_bUserDrag) {
			m_bUserDrag = false;
		}
		if(m_oCurrentBitmap != null && m_oCurrentBitmap.isRecycled() == false) {
			m_oCurrentBitmap.recycle();
			m_oCurrentBitmap = null;
		}
		lockDocDraw(false);
		m_oNoteActivity.onEndPTEAnimation ();
		m_oAnimMan.decreasePlayRef();
	}

	/**
	 * Forwards a rendered page to the buffer; ignored if the note has not been opened yet.
	 */
	@Override
	public void onResponseBitmap(int a_nPage, Bitmap a_oBitmap) {
		if(m_oBitmapBuffer != null)
			m_oBitmapBuffer.onResponseBitmap(a_nPage, a_oBitmap);
	}
	
	/**
	 * One cache slot or one fetch request; m_bCancel marks a request whose response must be
	 * discarded.
	 */
	class PageBitmapItem {
		public Bitmap m_oBitmap = null;
        public int m_nPageIndex = 0;
        public boolean m_bCancel = false;
        public int m_nWidth = 0;

		public PageBitmapItem() {

		}

		public PageBitmapItem(int a_nPageIndex) {
			this.m_nPageIndex = a_nPageIndex;
		}

	}
	
	/**
	 * Fixed store of up to seven rendered pages, looked up by page index with a linear scan, plus
	 * a FIFO of fetch requests of which only one is in flight at a time.
	 */
	class PageBitmapBuffer implements UxDocViewerBase.PageThumbnailLoadListener {
		
		final int m_nMax = 7;
		PageBitmapItem[] m_arrList = null;
		PageBitmapItem item = null;
		private LinkedList<PageBitmapItem> m_oQueue = null;
		private PageBitmapItem m_oCurrentReq = null;
		
		/**
		 * Requested page height is width times 1.4; for a width of 1080 the fetch asks for 1080 by
		 * 1512.
		 */
		final float m_fRatio = 1.4F;
		
		public PageBitmapBuffer() {
			m_arrList = new PageBitmapItem[m_nMax];
			for(int i=0;i<m_nMax;i++)
				m_arrList[i] = null;
			
			m_oQueue = new LinkedList<PageBitmapItem>();
		}
		
		public void logAll () {
			for(int i=0;i<m_nMax;i++) {
				if(m_arrList[i] == null)
					CoLog.d("anim_pte", "bitmap " + i + " == null" );
				else
					CoLog.d("anim_pte", "bitmap " + i + " == " + m_arrList[i].m_nPageIndex );
			}
		}
		
		/**
		 * Each occupied slot is assumed to hold a non-null bitmap; it is recycled unless already
		 * recycled, then the slot is emptied.
		 */
		public void clearAll () {
			for(int i=0;i<m_nMax;i++) {
				if(m_arrList[i] != null) {
					if(m_arrList[i].m_oBitmap.isRecycled() == false) {
						m_arrList[i].m_oBitmap.recycle();
					}
					m_arrList[i] = null;
				}
			}
		}
		
		public void clear (int a_nPageIndex) {
			for(int i=0;i<m_nMax;i++) {
				if(m_arrList[i] != null) {
					if(m_arrList[i].m_nPageIndex == a_nPageIndex) {
						if(m_arrList[i].m_oBitmap.isRecycled() == false) {
							m_arrList[i].m_oBitmap.recycle();
						}
						m_arrList[i] = null;
						break;
					}
				}
			}
		}
		
		/**
		 * Keeps only the slots whose page index appears in the given list; an empty list empties
		 * every slot.
		 */
		public void clearExcept (int...a_nPageIndexs) {
			for(int i=0;i<m_nMax;i++) {
				
				if(m_arrList[i] != null) {
					boolean bExcept = false;
					for(int l=0;l<a_nPageIndexs.length && bExcept == false;l++) {
						if(m_arrList[i].m_nPageIndex == a_nPageIndexs[l])
							bExcept = true;
					}
					
					if(!bExcept) {
						if(m_arrList[i].m_oBitmap.isRecycled() == false) {
							m_arrList[i].m_oBitmap.recycle();
						}
						m_arrList[i] = null;
					}
				}
			}
		}
		
		/**
		 * Stops after the first slot found outside the window, so each call evicts at most one
		 * page. Example: current page 10 with pages 3 and 4 cached removes only whichever of them
		 * sits in the earlier slot.
		 */
		public void clearAutoExcept2 (int a_nCurrentPage) {
			for(int i=0;i<m_nMax;i++) {
				if(m_arrList[i] != null) {
					if(m_arrList[i].m_nPageIndex != (a_nCurrentPage - 2) && m_arrList[i].m_nPageIndex != (a_nCurrentPage - 1) &&
					   m_arrList[i].m_nPageIndex != a_nCurrentPage &&
					   m_arrList[i].m_nPageIndex != (a_nCurrentPage + 1) && m_arrList[i].m_nPageIndex != (a_nCurrentPage + 2)) {
						CoLog.d("anim_pte", "recycle " + m_arrList[i].m_nPageIndex);
						if(m_arrList[i].m_oBitmap.isRecycled() == false) {
							m_arrList[i].m_oBitmap.recycle();
						}
						m_arrList[i] = null;
						break;
					}
				}
			}
		}
		
		/**
		 * An existing entry for the page has its old bitmap recycled and replaced in place;
		 * otherwise the first empty slot is used. When all seven slots are taken, the new bitmap
		 * is not stored.
		 */
		public void setItem(int a_nPageIndex, Bitmap a_oBitmap) {
			for(int i=0;i<m_nMax;i++) {
				if(m_arrList[i] != null) {
					if(m_arrList[i].m_nPageIndex == a_nPageIndex) {
						if(m_arrList[i].m_oBitmap.isRecycled() == false) {
							m_arrList[i].m_oBitmap.recycle();
						}
						m_arrList[i].m_oBitmap = a_oBitmap;
						return;
					}
				}
			}
			for(int i=0;i<m_nMax;i++) {
				if(m_arrList[i] == null) {
					m_arrList[i] = new PageBitmapItem(); 
					m_arrList[i].m_nPageIndex = a_nPageIndex;
					m_arrList[i].m_oBitmap = a_oBitmap;
					break;
				}
			}
		}
		
		public Bitmap getItem (int a_nPageIndex) {
			for(int i=0;i<m_nMax;i++) {
				if(m_arrList[i] != null) {
					if(m_arrList[i].m_nPageIndex == a_nPageIndex)
						return m_arrList[i].m_oBitmap;
				}
			}
			return null;
		}
		
		/**
		 * Queues the neighbours of a_nCurrentPage that are missing, or whose width differs from
		 * the current width (for example after rotation). Pages are 1-based, so page 1 yields
		 * nPrevPage == 0 and is skipped. With 5 of 5, only page 4 is queued.
		 */
		public void requestPrevNext (int a_nCurrentPage, int a_nPageCount) {
			CoLog.d("anim_pte", "requestPrevNext current" + a_nCurrentPage);
			cancelRequest();
			
			int nPrevPage = a_nCurrentPage - 1;
			// Zero is the "no page" marker for both neighbours, which works because pages start at
			// 1.
			int nNextPage = a_nCurrentPage + 1 > a_nPageCount ? 0 : a_nCurrentPage + 1;
			
			if(nPrevPage != 0) {
				Bitmap oBitmap = this.getItem(nPrevPage);
				if(oBitmap == null || oBitmap.getWidth() != m_nWidth)
					m_oQueue.add(new PageBitmapItem(nPrevPage));
			}
			if(nNextPage != 0) {
				Bitmap oBitmap = this.getItem(nNextPage);
				if(oBitmap == null || oBitmap.getWidth() != m_nWidth)
					m_oQueue.add(new PageBitmapItem(nNextPage));
			}

			
			// Message 0 only wakes the request handler; it starts a fetch only if none is already
			// in flight.
			if(m_oQueue.size() != 0)
				m_oRequestHandler.sendEmptyMessage(0);
		}
		
		public boolean isRequest () {
			return (m_oQueue.size() != 0) || (m_oCurrentReq != null);
		}
		
		/**
		 * Queues a single page when it lies in 1..a_nPageCount and is missing or cached at a
		 * different width; out-of-range pages queue nothing.
		 */
		public void request (int a_nPage, int a_nPageCount ) {
			CoLog.d("anim_pte", "request current " + a_nPage );
			int nReq = a_nPage < 1 || a_nPage > a_nPageCount ? 0 : a_nPage;
			if(nReq != 0) {
				Bitmap oBitmap = this.getItem(nReq);
				if(oBitmap == null || oBitmap.getWidth() != m_nWidth)
					m_oQueue.add(new PageBitmapItem(nReq));
			}
			if(m_oQueue.size() != 0)
				m_oRequestHandler.sendEmptyMessage(0);
		}
		
		/**
		 * Pending requests are dropped outright, but an in-flight one can't be withdrawn from the
		 * core, so it is only flagged and its response discarded on arrival.
		 */
		public void cancelRequest() {
			while (true) {
				PageBitmapItem  oItem = m_oQueue.poll();
				if(oItem == null) break;
			}
			if(m_oCurrentReq != null)
				m_oCurrentReq.m_bCancel = true;
		}
		
		Handler m_oRequestHandler = new Handler() {
			public void handleMessage (Message a_oMessage) {
				// Serialises fetches: the next queued page is sent only when the previous response
				// has cleared m_oCurrentReq.
				if((m_oQueue.size() != 0) && m_oCurrentReq == null) {
					m_oCurrentReq = m_oQueue.removeFirst();
					CoLog.d("anim_pte", "printex request " + m_oCurrentReq.m_nPageIndex);
					m_oCoreInterface.getThumbnailByPrintMode(m_oCurrentReq.m_nPageIndex, 1, null, m_nWidth, (int)((m_nWidth * m_fRatio)), false);
				}
			}
		};
		
		/**
		 * Listener callback from the document viewer: the delivered bitmap is passed to
		 * onResponseBitmap and then recycled here.
		 */
		public void OnDrawThumbnailBitmap(int nPageIndex, Bitmap oBitmap,int nReqResult) {
			onResponseBitmap(nPageIndex, oBitmap);
			if(oBitmap != null && oBitmap.isRecycled() == false) {
				oBitmap.recycle();
			}
		}
		
		public int getRequestType() {
			return 5;
		}
		
		/**
		 * Expects m_oCurrentReq to be set, since a response arrives only for the fetch started by
		 * the request handler. The image is cropped to the document height, e.g. a 1512-pixel-high
		 * page in a 1560-pixel area stays 1512, and is stored under the requested page, not
		 * a_nPage. A cancelled or empty response still clears the in-flight slot so the queue
		 * keeps moving.
		 */
		public void onResponseBitmap(int a_nPage, Bitmap a_oBitmap) {
			CoLog.d("anim_pte", "printex response " + a_nPage + " m_nPageIndex " + m_nPageIndex);
			if(m_oCurrentReq.m_bCancel == false && a_oBitmap != null) {
				Bitmap oBitmap = Bitmap.createBitmap(a_oBitmap, 0, 0, a_oBitmap.getWidth(), Math.min(m_nDocHeight, a_oBitmap.getHeight()));
				this.setItem(m_oCurrentReq.m_nPageIndex, oBitmap);
			}
			m_oCurrentReq = null;
			if(m_oQueue.size() != 0)
				m_oRequestHandler.sendEmptyMessage(0);
		}
		
		/**
		 * Writes the given page image as a PNG at quality 100 to a file named after the page
		 * index; a missing file location is ignored, and closing is attempted in the finally
		 * block.
		 */
		private void savePicture(int a_nPageIndex, Bitmap a_oBitmap) {
			FileOutputStream out = null;
            try {
                    out = new FileOutputStream("/sdcard/capture" + a_nPageIndex + ".png");
                    a_oBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (FileNotFoundException e) {
            } finally {
                    try {
                            out.close();
                    } catch (IOException e) {
                            e.printStackTrace();
                    }
            }
		}
	}	
}

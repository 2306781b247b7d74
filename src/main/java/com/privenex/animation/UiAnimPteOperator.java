package com.privenex.animation;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.privenex.note.UxNoteActivity;

/**
 *
 * Page Transition Effect를 적용하기 위한 기본 클래스.
 * 모든 메소드는 기본적으로 아무 동작도 하지 않으며,PTE적용하고 싶은 곳에서 이 클래스를 상속해 재정의한다.
 *
 */
public class UiAnimPteOperator {

	/**
	 * These direction codes are distinct and non-zero. Nothing in this base class reads them, so
	 * they only mean something to subclasses and callers that pass or compare them.
	 */
	public static final int DIRECTION_PREV = 1;
	/**
	 * Every method here does nothing or returns false or 0. An instance of this base class
	 * therefore never reports a transition as ready and never consumes a touch event, since
	 * isPteReady and onMotionEvent always return false.
	 */
	public static final int DIRECTION_NEXT = 2;

	/**
	 *
	 * Note가 열렸을 때 호출된다.
	 *
	 * @param noteActivity
	 * @param editMode
	 */
	public void onNoteOpened ( UxNoteActivity noteActivity, boolean editMode ) { }

	/**
	 *
	 * Note가 종료될 때 호출.
	 *
	 */
	public void onNoteDestroy ( ) { }

	/**
	 *
	 * PTE적용되는 Activity에서 PageIndex변경을 반영하기 위해 사용
	 *
	 * @param pageIndex
	 * @param createDoc
	 */
	public void onPageIndexChanged ( int pageIndex, boolean createDoc ) { }

	/**
	 *
	 * PageCount변경을 PTE에 반영해 주는 메소드
	 *
	 * @param count
	 */
	public void onPageCountChanged ( int count ) { }

	/**
	 *
	 * PTE적용되는 Activity에서 Editor변경을 반영하기 위해 사용
	 *
	 */
	public void onPageEditorChanged ( ) { }

	/**
	 *
	 * Portrait 와 Landscape 가 전환될 때 이 메소드가 호출된다.
	 *
	 * @param land
	 */
	public void onOrientationChanged ( boolean land ) { }

	/**
	 *
	 * PageMove button에서 실행될 경우 사용됨.
	 *
	 */
	public void onPrevPageButtonClick ( ) {}

	/**
	 *
	 * PageMove button에서 실행될 경우 사용됨.
	 *
	 */
	public void onNextPageButtonClick ( ) {}

	/**
	 *
	 * 이전 페이지를 Flick해서 넘기려할 경우 사용된다.
	 *
	 */
	public void onPrevPageByFlick ( ) { }

	/**
	 *
	 * 다음 페이지를 Flick해서 넘기려할 경우 사용된다.
	 *
	 */
	public void onNextPageByFlick ( ) { }

	/**
	 *
	 * Edit와 View모드가 전환될 경우 이메소드 호출된다.
	 *
	 * @param edit
	 */
	public void onModeChanged ( boolean edit ) { }

	/**
	 *
	 * 사용자 드래그가 시작되었을 때 호출된다.
	 *
	 * @param next
	 */
	public void onStartUserDrag ( boolean next ) { }

	/**
	 *
	 * Gallery가 보이거나 숨겨질 때 호출됨.
	 *
	 * @param show
	 */
	public void onPageGalleryShow ( boolean show ) { }

	/**
	 *
	 * PTE를 실행할 준비가 되었는지 반환한다. 기본값은 false.
	 *
	 * @param next
	 */
	public boolean isPteReady ( boolean next ) { return false; }

    /**
     *
     * 요청한 Bitmap이 준비되었을 때 호출된다.
     *
     * @param param
     * @param bmpPage
     */
    public void onResponseBitmap ( int param, Bitmap bmpPage ) { }

    /**
     *
     * 터치 이벤트를 처리했으면 true를 반환한다.
     * @param ev
     */
    public boolean onMotionEvent ( MotionEvent ev ) { return false; }

    /**
     *
     * 레이아웃이 변경되었을 때 좌표들을 갱신하기 위해 호출된다.
     *
     */
	public void onLayoutChanged () { }

	/**
	 *
	 * 페이지를 드래그 중인지 반환한다.
	 *
	 */
	public boolean isDragPage () { return false; }

	/**
	 *
	 * 현재 상태를 반환한다.
	 *
	 */
	public int getState () { return 0; }
}

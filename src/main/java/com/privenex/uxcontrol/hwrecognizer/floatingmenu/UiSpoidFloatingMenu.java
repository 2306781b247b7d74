/*
 * Hosts a preview palette inside a SpoidPanel and reports the chosen color to a single
 * onSpoidProcess listener. initSpoidFloating records which source opened the panel and seeds the
 * palette, and setSpoidColor feeds sampled colors into it. A palette click reports with the last
 * flag true, while the close button reports with it false. In both paths 0 is sent as the color
 * when the palette is not in its selected state.
 */
package com.privenex.uxcontrol.hwrecognizer.floatingmenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.privenex.note.UxNoteActivity;
import com.privenex.widget.SpoidPreviewPaletteView;
import com.sec.android.app.snotebook.R;

/*
 * 스포이드 플로팅 메뉴 
 */
public class UiSpoidFloatingMenu extends SpoidPanel {

	public static final int		SPOID_SRC_PEN_UNKNOWN			= 0;	// 초기값
	public static final int		SPOID_SRC_PEN_DROPDOWN			= 1; 	// 펜 스포이드 드랍다운
	public static final int		SPOID_SRC_PEN_FLOATING			= 2;	// 펜 스포이드 플로팅
	public static final int		SPOID_SRC_TEXT_DROPDOWN			= 3;	// 텍스트 스포이드 드랍다운
	public static final int		SPOID_SRC_TEXT_FLOATING			= 4;	// 텍스트 스포이드 플로팅
	public static final int		SPOID_SRC_IMAGE_DROPDOWN		= 5;
	
	UxNoteActivity				mActivity;
	
	private View 				mView;
	private SpoidPreviewPaletteView	mColorPalette;

	/**
	 * Set to the most recently constructed menu; getInstance returns null before any construction.
	 */
	private static UiSpoidFloatingMenu 		mInstance;

	public interface		onSpoidProcess {
		void				onSpoidProcessComplete(int nSpoidMode, int nColor, boolean bUseCurrentColor);
	}
	onSpoidProcess			mSpoidProcessListner = null; 
	
	/**
	 * Passed unchanged to the listener so it can tell which source opened the panel; stays
	 * SPOID_SRC_PEN_UNKNOWN until initSpoidFloating is called.
	 */
	private int				m_nSpoidSrc = SPOID_SRC_PEN_UNKNOWN;
	
	public UiSpoidFloatingMenu(final Activity activity, int holder_id, View dragAreaView) {
		super(activity, holder_id, dragAreaView);
		
		mActivity = (UxNoteActivity) activity;

		mView = LayoutInflater.from(activity).inflate(R.layout.spoid_preview_palette, null);
		setContent(mView);
		
	
		// The layout must contain a SpoidPreviewPaletteView with id select, or the listener
		// registration below fails.
		mColorPalette = (SpoidPreviewPaletteView)mView.findViewById(R.id.select);
		
		mColorPalette.setOnSpoidColorSelectListener(new SpoidPreviewPaletteView.OnSpoidColorSelectListener() {
			@Override
			public void onSpoidColorClick( boolean a_bSelectedState ) {
				if( mSpoidProcessListner != null ) {
					
					if( a_bSelectedState ) { 
						mSpoidProcessListner.onSpoidProcessComplete(m_nSpoidSrc, mColorPalette.getSpoidColor(), true); 
					}
					else {
						// A deselected palette reports color 0 rather than the last spoid color.
						mSpoidProcessListner.onSpoidProcessComplete(m_nSpoidSrc, 0, true);
					}
				}
			}
		});
		
		mInstance = this;
	}

	public static UiSpoidFloatingMenu getInstance() { return mInstance; }
	
	public void setSpoidProcessListner(onSpoidProcess a_hListner) { mSpoidProcessListner = a_hListner; }


	/**
	 * Call before showing, so that results carry the right source and the palette starts from the
	 * caller's current color.
	 */
	public void initSpoidFloating( int a_nSrcDialog, int a_nInitColor ) {
		m_nSpoidSrc = a_nSrcDialog;
		mColorPalette.setCurrentColor(a_nInitColor);
	}
	
	// 스포이드 색상 설정
	public void setSpoidColor( int a_nColor ) {
		mColorPalette.setSpoidColor(a_nColor);
	}
	
	@Override
	public void onCloseButtonClick() {
		if( mSpoidProcessListner != null ) {
			
			if( mColorPalette.getSelectedState() ) {
				mSpoidProcessListner.onSpoidProcessComplete(m_nSpoidSrc, mColorPalette.getSpoidColor(), false);
			}
			else {
				mSpoidProcessListner.onSpoidProcessComplete(m_nSpoidSrc, 0, false);
			}
		}
	}
	

}

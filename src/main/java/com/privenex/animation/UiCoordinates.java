/*
 * Measures the screen once at construction and derives the app's vertical layout from it: screen
 * size, notification bar height, app top and bottom, bar heights taken from drawable intrinsic
 * heights, and the remaining main and document areas. All results are public fields that callers
 * read directly, and logAll writes them to the debug log.
 */
package com.privenex.animation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.privenex.common.CoLog;
import com.sec.android.app.snotebook.R;

public class UiCoordinates {
	public int m_nScreenWidth = 0;
	public int m_nScreenHeight = 0;
	public int m_nNotiHeight = 0;
	public int m_nAppBottom = 0;
	public int m_nAppTop = 0;
	public int m_nActionbarHeight = 0;
	public int m_nToolbarHeight = 0;
	public int m_nNavibarHeight = 0;
	public int m_nMainAreaTop = 0;
	public int m_nMainAreaHeight = 0;
	public int m_nDocHeight = 0;
	public boolean m_bIsLand = false;
	
	public UiCoordinates(Activity a_oActivity) {
		
		@SuppressWarnings("deprecation")
		Display oDisplay = ((WindowManager) a_oActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		Point oSizeScreen = new Point();
		oDisplay.getRealSize(oSizeScreen);
		m_nScreenWidth = oSizeScreen.x;
		m_nScreenHeight = oSizeScreen.y;
		// Only xhdpi (50) and mdpi (48) get a height; every other density yields 0, so the app
		// area then spans the full screen.
		m_nNotiHeight = getNotificationHeight(oDisplay);
		
		// On a tablet the notification bar is taken as being at the bottom, so the app runs from 0
		// to screen height minus the bar; otherwise the bar sits on top.
		if (isTablet(oDisplay)) {
			m_nAppTop = 0;
			m_nAppBottom = m_nScreenHeight - m_nNotiHeight;
		} else {
			m_nAppTop = m_nNotiHeight;
			m_nAppBottom = m_nScreenHeight;
		}
		
		m_nActionbarHeight = a_oActivity.getResources().getDrawable(R.drawable.snotebook_top_bg).getIntrinsicHeight();
		// One pixel is added to the toolbar's drawable height.
		m_nToolbarHeight = a_oActivity.getResources().getDrawable(R.drawable.anim_template_tool_viewmode_atype_port).getIntrinsicHeight()+1;
		m_nNavibarHeight = a_oActivity.getResources().getDrawable(R.drawable.anim_template_navi_viewmode_port).getIntrinsicHeight();
		m_nMainAreaTop = m_nAppTop + m_nActionbarHeight;
		m_nMainAreaHeight = m_nAppBottom - m_nAppTop - m_nActionbarHeight;
		// Example: phone, height 1280, bar 50 gives app 50 to 1280; action bar 96 gives main top
		// 146 and main height 1134; navi 80 and toolbar 81 leave a document height of 973.
		m_nDocHeight = m_nMainAreaHeight - m_nNavibarHeight - m_nToolbarHeight;
		
		// Uses the real size, so it reflects the current rotation.
		m_bIsLand = m_nScreenWidth > m_nScreenHeight;

		logAll();
	}
	
	public void logAll() {
		CoLog.d("anim_coordinate", "m_nAppTop : "+m_nAppTop);
		CoLog.d("anim_coordinate", "m_nAppBottom : "+m_nAppBottom);
		CoLog.d("anim_coordinate", "m_nNotiHeight : "+m_nNotiHeight);
		CoLog.d("anim_coordinate", "m_nScreenWidth : "+m_nScreenWidth);
		CoLog.d("anim_coordinate", "m_nScreenHeight : "+m_nScreenHeight);
		CoLog.d("anim_coordinate", "m_nActionbarHeight : "+m_nActionbarHeight);
		CoLog.d("anim_coordinate", "m_nToolbarHeight : "+m_nToolbarHeight);
		CoLog.d("anim_coordinate", "m_nNavibarHeight : "+m_nNavibarHeight);
		CoLog.d("anim_coordinate", "m_nMainAreaTop : "+m_nMainAreaTop);
		CoLog.d("anim_coordinate", "m_nMainAreaHeight : "+m_nMainAreaHeight);
		CoLog.d("anim_coordinate", "m_nDocHeight : "+m_nDocHeight);
	}
	
	private int getNotificationHeight(Display display) {
		int nHeight = 0;
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		switch (outMetrics.densityDpi) {
		case DisplayMetrics.DENSITY_XHIGH:
			nHeight = 50;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			nHeight = 48;
			break;
		}
		
		return nHeight;
	}
	
	/**
	 * Treats a device whose natural orientation is wide as a tablet: at rotation 0 or 180 the
	 * current size is wider than tall, or at 90 or 270 it is taller than wide. Unknown rotations
	 * return false.
	 */
	@SuppressWarnings("deprecation")
	private boolean isTablet(Display display) {

		final Point realSize = new Point();
		display.getSize(realSize);

		switch (display.getRotation()) {
		case Surface.ROTATION_0:
		case Surface.ROTATION_180:
			if (realSize.x > realSize.y) {
				return true;
			}
			return false;

		case Surface.ROTATION_90:
		case Surface.ROTATION_270:
			if (realSize.x < realSize.y) {
				return true;
			}
			return false;
		}
		return false;
	}
}

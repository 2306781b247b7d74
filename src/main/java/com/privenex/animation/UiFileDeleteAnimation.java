/*
 * Fades each added view from opaque to transparent, with the duration set to 700 ms once the base
 * setup has run.
 */
package com.privenex.animation;

import android.view.View;

public class UiFileDeleteAnimation extends UiAnimation {
	
	public UiFileDeleteAnimation() {
	}
	
	public void addView(View a_oView) {
		UiAnimationInfo oChildInfo = new UiAnimationInfo();
		oChildInfo.setAlpha(1, 0);
		
		addItem(a_oView, oChildInfo);
	}

	@Override
	public void setupAnimation() {
		super.setupAnimation();
	
		setDuration(700);
	}
}

/*
 * Callbacks for a UI animation's start, end and progress, each given an argument array.
 */
package com.privenex.animation;

public interface UiAnimationListener {
	public void onUIAnimationStart( Object[] args );
	/**
	 * Animation 종료시 호출.
	 */
	public void onUIAnimationEnd( Object[] args );

	public void onUIAnimationing( Object[] args );
}

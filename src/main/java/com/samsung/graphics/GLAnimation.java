/*
 * Declares two callback interfaces for animation start, end and first-render events. The second
 * interface also receives the AnimationType involved.
 */
package com.samsung.graphics;

public class GLAnimation {

	public interface AnimationListener {
		void animationEnded();
		void animationStarted();
		void firstRenderingFinished();
	}

	public interface AnimationListenerWithAniInfo {

		void animationEnded(GLAnimationInfo.AnimationType aniType);
		void animationStarted(GLAnimationInfo.AnimationType aniType);
		void firstRenderingFinished();
	}
}

/*
 * Holds the AnimationType enum of thumbnail animation states, with NONE as the default, which
 * GLAnimation listeners receive on start and end.
 */
package com.samsung.graphics;

public class GLAnimationInfo {

	// define animation type
	public enum AnimationType {
		NONE, // NONE means default state of animation

		HOLDING_ANIM, // set thumbnail page to target position
		RELEASE_ANIM, // release thumbnail animation: move back to original
						// position
		PAGING_ANIM, // move thumbnail according to the flicking trend
		DRAG_ANIM // drag thumbnail
		;
	}
}

/*
 * Groups int codes for replaying drawing history: one nested class lists playback states and the
 * other lists per-stroke message kinds. Both groups run from 1 to 5, so a bare value only has
 * meaning together with its group.
 */
package com.privenex.uxcontrol.uicontrol.drawing;

public class DrawingDefine {
	public static class HistoryDrawingStatus {
		public static final int READY_TO_PLAYING	= 1;
		public static final int NOW_PLAYING			= 2;
		public static final int RESTART_PLAYING		= 3;
		public static final int END_OF_PLAYING		= 4;
		public static final int STOP_PLAYING		= 5;
	}

	public static class HistoryDrawingMessage {
		public static final int SET_PEN_SETTING_INFO	= 1;
		public static final int BEGIN_STROKE			= 2;
		public static final int DRAW_STROKE				= 3;
		public static final int END_STROKE				= 4;
		public static final int CANCEL_STROKE			= 5;
	}
}

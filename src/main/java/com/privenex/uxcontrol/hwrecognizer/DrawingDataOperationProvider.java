/*
 * Chooses which canvas and document data operation to run when the note switches interaction
 * modes. getOperation maps the previous and the next mode to one of five states each, then reads
 * the operation code from a fixed 5x5 table. The shared instance holds no state, so calls are
 * independent of each other.
 */
package com.privenex.uxcontrol.hwrecognizer;

import com.privenex.uxcontrol.uicontrol.UiNoteToolbar;

public class DrawingDataOperationProvider {
	public static final int OPERATION_NONE = 0x00;
	public static final int OPERATION_CtoD_CLEAR = 0x01; 	
	public static final int OPERATION_CLEAR_DtoC = 0x02; 	
	public static final int OPERATION_CLEAR = 0x03; 		
	public static final int OPERATION_CANVAS_BACKUP = 0x04; 
	public static final int OPERATION_BITMAP_TO_CANVAS = 0x05; 
	public static final int OPERATION_BYTE_TO_DOCUMENT = 0x06; 
	public static final int OPERATION_DtoC_CANVAS_BACKUP = 0x07; 
	public static final int OPERATION_CLEAR_BITMAP_TO_CANVAS = 0x08;
	public static final int OPERATION_CLEAR_BYTE_TO_DOCUMENT = 0x09;
	
	/**
	 * These are the row and column indices of OPERATION_TABLE: 0 is text, 1 is drawing (scrapbook
	 * editing maps here too), and 2 to 4 are the three handwriting recognition states.
	 */
	private static final int TEXT_MODE_REQ_NONE = 0; 
	private static final int DRAWING_MODE_REQ_NONE = 1; 
	private static final int HWR_MODE_REQ_TEXT = 2; 
	private static final int HWR_MODE_REQ_SHAPE = 3; 
	private static final int HWR_MODE_REQ_EQUATION = 4; 
	
	
	/**
	 * Indexed [next state][previous state], so rows are the state being entered and columns the
	 * state being left, both in the order of the state constants; every diagonal entry is
	 * OPERATION_NONE, so staying in one state never triggers an operation.
	 */
	private static final int[][] OPERATION_TABLE = {
		// A /N			/P1 		/P1P2		/M 		/개체
		 {OPERATION_NONE, OPERATION_CtoD_CLEAR,   OPERATION_CLEAR_BYTE_TO_DOCUMENT,   
			 								  OPERATION_CtoD_CLEAR, 		OPERATION_CLEAR_BYTE_TO_DOCUMENT },		// /N
		 {OPERATION_CLEAR_DtoC,    OPERATION_NONE,   OPERATION_CLEAR_BITMAP_TO_CANVAS,   
				 									OPERATION_NONE,   		OPERATION_CLEAR_BITMAP_TO_CANVAS },	// /P1
		 {OPERATION_DtoC_CANVAS_BACKUP,OPERATION_CANVAS_BACKUP,   OPERATION_NONE,   
				 									OPERATION_CANVAS_BACKUP,   OPERATION_CLEAR_BITMAP_TO_CANVAS },	// /P1P2
		 {OPERATION_CLEAR_DtoC,OPERATION_NONE,   OPERATION_BITMAP_TO_CANVAS,   
				 									OPERATION_NONE,   		OPERATION_CLEAR_BITMAP_TO_CANVAS },		// /M
		 {OPERATION_DtoC_CANVAS_BACKUP,OPERATION_CANVAS_BACKUP,   OPERATION_NONE,   
				 									OPERATION_CANVAS_BACKUP,   OPERATION_NONE }		// /개체

	};
	
	
	
	
	
	private static DrawingDataOperationProvider INSTANCE = new DrawingDataOperationProvider();
	public static DrawingDataOperationProvider getInstance(){
		return INSTANCE;
	};
	
	private DrawingDataOperationProvider() {
		
	}
	
	/**
	 * Example: leaving DRAWING for TEXT reads OPERATION_TABLE[0][1] = OPERATION_CtoD_CLEAR (0x01),
	 * while leaving HWR with recognize mode 3 for DRAWING reads OPERATION_TABLE[1][3] =
	 * OPERATION_NONE. The recognize modes are read only when the matching interaction mode is HWR.
	 */
	public int getOperation(
			UiNoteToolbar.InteractionMode a_nPrevInteractionMode, UiNoteToolbar.InteractionMode a_nInteractionMode,
			int a_nPrevRecognizeMode, int a_nRecognizeMode)
	{
		int nPrevModeState = -1;
		int nNextModeState = -1;
		
		switch ( a_nPrevInteractionMode )
		{
			case TEXT:
				nPrevModeState = TEXT_MODE_REQ_NONE;
				break;
			case DRAWING:
				nPrevModeState = DRAWING_MODE_REQ_NONE;
				break;
			case HWR:
				// A recognize mode of 1 selects the text state, 3 the shape state, and any other
				// value the equation state.
				if ( a_nPrevRecognizeMode == 1 )
					nPrevModeState = HWR_MODE_REQ_TEXT;
				else if ( a_nPrevRecognizeMode == 3 )
					nPrevModeState = HWR_MODE_REQ_SHAPE;
				else
					nPrevModeState = HWR_MODE_REQ_EQUATION;
				
				break;
			case SCRAPBOOK_EDIT:
				nPrevModeState = DRAWING_MODE_REQ_NONE;
				break;
		}
		
		switch ( a_nInteractionMode )
		{
			case TEXT:
				nNextModeState = TEXT_MODE_REQ_NONE;
				break;
			case DRAWING:
				nNextModeState = DRAWING_MODE_REQ_NONE;
				break;
			case HWR:
				if ( a_nRecognizeMode == 1 )
					nNextModeState = HWR_MODE_REQ_TEXT;
				else if ( a_nRecognizeMode == 3 )
					nNextModeState = HWR_MODE_REQ_SHAPE;
				else
					nNextModeState = HWR_MODE_REQ_EQUATION;
				break;
			case SCRAPBOOK_EDIT:
				nNextModeState = DRAWING_MODE_REQ_NONE;
				break;
		}
		
		// A mode outside the four handled cases leaves its state at -1, the array lookup throws,
		// and -1 is returned instead of an operation code.
		int nOperation = -1;
		try {	nOperation = OPERATION_TABLE[nNextModeState][nPrevModeState];	} catch (Exception e) {nOperation = -1;}
		
		return nOperation;
		
	}
	


}

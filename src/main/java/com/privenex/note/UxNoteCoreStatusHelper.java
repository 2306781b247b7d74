/*
 * Caches the core engine's document status and answers toolbar and menu enable checks from it.
 * update reads the BWP op info, caret info and cell status flags from the core interface and then
 * notifies an optional listener. The constructor calls it once, so the cached values exist before
 * any check, but later checks reflect only the last update. canSave, isModified and canAddBookMark
 * query the core directly, and several checks also ask the EvObjectProc handler about the selected
 * object. statusCheck maps each toolbar id to one of these checks.
 */
package com.privenex.note;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.EvObjectProc;
import com.privenex.common.UDM;
import com.privenex.common.UxCoreStatusHelper;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;

public class UxNoteCoreStatusHelper extends UxCoreStatusHelper  implements UDM.UDM_WORD_TOOLBAR_ID, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_EDIT_OBJECT_TYPE {
	public interface OnCoreStatusUpdateListener {
		public void onCoreStatusUpdated();
	}

	private OnCoreStatusUpdateListener mOnCoreStatusUpdateListener;

	private EV.BWP_OP_INFO mBWPInfo = null;
	private EV.CARET_INFO m_oCaretInfo = null;
	private EvObjectProc m_oObjectHandler = null;
	private UxNoteActivity m_oWordActivity = null;
	private CoCoreFunctionInterface m_oCoreInterface = null;
	/**
	 * Read by canSetCellAttribute, canInsertObject and canShape. It starts true.
	 */
	private boolean m_bEditableMode = true;
	/**
	 * Cell status flags from getBWPCellStatusInfo. They are tested by canDeleteCells,
	 * canMergeCells and canInsertCell.
	 */
	private long m_lCellStatusOp = 0;
	
	public UxNoteCoreStatusHelper(UxNoteActivity a_oActivity, EvObjectProc a_oObjectHandler) {
		super(a_oActivity);
		m_oWordActivity = a_oActivity;
		m_oCoreInterface = m_oWordActivity.getCoreInterface();
		m_oObjectHandler = a_oObjectHandler; 
		// Fills all three caches before any check can read them.
		update();
	}
	
	@Override
	public void update() {

		mBWPInfo = m_oCoreInterface.getBWPInfo();
		m_oCaretInfo = m_oCoreInterface.getCaretInfo();
		m_lCellStatusOp = m_oCoreInterface.getBWPCellStatusInfo();
		// The listener is notified only after all three caches are refreshed, so it sees
		// consistent values.
		if (mOnCoreStatusUpdateListener != null) {
			mOnCoreStatusUpdateListener.onCoreStatusUpdated();
		}
	}
	
	public void setOnCoreStatusUpdateListener(OnCoreStatusUpdateListener l) {
		this.mOnCoreStatusUpdateListener = l;
	}
	
	@Override
	public boolean statusCheck(int a_nToolBarId) {
		boolean bEnable = false;
		
		// Valid ids are TOOLBAR_SAVE to TOOLBAR_TABLE; any other id throws AssertionError.
		// TOOLBAR_FILLBORDERS falls through to TOOLBAR_FILLLINES.
		switch( a_nToolBarId ) {
			case TOOLBAR_SAVE :	bEnable = canSave(); break;
			case TOOLBAR_UNDO : 	bEnable = canUndo(); break;
			case TOOLBAR_REDO : 	bEnable = canRedo(); break;
			case TOOLBAR_EDIT : 	bEnable = true; break;
			case TOOLBAR_FONT : 	bEnable = canSetFontAttributes(); break;
			case TOOLBAR_PARAGRAPH :	bEnable = canSetParagraphAttributes(); break;
			case TOOLBAR_BULLET_NUMBERED_LIST : 	bEnable = canBullets(); break;
			case TOOLBAR_INSERT : 	bEnable = canInsertObject(); break;
			case TOOLBAR_FILLBORDERS : 		
			// Enabled when either check passes. For example, a false cell-attribute result with a
			// true canShape result still enables the tool.
			case TOOLBAR_FILLLINES : 	bEnable = canSetCellAttribute() ? true : (canShape() ? true : false); break; 
			case TOOLBAR_TABLE :	bEnable = canSetCellAttribute(); break; 
			default : throw new AssertionError("UxNoteCoreStatusHelper - statusCheck");
		}
		
		return bEnable;
	}
	
	@Override
	public boolean canSave() { return m_oCoreInterface.isModified(); }
	
	@Override
	public boolean canFont() { return false; }
	
	@Override
	public boolean canParagraph () { return false; }
	
	@Override
	public boolean canPaste() { return false; }
	

	/**
	 * canUndo tests bit 0x2 and canRedo tests bit 0x1 of the cached nStatusOP. For example, 0x3
	 * enables both, and 0x2 enables undo only.
	 */
	@Override
	public boolean canUndo() { return ( (mBWPInfo.nStatusOP & 0x2) == 0x2 ); }

	@Override
	public boolean canRedo() { return ( (mBWPInfo.nStatusOP & 0x1) == 0x1 ); }
	
	public boolean canSetCellAttribute() {
		boolean bEnabled = false;
		// Needs editable mode, a handler object type other than 10, and bit 0x20 or 0x800 in
		// nStatusOP. For example, nStatusOP 0x802 passes.
		if ( m_bEditableMode && m_oObjectHandler.getObjectType() != 10 ){
			bEnabled = false;

			if ( ((mBWPInfo.nStatusOP & 0x20) == 0x20) ||
				 (mBWPInfo.nStatusOP & 0x800) == 0x800 ){
	    		bEnabled = true;
	    	}
		}
		
		return bEnabled;
	}

	public boolean canInsertObject() {
		return m_bEditableMode;
	}
	
	@Override
	public boolean canCopyCut() { return ( mBWPInfo.bCutCopy != 0 );	}
	
	public boolean canSetFontAttributes() {
		boolean bEnabled = false;
		
		boolean bNotSelection = false;
		
		if ( m_oObjectHandler.getObjectType() == 10 ) {
			return false;
		}

		// Caret modes 0, 5 and 7 disable this check. Object types 6, 7, 1 or 2, or bit 0x20 or
		// 0x800, enable it anyway. For example, caret mode 5 with object type 1 gives true.
		bNotSelection = (mBWPInfo.nCaretMode != 0 && mBWPInfo.nCaretMode != 5 && mBWPInfo.nCaretMode != 7);
		bEnabled = bNotSelection;
		
		if ( mBWPInfo.nObjectType == 6 || mBWPInfo.nObjectType == 7
				|| mBWPInfo.nObjectType == 1 || mBWPInfo.nObjectType == 2 
				|| ((mBWPInfo.nStatusOP & 0x20) == 0x20 ) || 
					(mBWPInfo.nStatusOP & 0x800) == 0x800 ){
			bEnabled = true;
		}

		return bEnabled;
	}

	
	
	
	public boolean canSetParagraphAttributes() {
		boolean bEnabled = false;
		boolean bNotSelection = false;
		if ( m_oObjectHandler.getObjectType() == 10 ) {
			return false;
		}
		
		bNotSelection = (mBWPInfo.nCaretMode != 0 && mBWPInfo.nCaretMode != 5 && mBWPInfo.nCaretMode != 7);
		bEnabled = bNotSelection;		
		
		// Unlike the font check, only object types 6 and 7 override a disabling caret mode here.
		if ( mBWPInfo.nObjectType == 6 || mBWPInfo.nObjectType == 7 ) {
			bEnabled = true;
		}

		return bEnabled;
	}
	
	@Override
	public boolean canBullets() { 
		boolean bEnabled  = (mBWPInfo.nCaretMode != 0 && mBWPInfo.nCaretMode != 5 && mBWPInfo.nCaretMode != 7);
		if ( m_oObjectHandler.getObjectType() == 10 ) {
			bEnabled = false;
		}
		
		return bEnabled;	
	}
	
	public boolean canShape() {
		
		// In editable mode, object types 6, 7 and 9 allow shape tools. Everything else, including
		// non-editable mode, returns false.
		if ( m_bEditableMode) {
		    if ((mBWPInfo.nObjectType == 6)||(mBWPInfo.nObjectType == 7)) {
		    	return true;
		    } else if (mBWPInfo.nObjectType == 9 ) {
		    	return true;
		    }
		}
		
		return false;	
	}
	

	/**
	 * Uses exactly the same caret mode and object type rule as canBullets.
	 */
	public boolean canHyperlink() { return canBullets(); }
	
	public boolean canEditCells() { 
		
		// True when bit 0x20 or 0x800 of nStatusOP is set, unless the handler's object type is 10.
		boolean bEnabled = false;
		/*
		 1. 비 텍스트 오브젝트안 테이블은 지원되지 않는다. 
		 2. 테이블 안 텍스트 오브젝트는 지원 된다. 
		 3. 일반 텍스트의 테이블은 당연히 지원 후.
		*/
		if ( ((mBWPInfo.nStatusOP & 0x20) != 0) ||
			  (mBWPInfo.nStatusOP & 0x800) != 0) {
			   bEnabled = true;
		  
		    if ( m_oObjectHandler.getObjectType() == 10 ) {
		    	bEnabled = false;
		    }
		}
		
		return bEnabled; 
	}	
	
	public boolean canDeleteCells() {
		boolean bEnabled = false; 
		  // Either cell status bit 0x40 or bit 0x80 is enough.
		  if((m_lCellStatusOp & 0x40) != 0 ||
				(m_lCellStatusOp & 0x80) != 0) {
			  bEnabled = true;
		  }
		
		return bEnabled;
	}	
	
	@Override
	public boolean canMergeCells() {
		boolean bEnabled = false; 
		  if((m_lCellStatusOp & 0x100 ) ==  0x100) {
			  bEnabled = true;
		  }
		
		return bEnabled;
	}	

	@Override
	public boolean isModified() {
		return m_oCoreInterface.isModified();
	}	

	
	@Override
	public boolean canObjectZOrder() {
		// Requires caret value 7 together with a non-zero cached object type.
		return ( m_oCaretInfo.bCaret == 7 && mBWPInfo.nObjectType != 0 );
	}	

	@Override
	public boolean canObjectUngroup() {
		return m_oObjectHandler.isIncludedObjectType( 10 );
	}	
	
	public boolean canAddBookMark() {
		return m_oCoreInterface.canInsertBookmark();
	}
	
	public boolean canInsertCell(){
		// Reads bit 0x1000 of the cell status cached by the last update.
		return 	 ((m_lCellStatusOp & 0x1000) == 0x1000);
	}
	
}

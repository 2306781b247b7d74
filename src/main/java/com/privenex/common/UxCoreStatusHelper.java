/*
 * Abstract base for per-editor status queries that holds the owning editor and leaves update(),
 * the can* checks, isModified() and statusCheck() to subclasses. The BWP, caret and object-handler
 * fields start null, and nothing here assigns them.
 */
package com.privenex.common;

import com.privenex.evengine.EV;

public abstract class UxCoreStatusHelper{
	

	protected UxDocEditorBase m_oEditor = null;

	protected EV.BWP_OP_INFO mBWPInfo = null;
	protected EV.CARET_INFO m_oCaretInfo = null;
	protected EvObjectProc m_oObjectHandler = null;
	
	protected UxCoreStatusHelper(UxDocEditorBase a_oActivity) {
		m_oEditor = a_oActivity;
	}
	
	public abstract void update();
	public abstract boolean canPaste();
	public abstract boolean canSave();
	/**
	 * Returns false unless a subclass overrides it.
	 */
	public boolean canEditProperty() {
		return false;
	}
	public abstract boolean canBullets();
	public abstract boolean canCopyCut();
	public abstract boolean canFont();
	public abstract boolean canParagraph();
	public abstract boolean canRedo();
	public abstract boolean canUndo();
	public abstract boolean isModified();
	public abstract boolean canObjectZOrder();
	public abstract boolean canObjectUngroup();
	public abstract boolean canMergeCells();
	
	public abstract boolean statusCheck(int nCheckCode);
}

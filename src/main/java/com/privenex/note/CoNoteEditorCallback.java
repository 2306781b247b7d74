/*
 * Implements the engine's word-editor listener for the note activity with every callback left
 * empty, so cell, string, memo and page-layout events arrive and are ignored.
 */
package com.privenex.note;

import com.privenex.evengine.EvListener;

public class CoNoteEditorCallback implements EvListener.WordEditorListener {

	UxNoteActivity				m_oActivity	= null;
	
	public CoNoteEditorCallback( UxNoteActivity a_oContext )
	{
		m_oActivity = a_oContext;	
	}

	public void OnWordCellInsertMode()
	{
		
	}

	public void OnWordCellDeleteMode()
	{
		
	}

	public void OnWordCellSplitMode(int nResult)
	{
		
	}

	public void OnWordInsertStringMode()
	{
		
	}

	public void OnWordOneSelectCellMode()
	{
		
	}

	public void OnWordMultiSelectCellMode()
	{
		
	}

	public void OnWordMemoViewMode( String strMemo, int nExistDirection, int nLeft, int nTop, int nRight, int nBottom )
	{
		
	}

	public void OnWordPageLayout()
	{
		
	}
}

/*
 * Note-engine callback that opens the favorites dialog on the activity when a search of mode 1
 * reports its result objects.
 */
package com.privenex.note;

public class SNoteForFavoriteDialogListener extends ICoNoteCB {
	
	private UxNoteActivity m_oActivity;
	
	public SNoteForFavoriteDialogListener(UxNoteActivity a_oActivity) {
		super(a_oActivity);
		m_oActivity = a_oActivity;
	}
	
	@Override
	public void OnSNoteObjectSearch(int a_nSearchMode, final int[] a_oObject) {
		
		switch(a_nSearchMode) {
		// Only mode 1 is handled; any other search mode does nothing. The dialog is created inside
		// runOnUiThread, with a_oObject passed through unchanged.
		case 1:
			m_oActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					m_oActivity.onCreateFavoritesDialog(a_oObject);
				}
			});
			break;
		}
		
	}
	
}

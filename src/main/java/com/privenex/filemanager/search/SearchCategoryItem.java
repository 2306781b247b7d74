/*
 * Holds one category row's label string resource id and its checked flag, which the dialog's
 * adapter toggles and reads back.
 */
package com.privenex.filemanager.search;

public class SearchCategoryItem {
	
/*
 * variable
 */
	int		m_nStringId;
	boolean m_bChecked;
	
	
/*
 * constructor
 */
	public SearchCategoryItem(int nId, boolean bCheck) {
		m_nStringId = nId;
		m_bChecked = bCheck;
	}
	
	public void setStringId(int nId) {
		m_nStringId = nId;
	}
	
	public void setChecked(boolean bCheck) {
		m_bChecked = bCheck;
	}
	
	public int getStringId() {
		return m_nStringId;
	}
	
	public boolean isChecked() { 
		return m_bChecked;
	}
	
}

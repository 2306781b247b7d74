package com.privenex.uxcontrol.uicontrol.common;

/**
 * Plain holder for one table-of-contents entry. Fields are public and nothing here checks them.
 */
public class UiTOCItem {
	public int BookmarkType; // 외부북마크(0), 내부북마크(1), O2O 북마크(2), 본문태그(3) - OBook에서만 사용, 다음은 공통사용
	public long item;
	public long pointer;
	public int color;
	public int font_style;
	public int HasKids; // 1 : 하위 아이템 O, 0 : 하위 아이템 X.
	public int nTitleLen; // 제목의 길이 (제목이 있을경우)
	public String szTitle; // 제목(Title)이 있는경우 TOC의 제목.
	public int nURLLen; // URL의 길이 (외부북마크일 경우)
	public String szURL; // 외부북마크일 경우 URL
}

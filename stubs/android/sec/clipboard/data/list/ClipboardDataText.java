/*
 * Stand-in for the maker's clipboard text item (android.sec.clipboard.data.list), which no registry serves.
 */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;

public class ClipboardDataText extends ClipboardData {
	private CharSequence mText;

	public ClipboardDataText() {
		super(2);
	}

	public boolean SetText(CharSequence text) {
		mText = text;
		return true;
	}

	public CharSequence GetText() {
		return mText;
	}
}

/*
 * Stand-in for the maker's clipboard image item (android.sec.clipboard.data.list), which no registry
 * serves: the path of the image file. Items put here carry no page address.
 */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;

public class ClipboardDataBitmap extends ClipboardData {
	private String mPath;

	public ClipboardDataBitmap() {
		super(3);
	}

	public boolean SetBitmapPath(String path) {
		mPath = path;
		return true;
	}

	public String GetBitmapPath() {
		return mPath;
	}

	public String GetHtmlUrl() {
		return null;
	}
}

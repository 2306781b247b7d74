/*
 * Stand-in for the maker's clipboard item (android.sec.clipboard.data), which no registry serves: an item
 * knows its format (2 text, 3 bitmap, 4 HTML fragment).
 */
package android.sec.clipboard.data;

public abstract class ClipboardData {
	private final int mFormat;

	protected ClipboardData(int format) {
		mFormat = format;
	}

	public int GetFomat() {
		return mFormat;
	}
}

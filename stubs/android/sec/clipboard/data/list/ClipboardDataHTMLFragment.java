/*
 * Stand-in for the maker's clipboard HTML item (android.sec.clipboard.data.list), which no registry serves.
 */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;
import android.text.Html;

public class ClipboardDataHTMLFragment extends ClipboardData {
	private CharSequence mHtml;

	public ClipboardDataHTMLFragment() {
		super(4);
	}

	public boolean SetHTMLFragment(CharSequence html) {
		mHtml = html;
		return true;
	}

	public CharSequence GetHTMLFragment() {
		return mHtml;
	}

	/** The fragment's plain text, without its markup. */
	public String getText() {
		return mHtml != null ? Html.fromHtml(mHtml.toString(), Html.FROM_HTML_MODE_LEGACY).toString() : null;
	}
}

/*
 * Stand-in for the maker's extended clipboard service (android.sec.clipboard, "clipboardEx"), which no
 * registry serves: a plain in-memory clipboard with the members the app calls. The real service shows a
 * panel to pick an item; here the newest item that fits the asked filter is handed over at once.
 */
package android.sec.clipboard;

import android.content.Context;
import android.os.RemoteException;
import android.sec.clipboard.data.ClipboardData;

import java.util.ArrayList;
import java.util.List;

public class ClipboardExManager {
	private final List<ClipboardData> mData = new ArrayList<ClipboardData>();

	public boolean setData(Context context, ClipboardData data) {
		mData.add(0, data);
		return true;
	}

	/** The newest item of that format (2 text, 3 bitmap, 4 HTML), or null. */
	public ClipboardData getData(Context context, int format) {
		for (ClipboardData data : mData)
			if (data.GetFomat() == format)
				return data;
		return null;
	}

	/** Hands the newest item the panel filter allows (3: images only, else any) to the paste event. */
	public void getData(Context context, int filter, IClipboardDataPasteEvent event) {
		for (ClipboardData data : mData) {
			if (filter == 3 && data.GetFomat() != 3)
				continue;
			try {
				event.onClipboardDataPaste(data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			return;
		}
	}

	public boolean hasData(Context context, int format) {
		return getData(context, format) != null;
	}

	public int getDataListSize() {
		return mData.size();
	}

	public boolean isShowing() {
		return false;
	}

	public void dismissUIDataDialog() {
	}
}

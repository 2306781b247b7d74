/*
 * Stand-in for the maker's clipboard paste callback (android.sec.clipboard), which no registry serves:
 * the binder interface the clipboard service calls with the item the user picked.
 */
package android.sec.clipboard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.sec.clipboard.data.ClipboardData;

public interface IClipboardDataPasteEvent extends IInterface {
	void onClipboardDataPaste(ClipboardData data) throws RemoteException;

	abstract class Stub extends Binder implements IClipboardDataPasteEvent {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}

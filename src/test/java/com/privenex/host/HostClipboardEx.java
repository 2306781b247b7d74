package com.privenex.host;

import android.sec.clipboard.ClipboardExManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The platform's part (shadows= in robolectric.properties): the maker's platform serves its extended clipboard
 * "clipboardEx", the stand-in ClipboardExManager, to every context. It is one clipboard for the device, kept across runs
 * of the app as the device keeps it (the app's EvClipboardHelper holds the service it got first). Robolectric's own
 * services stay as they are.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class HostClipboardEx extends ShadowContextImpl {
	private static final ClipboardExManager CLIPBOARD = new ClipboardExManager();

	@Implementation
	@Override
	protected Object getSystemService(String name) {
		return "clipboardEx".equals(name) ? CLIPBOARD : super.getSystemService(name);
	}
}

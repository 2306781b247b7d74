package com.privenex.filemanager;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The dialogs make their reusable toast with null text, which the platform accepts and
 * Robolectric's toast shadow does not: null becomes empty text here.
 */
@Implements(Toast.class)
public class NullTextToastShadow extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		return ShadowToast.makeText(context, text == null ? "" : text, duration);
	}
}

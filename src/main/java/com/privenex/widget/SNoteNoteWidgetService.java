/*
 * Hands the note grid's adapter a SnoteNoteRemoteViewsFactory built from the application context
 * and the binding intent.
 */
package com.privenex.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class SNoteNoteWidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new SnoteNoteRemoteViewsFactory(getApplicationContext(), intent);
	}

}

/*
 * Hands the template grid's adapter a SnoteTemplateRemoteViewsFactory built from the application
 * context and the binding intent.
 */
package com.privenex.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class SNoteTemplateWidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new SnoteTemplateRemoteViewsFactory(getApplicationContext(), intent);
	}

}

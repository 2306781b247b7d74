/*
 * Stand-in for com.google.android.maps.MapActivity of the Google Maps add-on for Android (API v1),
 * which no registry serves: the activity a MapView lives in; it says whether a route is shown.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}

/*
 * Stand-in for com.google.android.maps.Projection of the Google Maps add-on for Android (API v1),
 * which no registry serves: turns screen pixels of a MapView into map points and back.
 */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
    GeoPoint fromPixels(int x, int y);

    Point toPixels(GeoPoint in, Point out);
}

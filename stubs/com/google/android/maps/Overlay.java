/*
 * Stand-in for com.google.android.maps.Overlay of the Google Maps add-on for Android (API v1),
 * which no registry serves: a layer of a MapView that draws over the map and may take a tap.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }
}

/*
 * Stand-in for com.google.android.maps.MapController of the Google Maps add-on for Android
 * (API v1), which no registry serves. There is no map to draw here: it keeps the centre the app
 * moves the map to.
 */
package com.google.android.maps;

public class MapController {
    private GeoPoint m_oCenter;

    public void animateTo(GeoPoint point) {
        m_oCenter = point;
    }
}

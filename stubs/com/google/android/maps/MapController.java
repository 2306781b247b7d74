/*
 * Stand-in for com.google.android.maps.MapController of the Google Maps add-on for Android
 * (API v1), which no registry serves. It keeps the centre the app moves its MapView to, and the
 * zoom level (street level), and has the view drawn again.
 */
package com.google.android.maps;

public class MapController {
    private final MapView m_oMapView;
    private GeoPoint m_oCenter = new GeoPoint(0, 0);
    private final int m_nZoom = 15;

    MapController(MapView mapView) {
        m_oMapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        m_oCenter = point;
        m_oMapView.invalidate();
    }

    GeoPoint getCenter() {
        return m_oCenter;
    }

    int getZoom() {
        return m_nZoom;
    }
}

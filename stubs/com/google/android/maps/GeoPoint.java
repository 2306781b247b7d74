/*
 * Stand-in for com.google.android.maps.GeoPoint of the Google Maps add-on for Android (API v1),
 * which no registry serves: a point in integer microdegrees, the members the app calls.
 */
package com.google.android.maps;

public class GeoPoint {
    private final int m_nLatitudeE6;
    private final int m_nLongitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        m_nLatitudeE6 = latitudeE6;
        m_nLongitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return m_nLatitudeE6;
    }

    public int getLongitudeE6() {
        return m_nLongitudeE6;
    }
}

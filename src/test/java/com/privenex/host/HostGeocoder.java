package com.privenex.host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The platform's geocoding service, the host's part: Robolectric's Geocoder shadow answers only the
 * instance a test holds and no search by name. This one (@Config(shadows = HostGeocoder.class)) answers
 * every Geocoder from the places a test lists: a name finds the places whose address holds it, a point
 * the nearest place.
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    public static final List<Address> places = new ArrayList<>();

    /** Lists one place, after the places of an earlier test are dropped. */
    public static void only(String address, double latitude, double longitude) {
        places.clear();
        Address a = new Address(Locale.getDefault());
        a.setAddressLine(0, address);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        places.add(a);
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int max) {
        List<Address> found = new ArrayList<>();
        for (Address a : places)
            if (found.size() < max && a.getAddressLine(0).toLowerCase().contains(name.toLowerCase()))
                found.add(a);
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int max) {
        Address nearest = null;
        for (Address a : places)
            if (nearest == null || distance(a, latitude, longitude) < distance(nearest, latitude, longitude))
                nearest = a;
        return nearest == null ? new ArrayList<Address>() : new ArrayList<>(List.of(nearest));
    }

    private static double distance(Address a, double latitude, double longitude) {
        return Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude);
    }
}

/*
 * Takes locations from Android's network provider and passes each one, with a city looked up by
 * Geocoder, to every registered listener. start subscribes for updates with a minimum interval of
 * 60 seconds and a minimum distance of 100 metres. requestLocation replays the last known network
 * fix at once, and stop unsubscribes. Both kinds of fix go through onLocationChanged. All of it
 * uses CommonParams.appContext, so CommonParams.init must run before any of these calls.
 */
package com.torrizo.app.loansdklib;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.torrizo.app.loansdklib.location.U51LocationClient;
import com.torrizo.app.loansdklib.location.U51LocationData;
import com.torrizo.app.loansdklib.location.U51LocationResultListener;
import com.torrizo.app.loansdklib.util.Logger;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The SDK's own location client, on Android's LocationManager, with the city from Geocoder.
 */
public class U51LoanLocation implements U51LocationClient, LocationListener {
    private static final String TAG = "U51LoanLocation";
    private static U51LoanLocation instance;

    /**
     * Listeners are called in the order they were added; adding the same listener twice keeps one
     * entry.
     */
    private final Set<U51LocationResultListener> mListeners = new LinkedHashSet<>();

    /**
     * The client works in the context that CommonParams.init gives the SDK.
     */
    public static synchronized U51LocationClient getU51LocationClientInstance() {
        if (instance == null) {
            instance = new U51LoanLocation();
        }
        return instance;
    }

    private static LocationManager locationManager() {
        return (LocationManager) CommonParams.appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void registerLocationListener(U51LocationResultListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void start() {
        try {
            // A missing permission or provider is caught and logged, and start returns without
            // subscribing.
            locationManager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 1000, 100, this);
        } catch (RuntimeException e) {
            Logger.warn(TAG, "no location updates: " + e);
        }
    }

    @Override
    public void stop() {
        locationManager().removeUpdates(this);
    }

    @Override
    public void requestLocation() {
        try {
            // Null when no fix has been recorded yet; then no listener is called.
            Location last = locationManager().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                onLocationChanged(last);
            }
        } catch (SecurityException e) {
            Logger.warn(TAG, "no location permission: " + e);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stays null when Geocoder fails or finds no address, but the coordinates are still
        // delivered.
        String city = null;
        try {
            // Locale.CHINA sets the language of the returned locality; only the first match is
            // read.
            List<Address> addresses = new Geocoder(CommonParams.appContext, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                city = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            Logger.warn(TAG, "no city: " + e);
        }
        U51LocationData data = new U51LocationData(city, location.getLatitude(), location.getLongitude());
        // The listeners run on this thread, one after another.
        for (U51LocationResultListener listener : mListeners) {
            listener.onReceiveLocation(data);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

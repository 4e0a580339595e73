/*
 * Saves the last location's city, latitude and longitude in one private SharedPreferences file,
 * each under its own key and each with an asynchronous apply.
 */
package com.torrizo.app.loansdklib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values: the last location.
 */
public class CommonPrefs {
    private static final String PREFS_NAME = "loan_sdk_prefs";

    private static SharedPreferences.Editor edit(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
    }

    public static void setLastLocationCity(Context context, String city) {
        edit(context).putString("last_location_city", city).apply();
    }

    /**
     * Stored as a float, so a double coordinate keeps only about seven significant digits.
     */
    public static void setLastLocationLat(Context context, float lat) {
        edit(context).putFloat("last_location_lat", lat).apply();
    }

    public static void setLastLocationLon(Context context, float lon) {
        edit(context).putFloat("last_location_lon", lon).apply();
    }
}

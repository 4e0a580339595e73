/*
 * Stores string, boolean and int settings in one private SharedPreferences file, through one
 * lazily created instance bound to the application context. Writes use apply, which updates the
 * in-memory values at once and writes to disk in the background.
 */
package com.sydanex.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydanex.MainApplication;

/**
 * The app's own settings, kept in one SharedPreferences file of the application.
 */
public class PreferenceUtil {
    private static final String PREFERENCE_NAME = "sydanex_preferences";
    private static PreferenceUtil mInstance;

    private final SharedPreferences mPreferences;

    private PreferenceUtil(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Built from MainApplication.ins() on the first call; later calls return the same instance.
     */
    public static synchronized PreferenceUtil getInstance() {
        if (mInstance == null) {
            mInstance = new PreferenceUtil(MainApplication.ins());
        }
        return mInstance;
    }

    // null when absent
    public String getStringPreference(String key) {
        return mPreferences.getString(key, null);
    }

    public void setStringPreference(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanPreference(String key) {
        // An absent key reads as false.
        return mPreferences.getBoolean(key, false);
    }

    public void setBooleanPreference(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getIntegerPreference(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void setIntegerPreference(String key, Integer value) {
        // value must not be null, because it is unboxed for putInt.
        mPreferences.edit().putInt(key, value).apply();
    }
}

// Stand-in for GrowingIO's analytics client (a service, not rebuilt): it takes the
// configuration and the user id and logs what it would report.
package com.growingio.android.sdk.collection;

import android.content.Context;
import android.util.Log;

public class GrowingIO {
    static final String TAG = "GrowingIO";
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO startWithConfiguration(Context context, Configuration configuration) {
        Log.i(TAG, "started on channel " + configuration.channel);
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setUserId(String userId) {
        Log.i(TAG, "userId " + userId);
        return this;
    }

    public GrowingIO clearUserId() {
        Log.i(TAG, "userId cleared");
        return this;
    }
}

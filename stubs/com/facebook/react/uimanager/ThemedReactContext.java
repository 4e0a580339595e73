// Stand-in for React Native's ThemedReactContext: the context a view is created in, over the
// activity that runs the app.
package com.facebook.react.uimanager;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    public ThemedReactContext(Activity activity) {
        super(activity);
    }

    public Activity getCurrentActivity() {
        return (Activity) getBaseContext();
    }
}

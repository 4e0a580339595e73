// Stand-in for React Native's ReactActivity (its native bridge cannot load here): an Activity
// that, once created, runs its main component on its application's React Native host.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {

    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ReactApplication) getApplication()).getReactNativeHost().run(this, getMainComponentName());
    }
}

// Stand-in for React Native's ReactNativeHost. With no JS engine here, running a component
// means: one ReactApplicationContext over the application, the native modules of every package
// gathered by name, the bundle chosen (getJSBundleFile(), or the built-in assets bundle when it
// gives null) and the component logged and kept for whoever checks what the host runs.
package com.facebook.react;

import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ReactNativeHost {
    public static final String BUILT_IN_BUNDLE = "assets://index.android.bundle";
    private static final String TAG = "ReactNativeHost";

    private final Application mApplication;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private String mBundle;
    private String mComponent;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract java.util.List<ReactPackage> getPackages();

    protected String getJSBundleFile() {
        return null;
    }

    public void run(String componentName) {
        ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
        mModules.clear();
        for (ReactPackage reactPackage : getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                mModules.put(module.getName(), module);
            }
        }
        String bundle = getJSBundleFile();
        mBundle = bundle != null ? bundle : BUILT_IN_BUNDLE;
        mComponent = componentName;
        Log.i(TAG, "running " + mComponent + " from " + mBundle + " with modules " + mModules.keySet());
    }

    public Map<String, NativeModule> getNativeModules() {
        return mModules;
    }

    public String getBundle() {
        return mBundle;
    }

    public String getComponent() {
        return mComponent;
    }
}

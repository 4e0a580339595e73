// Stand-in for React Native's ReactNativeHost. With no JS engine here, running a component
// means: one ReactApplicationContext over the application, the native modules of every package
// gathered by name, the bundle chosen (getJSBundleFile(), or the built-in assets bundle when it
// gives null) and the component logged and kept for whoever checks what the host runs. The view
// managers of every package are gathered by name too; createView makes a view of one in the
// activity that runs the app, as the JS side's render does.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ReactNativeHost {
    public static final String BUILT_IN_BUNDLE = "assets://index.android.bundle";
    private static final String TAG = "ReactNativeHost";

    private final Application mApplication;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
    private Activity mActivity;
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

    public void run(Activity activity, String componentName) {
        ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
        mActivity = activity;
        mModules.clear();
        mViewManagers.clear();
        for (ReactPackage reactPackage : getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                mModules.put(module.getName(), module);
            }
            for (ViewManager viewManager : reactPackage.createViewManagers(reactContext)) {
                mViewManagers.put(viewManager.getName(), viewManager);
            }
        }
        String bundle = getJSBundleFile();
        mBundle = bundle != null ? bundle : BUILT_IN_BUNDLE;
        mComponent = componentName;
        Log.i(TAG, "running " + mComponent + " from " + mBundle + " with modules " + mModules.keySet()
                + " and views " + mViewManagers.keySet());
    }

    /** The JS side renders a component of this name: its view, shown in the activity. */
    public View createView(String name) {
        View view = mViewManagers.get(name).createView(new ThemedReactContext(mActivity));
        mActivity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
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

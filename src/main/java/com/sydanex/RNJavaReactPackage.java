package com.sydanex;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.other.View.webview.UploadWebViewManager;
import com.other.push.PushToolModule;
import com.other.splashscreen.SplashScreenModule;
import com.sydanex.module.RNToolModule;

import java.util.Arrays;
import java.util.List;

/**
 * The app's own native modules and the web view that the JS side shows; it also hands the React
 * context to MainApplication, which sends every event to JS through it.
 */
public class RNJavaReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        MainApplication.ins().setReactContext(reactContext);
        return Arrays.<NativeModule>asList(
                new RNToolModule(reactContext),
                new PushToolModule(reactContext),
                new SplashScreenModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new UploadWebViewManager());
    }
}

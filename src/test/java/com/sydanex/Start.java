/*
 * Starts the app once and prints the host's component, bundle, native module names and RNTool
 * constants, plus the class behind the JS side's UploadWebView. It asserts nothing and serves to
 * inspect the started state.
 */
package com.sydanex;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, under Robolectric (Android's stand-in here): Android creates MainApplication
 * and starts MainActivity. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();

        ReactNativeHost host = MainApplication.ins().getReactNativeHost();
        System.out.println("component: " + host.getComponent());
        System.out.println("bundle: " + host.getBundle());
        System.out.println("native modules: " + host.getNativeModules().keySet());
        NativeModule rnTool = host.getNativeModules().get("RNTool");
        System.out.println("RNTool constants: " + ((ReactContextBaseJavaModule) rnTool).getConstants());
        // createView builds a view from its JS-side name; only the view's class is printed.
        System.out.println("JS side's UploadWebView: " + host.createView("UploadWebView").getClass().getName());
    }
}

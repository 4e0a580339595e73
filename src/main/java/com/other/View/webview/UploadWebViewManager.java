package com.other.View.webview;

import android.webkit.WebView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The native side of the web view that the JS side shows: each one's file inputs are answered by
 * InitWebView.
 */
public class UploadWebViewManager extends SimpleViewManager<WebView> {

    @Override
    public String getName() {
        return "UploadWebView";
    }

    @Override
    protected WebView createViewInstance(ThemedReactContext reactContext) {
        WebView webView = new WebView(reactContext);
        InitWebView.ins().init(reactContext.getCurrentActivity(), webView);
        return webView;
    }
}

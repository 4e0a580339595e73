// Stand-in for GrowingIO's VdsAgent (an analytics service, not rebuilt): each wrapper does the
// call it wraps; the event hooks only note the event.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Toast;

public class VdsAgent {
    private static final String TAG = "VdsAgent";

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    /**
     * These hooks only log the event in this stub; GrowingIO's agent records clicks and intents
     * for its analytics.
     */
    public static void onClick(Object listener, View view) {
        Log.d(TAG, "click " + view);
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
        Log.d(TAG, "dialog click " + which);
    }

    public static void onNewIntent(Object activity, Intent intent) {
        Log.d(TAG, "new intent " + intent);
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "item click " + position);
    }
}

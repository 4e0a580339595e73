/*
 * Small static helpers for text, screen units, toasts, storage state, external URLs and web views;
 * none of them keeps state.
 */
package com.torrizo.app.loansdklib.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.torrizo.app.loansdklib.net.HttpClientUtil;

public class CommonMethod {

    public static boolean isEmpty(String text) {
        // Whitespace counts as text, so " " is not empty.
        return text == null || text.length() == 0;
    }

    public static int dpToPx(Context context, int dp) {
        // Scales by the display density and truncates: 10 dp at density 1.5 gives 15 px, and 3 dp
        // at density 1.5 gives 4 (4.5 truncated).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void showToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        VdsAgent.showToast(toast);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Opens url outside the SDK: in the browser, or in the app that handles its scheme.
     */
    public static void openUrlInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because context may be the application rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the URL, the failure is only logged and the caller gets no
            // signal.
            Logger.warn("CommonMethod", "nothing opens " + url);
        }
    }

    /**
     * Adds the SDK's user agent to the WebView's own, so the pages know the client.
     */
    public static void setWebViewUserAgent(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        // Appends on every call, so calling it twice on one WebView adds the SDK agent twice.
        settings.setUserAgentString(settings.getUserAgentString() + " " + HttpClientUtil.getUserAgent());
    }
}

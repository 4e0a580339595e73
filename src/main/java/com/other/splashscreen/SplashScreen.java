/*
 * Shows a full-screen, non-cancelable dialog with the launch layout over the activity, and
 * dismisses it when hide is called from any thread. The dialog is kept in one static field between
 * the two calls.
 */
package com.other.splashscreen;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.sydanex.R;

/**
 * The launch screen: a full-screen dialog over the activity until JS, once ready, hides it.
 */
public class SplashScreen {
    private static Dialog mSplashDialog;

    public static void show(final Activity activity) {
        mSplashDialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        mSplashDialog.setContentView(R.layout.launch_screen);
        mSplashDialog.setCancelable(false);
        mSplashDialog.show();
    }

    public static void hide() {
        // The field is cleared before the dismiss, so a second hide finds null and does nothing;
        // the dismiss itself is posted to the main thread.
        final Dialog dialog = mSplashDialog;
        if (dialog != null) {
            mSplashDialog = null;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }
}

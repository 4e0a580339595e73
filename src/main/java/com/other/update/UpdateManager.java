/*
 * Downloads the file at a URL to update.apk in the app's disk file directory on a background
 * thread, then opens the system installer view on it. Any failure while connecting or copying is
 * logged, and no installer is started.
 */
package com.other.update;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.sydanex.MainApplication;
import com.sydanex.tools.Files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new APK and hands it to the system installer.
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";
    private static final String APK_NAME = "update.apk";

    public static void start(final String downLoadUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name is fixed, so each download overwrites the previous one.
                File apk = new File(Files.getDiskFileDir(), APK_NAME);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(downLoadUrl).openConnection();
                    // Both streams close before disconnect runs; if the copy throws, a partly
                    // written file stays on disk.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "download failed: " + downLoadUrl, e);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                // Needed because the intent is started from the application context, not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainApplication.ins().startActivity(intent);
            }
        }).start();
    }
}

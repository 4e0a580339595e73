package com.sydanex.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.sydanex.MainApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Files {

    /**
     * The app's files directory, where the JS side saves downloads such as main.jsbundle.
     */
    public static String getDiskFileDir() {
        return MainApplication.ins().getFilesDir().getAbsolutePath();
    }

    /**
     * Downloads and decodes the image at url; null when the reply is no image.
     */
    public static Bitmap getNetWorkBitmap(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15 * 1000);
        connection.setReadTimeout(15 * 1000);
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Tells the media scanner about a saved image, so the gallery shows it.
     */
    public static void sendImgOk(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}

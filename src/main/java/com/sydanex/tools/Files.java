package com.sydanex.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.sydanex.MainApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Files {

    /**
     * The app's files directory on external storage when it is mounted (where other apps, such as
     * the installer, can read), else the internal one; the JS side saves main.jsbundle there.
     */
    public static String getDiskFileDir() {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? MainApplication.ins().getExternalFilesDir(null) : null;
        return (dir != null ? dir : MainApplication.ins().getFilesDir()).getAbsolutePath();
    }

    /**
     * Downloads and decodes the image at url; an IOException when the reply is no image.
     */
    public static Bitmap getNetWorkBitmap(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15 * 1000);
        connection.setReadTimeout(15 * 1000);
        try (InputStream in = connection.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image: " + url);
            }
            return bitmap;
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

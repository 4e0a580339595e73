/*
 * Answers a WebView page's file input with one image from the camera or the album, through one
 * shared instance. init installs a WebChromeClient whose onShowFileChooser stores the page's
 * callback, then either shows the two-item chooser at once or first asks for the missing
 * permissions. MainActivity must then pass the permission result to permissionsResult4UploadImg
 * and the camera or album result to onActivityResult. mFilePathCallback is the state these paths
 * share. answer delivers to it once and clears it, so each page request gets at most one reply: a
 * one-element array or null.
 */
package com.other.View.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sydanex.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File upload for pages shown in a WebView: a page's file input gets an image from the camera or
 * the album. MainActivity hands this class its permission and activity results.
 */
public class InitWebView {
    /**
     * Both must be granted before the chooser shows; only the ones not yet granted are requested.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static InitWebView mIns;

    /**
     * Set by init and again by each permission result; the permission checks and showChooser use
     * it.
     */
    private Activity mActivity;
    /**
     * The pending page callback, or null when no request is waiting.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * The file the camera is asked to write to; onActivityResult turns it into the answer for
     * REQUEST_CODE_IMAGE_CAPTURE.
     */
    private File mCaptureFile;

    /**
     * Created lazily under the class lock, so every caller shares one instance and its pending
     * callback.
     */
    public static synchronized InitWebView ins() {
        if (mIns == null) {
            mIns = new InitWebView();
        }
        return mIns;
    }

    /**
     * Sets up a WebView of the activity so that its pages' file inputs are answered here.
     */
    public void init(Activity activity, WebView webView) {
        mActivity = activity;
        webView.getSettings().setJavaScriptEnabled(true);
        VdsAgent.setWebChromeClient(webView, new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                // A request that is still pending gets null first, so the page waiting on it is
                // released before the new callback replaces it.
                answer(null);
                mFilePathCallback = filePathCallback;
                List<String> missing = new ArrayList<>();
                for (String permission : PERMISSIONS) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                // For example, with camera granted and storage denied, only storage is requested
                // and the chooser waits for the permission result.
                if (missing.isEmpty()) {
                    showChooser();
                } else {
                    ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), MainActivity.P_CODE_PERMISSIONS);
                }
                // Returning true tells the WebView that this client owns the request and will call
                // filePathCallback later.
                return true;
            }
        });
    }

    // 权限回调：全部允许才打开选择，否则告诉网页没有文件
    public void permissionsResult4UploadImg(Activity activity, String[] permissions, int[] grantResults) {
        mActivity = activity;
        // Starts false on an empty result array, as when the request was interrupted, so that case
        // answers null; each denied entry then clears it. For example, {GRANTED, DENIED} ends
        // false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            showChooser();
        } else {
            answer(null);
        }
    }

    // 拍照或相册的结果交给网页；取消时交给网页 null
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays null on a cancel or any other non-OK result, and on an album result that carries
        // no data.
        Uri result = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MainActivity.REQUEST_CODE_IMAGE_CAPTURE) {
                // The photo is read from the file passed as EXTRA_OUTPUT, not from data.
                result = Uri.fromFile(mCaptureFile);
            } else if (data != null) {
                result = data.getData();
            }
        }
        answer(result);
    }

    private void showChooser() {
        // Item 0 (拍照) starts the camera and any other index (相册) starts the album picker; each
        // reply comes back through MainActivity to onActivityResult.
        AlertDialog dialog = new AlertDialog.Builder(mActivity).setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                if (which == 0) {
                    // Named by the current time in milliseconds, so each capture gets a new file
                    // in the external cache directory.
                    mCaptureFile = new File(mActivity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCaptureFile));
                    mActivity.startActivityForResult(intent, MainActivity.REQUEST_CODE_IMAGE_CAPTURE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    mActivity.startActivityForResult(intent, MainActivity.REQUEST_CODE_PICK_IMAGE);
                }
            }
        }).create();
        // Backing out of the dialog without a choice still answers the page with null; otherwise
        // the callback would stay pending until the next request.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                answer(null);
            }
        });
        VdsAgent.showDialog(dialog);
    }

    /**
     * Clearing after the call makes a second answer for the same request do nothing.
     */
    private void answer(Uri uri) {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mFilePathCallback = null;
        }
    }
}

package com.torrizo.app.loansdklib;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.torrizo.app.loansdklib.interfaces.OnOpenActivityListener;
import com.torrizo.app.loansdklib.interfaces.OnOpenFuyouListener;
import com.torrizo.app.loansdklib.interfaces.OnOpenMailImportListener;
import com.torrizo.app.loansdklib.util.Logger;
import com.torrizo.app.loansdklib.view.CustomWebView;

import org.json.JSONObject;

/**
 * The page's bridge to the SDK, injected as "comjs". Answers go back through the page's
 * PGCallback(callbackId, args), which the activity loads into its web view.
 */
public class ComJSInterface {
    private static final String TAG = "ComJSInterface";

    private BaseWebActivity mActivity;
    private OnOpenActivityListener mOnOpenActivityListener;
    private OnOpenFuyouListener mOnOpenFuyouListener;
    private OnOpenMailImportListener mOnOpenMailImportListener;
    private String mSelectPhotoCallbackId;

    public ComJSInterface(BaseWebActivity activity, CustomWebView webView) {
        mActivity = activity;
    }

    public void setOnOpenActivityListener(OnOpenActivityListener listener) {
        mOnOpenActivityListener = listener;
    }

    public void setOnOpenFuyouListener(OnOpenFuyouListener listener) {
        mOnOpenFuyouListener = listener;
    }

    public void setOnOpenMailImportListener(OnOpenMailImportListener listener) {
        mOnOpenMailImportListener = listener;
    }

    public void onDestroy() {
        mActivity = null;
        mOnOpenActivityListener = null;
        mOnOpenFuyouListener = null;
        mOnOpenMailImportListener = null;
    }

    /**
     * The activity hands each result on; the results that answer a page are handled there.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult " + requestCode + ", " + resultCode);
    }

    public void callbackJsMethod(String callbackId, String args) {
        if (mActivity != null) {
            mActivity.callbackJsMethod(callbackId, args);
        }
    }

    public void alipayLoginCallBack(String callbackId, String result) {
        callbackJsMethod(callbackId, result);
    }

    /**
     * Answers the page's last photo request.
     */
    public void callbackSelectPhoto(String result) {
        callbackJsMethod(mSelectPhotoCallbackId, result);
    }

    /**
     * The page asks for a photo: args is JSON with "source" ("album" or "camera"), "width" and
     * "height" of the output, "quality" (0 means 100) and, for the camera, "mode" (0 cropped,
     * 1 as taken). The photo comes back to callbackId as {"code":0,"Image":{"type","base64"}}.
     */
    @JavascriptInterface
    public void selectPhoto(final String callbackId, String args) {
        final JSONObject options;
        try {
            options = new JSONObject(args);
        } catch (Exception e) {
            Logger.warn(TAG, "selectPhoto: bad args " + args);
            return;
        }
        final BaseWebActivity activity = mActivity;
        if (activity == null) {
            return;
        }
        mSelectPhotoCallbackId = callbackId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int width = options.optInt("width");
                int height = options.optInt("height");
                int quality = options.optInt("quality");
                if ("album".equals(options.optString("source"))) {
                    activity.pickPhotoFromGallery(width, height, quality);
                } else {
                    activity.showGetPhotoDiaog(width, height, quality, options.optInt("mode"));
                }
            }
        });
    }

    /**
     * The page has drawn: the loading image goes.
     */
    @JavascriptInterface
    public void hideDefaultImage() {
        final BaseWebActivity activity = mActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideDefaultImage();
            }
        });
    }

    /**
     * The page's callback id for the ChinaPay result, answered on resume.
     */
    @JavascriptInterface
    public void setCPPayCallBackId(final String id) {
        final BaseWebActivity activity = mActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setCPPayCallBackId(id);
            }
        });
    }

    /**
     * The EC page tells whether its fetch succeeded, for the toast on exit.
     */
    @JavascriptInterface
    public void setOnEcExitFlag(final boolean flag) {
        final BaseWebActivity activity = mActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setOnEcExitFlag(flag);
            }
        });
    }
}

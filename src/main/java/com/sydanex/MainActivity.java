/*
 * React Native host activity for the "Sydanex" JS component that also wires push handling and
 * WebView image uploads into Android lifecycle callbacks. onCreate stores a static reference to
 * itself, shows the splash screen, runs the React setup and then initialises push. Both onCreate
 * and onNewIntent pass the current intent's extras to MPushManager. Permission results go to
 * MPushManager first and reach this class's own handling only when it returns false. Activity
 * results for the two image request codes are routed to InitWebView.
 */
package com.sydanex;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.other.View.webview.InitWebView;
import com.other.push.MPushManager;
import com.other.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {

    private static MainActivity mIns;

    @Override
    protected String getMainComponentName() {
        return "Sydanex";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored first so ins() returns this activity from the start of creation; nothing in this
        // class resets it.
        mIns = this;
        SplashScreen.show(this);

        super.onCreate(savedInstanceState);
        MPushManager.initPush(this);

        MPushManager.processExtraData(this);
    }

    @Override
    @Instrumented
    public void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so processExtraData reads this launch's
        // extras rather than the ones the activity was created with.
        setIntent(intent);
        MPushManager.processExtraData(this);
    }

    public static MainActivity ins() {
        return mIns;
    }

    public static final int REQUEST_CODE_PICK_IMAGE = 0;
    public static final int REQUEST_CODE_IMAGE_CAPTURE = 1;

    public static final int P_CODE_PERMISSIONS = 101;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A true return means MPushManager handled the result; only otherwise is code 101 sent to
        // the WebView upload handler or anything else passed to the superclass.
        if (!MPushManager.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            switch (requestCode) {
                // webview 调用相机
                case P_CODE_PERMISSIONS:
                    // 权限回调
                    InitWebView.ins().permissionsResult4UploadImg(this, permissions, grantResults);
                    break;

                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 0 and 1 share one branch, and InitWebView gets the original requestCode so it can
        // tell a gallery pick from a camera capture.
        switch (requestCode) {
            // 打开相机、从相册选择照片
            case REQUEST_CODE_PICK_IMAGE:
            case REQUEST_CODE_IMAGE_CAPTURE:
                // 调用相机或从相册选择照片
                InitWebView.ins().onActivityResult(requestCode, resultCode, data);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

}

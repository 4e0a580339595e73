/*
 * Starts the Getui push SDK and carries push payloads to the React Native side. initPush checks
 * two permissions and either requests them or initializes at once; onRequestPermissionsResult
 * finishes the initialization when the request returns. Payloads reach JS in two ways.
 * sendPushNotification emits an event with the data. processExtraData, for an activity launched
 * from a notification, stores the data on MainApplication and emits an event with no body, so JS
 * fetches the data itself.
 */
package com.other.push;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.sydanex.MainActivity;
import com.sydanex.MainApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.igexin.sdk.PushManager;
import com.other.push.getui.IntentService;
import com.other.push.getui.PushService;

import java.util.Map;

public class MPushManager {
    private static final String TAG = "MPushManager";
    /** Push service class handed to the Getui SDK on initialization */
    private static Class userPushService = PushService.class;
    private static final int REQUEST_PERMISSION = 0;


    /**
     * Must be called with an activity. The intent service is registered on every call, whichever
     * branch runs.
     */
    public static void initPush(Activity activity){
        PackageManager pkgManager = activity.getPackageManager();

        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneSatePermission) {
            // When permissions are requested, initialization waits for onRequestPermissionsResult
            // to be called with REQUEST_PERMISSION.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
        } else {
            PushManager.getInstance().initialize(activity.getApplicationContext(), userPushService);
        }
        // Register the custom intent service that receives push callbacks
        PushManager.getInstance().registerPushIntentService(activity.getApplicationContext(), IntentService.class);
    }


    /** Handles the permission request result; returns whether the request code was ours */
    public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = true;
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Both outcomes initialize the SDK, so push starts whether or not the two
                // permissions were granted. Only the request code decides the return value.
                if (grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    PushManager.getInstance().initialize(MainApplication.ins(), userPushService);
                } else {
                    PushManager.getInstance().initialize(MainApplication.ins(), userPushService);
                }
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }


    public static String getCid() {
        String cid = PushManager.getInstance().getClientid(MainActivity.ins());
        Log.d(TAG, "\u5f53\u524d\u5e94\u7528\u7684cid = " + cid);
        return cid;
    }

    public static void processExtraData(Activity activity) {
        Intent intent = activity.getIntent();
        // An id of -1 means the activity was not opened from a notification built by
        // MNotification, and nothing happens.
        int notifyId = intent.getIntExtra(MNotification.NOTIFICATION_ID,-1);
        if(notifyId!=-1){
            // This cast holds because MNotification.build stores a NotificationData under DATA
            // alongside the id.
            MNotification.NotificationData data = (MNotification.NotificationData) intent.getExtras().get(MNotification.DATA);
            Map<String, String> retMap = data.getRetMap();
            WritableMap map = Arguments.createMap();
            for (Map.Entry<String, String> entry : retMap.entrySet()) {
                map.putString(entry.getKey(),entry.getValue());
            }
            // applicationState 1 marks the data as coming from a notification tap;
            // sendPushNotification(Map) adds no such key.
            map.putInt("applicationState",1);
            MainApplication.ins().setPushNotificationData(map);
            // The cast picks the WritableMap overload. The event carries null, and JS reads the
            // stored data through PushToolModule.getPushNotificationData.
            sendPushNotification((WritableMap) null);
        }
    }

    /**
     * Copies each string entry into a bridge map before emitting, so retMap must not be null.
     */
    public static void sendPushNotification(Map<String, String> retMap){
        WritableMap map = Arguments.createMap();
        for (Map.Entry<String, String> entry : retMap.entrySet()) {
            System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());
            map.putString(entry.getKey(),entry.getValue());
        }
        sendPushNotification(map);
    }

    public static void sendPushNotification(WritableMap map){
        MainApplication.ins().sendEvent(PushToolModule.EVENT_PUSH,map);
    }
}

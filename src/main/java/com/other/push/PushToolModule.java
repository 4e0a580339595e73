/*
 * Exposes push state to JavaScript as the native module PushTool. Its constants give JS the event
 * name to listen for. Its three methods answer through callbacks with values written elsewhere:
 * the notification data stored by MPushManager.processExtraData, and the client id and online
 * state that IntentService saves in preferences.
 */
package com.other.push;

import android.util.Log;

import com.sydanex.MainApplication;
import com.sydanex.tools.PreferenceUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

public class PushToolModule extends ReactContextBaseJavaModule {
    public PushToolModule(ReactApplicationContext reactContext) {
        super(reactContext);

    }

    @Override
    public String getName() {
        return "PushTool";
    }

    /**
     * Preference keys shared with IntentService, which writes them; this module only reads them.
     */
    public static final String PF_CLIENTID = "PF_CLIENTID";
    public static final String PF_PUSH_ONLINESTATE = "PF_PUSH_ONLINESTATE";

    public static final int TORN_GET_CLIENTID_TYPE = 1001;
    public static final int TORN_CLICK_NOTIFICATION_TYPE = 1002;
    public static final String EVENT_PUSH = "event_push";

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("TORN_GET_CLIENTID_TYPE", TORN_GET_CLIENTID_TYPE);
        constants.put("TORN_CLICK_NOTIFICATION_TYPE", TORN_CLICK_NOTIFICATION_TYPE);
        constants.put("EVENT_PUSH", EVENT_PUSH);
        return constants;
    }

    @ReactMethod
    public void getPushNotificationData(Callback cb) {
        cb.invoke(MainApplication.ins().getPushNotificationData());
    }

    @ReactMethod
    public void getGetuiClientId(Callback cb) {
        Log.e("ClientId", "ClientId\uff1a" + PreferenceUtil.getInstance().getStringPreference(PF_CLIENTID));
        // Reads the id saved by IntentService.onReceiveClientId. Before the SDK reports an id,
        // this is whatever PreferenceUtil returns for a missing key.
        cb.invoke(PreferenceUtil.getInstance().getStringPreference(PF_CLIENTID));
    }

    @ReactMethod
    public void getOnlineState(Callback cb) {
        cb.invoke(PreferenceUtil.getInstance().getBooleanPreference(PF_PUSH_ONLINESTATE));
    }

}

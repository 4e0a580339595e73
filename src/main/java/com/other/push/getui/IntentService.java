/*
 * Receives callbacks from the Getui SDK once MPushManager registers it. Pass-through messages are
 * parsed from JSON into a string map. Each is then either shown as a local notification or sent
 * straight to JS as an event. The client id and online state are stored in preferences for
 * PushToolModule to read, and the remaining callbacks do nothing.
 */
package com.other.push.getui;

import android.content.Context;
import android.util.Log;

import com.sydanex.tools.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.other.push.MNotification;
import com.other.push.MPushManager;
import com.other.push.PushToolModule;

import java.util.HashMap;
import java.util.Map;

public class IntentService extends GTIntentService {
    private static final String TAG = "GetuiSdkDemo";
    private static int cnt;

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * Receives pass-through messages: shows a notification or forwards the data to JS
     * */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
            String taskid = msg.getTaskId();
            String messageid = msg.getMessageId();
            byte[] payload = msg.getPayload();
            // Feedback is sent before the payload is checked, so it goes out even for empty or
            // unparseable messages.
            PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
            if (payload == null) {
                    Log.e(TAG, "receiver payload = null");
            } else {
                String data = new String(payload);
                Log.d(TAG, "receiver payload = " + data);
                try {
                    Gson gson = new Gson();
                    // A payload that is not a JSON object throws here and is only logged by the
                    // catch below.
                    Map<String, String> retMap = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {}.getType());
                    // Only the exact string "true" under isShow leads to a notification. Any other
                    // value, or a missing key, sends the map to JS instead.
                    if("true".equals(retMap.get("isShow"))){
                        // A message id that contains an underscore suppresses the local
                        // notification, and such a message is not forwarded to JS either.
                        if(messageid==null||(!messageid.contains("_"))){
                            // The id is the millisecond clock cast to int, which keeps its low 32
                            // bits, so separate messages normally get separate notifications.
                            MNotification.build(new MNotification.NotificationData((int)System.currentTimeMillis(), retMap));
                        }
                    }else{
                        MPushManager.sendPushNotification(retMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
    }

    /**
     * Stores the received client id
     * */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // A null id is always written. A non-null id is written only when it differs from the
        // stored value.
        if (clientid == null || !clientid.equals(PreferenceUtil.getInstance().getStringPreference(PushToolModule.PF_CLIENTID))) {
            PreferenceUtil.getInstance().setStringPreference(PushToolModule.PF_CLIENTID, clientid);
        }
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        PreferenceUtil.getInstance().setBooleanPreference(PushToolModule.PF_PUSH_ONLINESTATE, online);
    }

}

// Stand-in for Getui's PushManager (a push service, not to be had here). initialize starts the
// app's push service and gives this client an id, made here and kept; once both the SDK is
// initialized and the app's GTIntentService registered, the id and the online state reach that
// service as on Android, by starting it with an intent.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String mClientId;
    private Class<?> mIntentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushService) {
        context.startService(new Intent(context, pushService));
        if (mClientId == null) {
            mClientId = UUID.randomUUID().toString().replace("-", "");
        }
        deliver(context);
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
        mIntentService = intentService;
        deliver(context);
    }

    private void deliver(Context context) {
        if (mClientId != null && mIntentService != null) {
            context.startService(new Intent(context, mIntentService)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, mClientId)
                    .putExtra(GTIntentService.EXTRA_ONLINE, true));
        }
    }

    public String getClientid(Context context) {
        return mClientId;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        Log.i("PushManager", "feedback " + taskId + "/" + messageId + ": " + actionId);
        return true;
    }
}

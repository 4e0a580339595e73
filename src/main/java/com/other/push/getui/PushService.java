package com.other.push.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's push service, which MPushManager hands to the Getui SDK to run its connection in.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

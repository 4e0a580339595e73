/*
 * Turns a push payload into a system notification whose tap opens MainActivity with the payload
 * attached. build reads the title and body from the payload map, picks an icon, and puts the
 * NotificationData into the launch intent. MPushManager.processExtraData later reads the id and
 * the data back from that intent. The notification id is used both as the PendingIntent request
 * code and as the notify id, so one id maps to one shown notification.
 */
package com.other.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;

import com.sydanex.MainActivity;
import com.sydanex.MainApplication;
import com.sydanex.R;

import java.io.Serializable;
import java.util.Map;

public class MNotification implements Serializable {
    public final static String DATA = "PUSH_DATA";
    public final static String NOTIFICATION_ID = "Notification_Id";

    public static void build(MNotification.NotificationData data) {
        Map<String, String> retMap = data.getRetMap();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MainApplication.ins());
        // Uses the application's own icon when its ApplicationInfo is available, otherwise the
        // launcher mipmap. The same resource feeds both the small and the large icon.
        if(MainApplication.ins().getMApplicationInfo()!=null){
            int ico = MainApplication.ins().getMApplicationInfo().icon;
            builder.setSmallIcon(ico);
            builder.setLargeIcon(BitmapFactory.decodeResource(MainApplication.ins().getResources(), ico));
        }else{
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(MainApplication.ins().getResources(), R.mipmap.ic_launcher));
        }
        builder.setContentTitle(retMap.get("title"));
        builder.setContentText(retMap.get("body"));
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        builder.setVibrate(new long[]{300L,100L,300L,100L});
        builder.setAutoCancel(true);


        Intent intent = new Intent(MainApplication.ins(),MainActivity.class);
        Bundle bundle= new Bundle();
        bundle.putSerializable(MNotification.DATA,data);
        // The id goes in as a plain int extra, so the receiver can test it against a default of -1
        // before touching the serialized data.
        intent.putExtra(MNotification.NOTIFICATION_ID,data.getId());
        intent.putExtras(bundle);

        // The notification id as request code gives each notification its own PendingIntent, so a
        // tap opens the data of the notification tapped.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(MainApplication.ins(), data.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(mainPendingIntent);

        NotificationManager notificationManager = (NotificationManager) MainApplication.ins().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification instead of adding
        // another.
        notificationManager.notify(data.getId(), builder.build());
    }

    /**
     * Serializable so build can put it in a Bundle. The map is held by reference, not copied.
     */
    public static class NotificationData implements Serializable{

        private int id;
        private Map<String, String> retMap;

        public int getId() {
            return id;
        }

        public Map<String, String> getRetMap() {
            return retMap;
        }

        public NotificationData(int id, Map<String, String> retMap) {
            this.id = id;
            this.retMap = retMap;
        }
    }
}

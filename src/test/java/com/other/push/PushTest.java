/*
 * Exercises the push flow from MainActivity's start: the push service starting after the
 * permission result, the client id and online state reaching the PushTool module, and pass-through
 * messages becoming notifications or JS events. Messages are fed straight into
 * IntentService.onReceiveMessageData. Notifications are read back from the shadow
 * NotificationManager, whose tap intents carry the parsed payload.
 */
package com.other.push;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.facebook.react.bridge.Callback;
import com.igexin.sdk.message.GTTransmitMessage;
import com.other.push.getui.IntentService;
import com.other.push.getui.PushService;
import com.sydanex.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    private static ActivityController<MainActivity> start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Runs a module method that takes a Callback and returns the single argument it passed back.
     * The holder array lets the lambda store the arguments, and the length check fails if the
     * callback got anything but one.
     */
    private static Object call(Consumer<Callback> method) {
        Object[][] args = new Object[1][];
        method.accept(a -> args[0] = a);
        assertEquals(1, args[0].length);
        return args[0][0];
    }

    private static PushToolModule pushTool() {
        return (PushToolModule) MainApplication.ins().getReactNativeHost().getNativeModules().get("PushTool");
    }

    private static List<Object[]> events() {
        return MainApplication.ins().getReactContext().getEmittedEvents();
    }

    private static Intent tapIntent(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static Map<String, String> data(Intent tap) {
        return ((MNotification.NotificationData) tap.getSerializableExtra(MNotification.DATA)).getRetMap();
    }

    /**
     * Creates a fresh IntentService and delivers the payload bytes as a transmitted message with
     * task id t1 and the given message id.
     */
    private static void receive(String messageId, String payload) {
        IntentService s = Robolectric.buildService(IntentService.class).create().get();
        s.onReceiveMessageData(s, new GTTransmitMessage("t1", messageId, payload.getBytes()));
    }

    private static boolean isPushService(Intent i) {
        return i.getComponent().getClassName().equals(PushService.class.getName());
    }

    private List<Intent> startedServices() {
        List<Intent> started = new ArrayList<>();
        // Drains the shadow's queue of started services, so each call sees only the services
        // started since the last drain.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i);
        return started;
    }

    @Test
    public void pushStartsAfterPermissionResultAndStoresClientId() {
        // Robolectric's PackageManager grants whatever the app requests: drop the two to miss them
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = Arrays.stream(info.requestedPermissions)
                .filter(p -> !p.equals(WRITE_EXTERNAL_STORAGE) && !p.equals(READ_PHONE_STATE)).toArray(String[]::new);
        // With both permissions missing, start must ask for them under code 0 and hold back the
        // push service until the result arrives.
        MainActivity activity = start(null).get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE}, request.requestedPermissions);
        assertTrue(startedServices().stream().noneMatch(PushTest::isPushService));

        // Once both are granted, the push service starts first, and the last started service is an
        // IntentService intent carrying the client id. Running that intent stores the id, which
        // PushToolModule and MPushManager must then both return.
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        List<Intent> started = startedServices();
        assertTrue(isPushService(started.get(0)));
        Intent toIntentService = started.get(started.size() - 1);
        assertEquals(IntentService.class.getName(), toIntentService.getComponent().getClassName());
        Robolectric.buildService(IntentService.class, toIntentService).create().startCommand(0, 1);
        String clientId = toIntentService.getStringExtra("clientid");
        assertNotNull(clientId);
        assertEquals(clientId, call(pushTool()::getGetuiClientId));
        assertEquals(clientId, MPushManager.getCid());
    }

    @Test
    public void onlineStateIsStored() {
        start(null);
        IntentService s = Robolectric.buildService(IntentService.class).create().get();
        // Writes false and then true, so both values must really be stored, not merely match a
        // default.
        for (boolean online : new boolean[]{false, true}) {
            s.onReceiveOnlineState(s, online);
            assertEquals(online, call(pushTool()::getOnlineState));
        }
    }

    @Test
    public void passThroughMessageShowsNotificationOrGoesToJs() {
        start(null);
        receive("m1", "{\"isShow\":\"true\",\"title\":\"Bill\",\"body\":\"Due today\"}");
        // Each received message must log a feedback line naming its task and message id.
        assertTrue(ShadowLog.getLogsForTag("PushManager").stream().anyMatch(l -> l.msg.equals("feedback t1/m1: 90001")));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Bill", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Due today", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = tapIntent(n);
        // The tap intent's NOTIFICATION_ID must find this same notification, and its DATA extra
        // holds the whole payload as strings.
        assertSame(n, shadowOf(nm).getNotification(tap.getIntExtra(MNotification.NOTIFICATION_ID, -1)));
        assertEquals(Map.of("isShow", "true", "title", "Bill", "body", "Due today"), data(tap));
        assertTrue(events().isEmpty());

        // isShow false goes to JS as one EVENT_PUSH event with its map. A payload holding a nested
        // object yields neither an event nor a notification.
        receive("m2", "{\"type\":\"2\",\"isShow\":\"false\"}");
        receive("m3", "{\"a\":{\"b\":\"c\"}}");
        assertEquals(1, events().size());
        assertEquals(PushToolModule.EVENT_PUSH, events().get(0)[0]);
        assertEquals(Map.of("type", "2", "isShow", "false"), events().get(0)[1]);
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void notificationTapStoresDataOnceAndTellsJs() {
        start(null);
        receive("m1", "{\"isShow\":\"true\",\"title\":\"Bill\",\"body\":\"Due\"}");
        Intent tap = tapIntent(shadowOf(nm).getAllNotifications().get(0));
        // Opening from the tap adds applicationState 1 to the stored data.
        Map<String, Object> expected = Map.of("isShow", "true", "title", "Bill", "body", "Due", "applicationState", 1);
        ActivityController<MainActivity> controller = start(tap);
        // Runs twice, the second time through newIntent, so a fresh start and a running activity
        // must both emit EVENT_PUSH with a null body and store the data. The first read returns
        // that data and clears it.
        for (int round = 0; round < 2; round++) {
            assertArrayEquals(new Object[]{PushToolModule.EVENT_PUSH, null}, events().get(events().size() - 1));
            assertEquals(expected, call(pushTool()::getPushNotificationData));
            assertNull(call(pushTool()::getPushNotificationData));
            controller.newIntent(tap);
        }
    }

    @Test
    public void eachNotificationOpensWithItsOwnData() throws InterruptedException {
        start(null);
        receive("m1", "{\"isShow\":\"true\",\"title\":\"first\"}");
        // Waits 2 ms between the messages so they arrive at distinct clock times. The loop then
        // requires each notification's tap intent to carry its own title and id.
        Thread.sleep(2);
        receive("m2", "{\"isShow\":\"true\",\"title\":\"second\"}");
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(2, shown.size());
        for (Notification n : shown) {
            Intent tap = tapIntent(n);
            assertEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString(), data(tap).get("title"));
            assertSame(n, shadowOf(nm).getNotification(tap.getIntExtra(MNotification.NOTIFICATION_ID, -1)));
        }
    }
}

/*
 * Checks what MainActivity's start sets up in MainApplication's React Native host: the component,
 * the bundle path, the native module set, the push service start and the splash dialog. It also
 * checks RNTool's constants and the rule that chooses a downloaded bundle over the built-in one.
 */
package com.sydanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.facebook.react.ReactNativeHost;
import com.other.push.getui.PushService;
import com.other.splashscreen.SplashScreenModule;
import com.sydanex.module.RNToolModule;
import com.sydanex.tools.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Runs the activity through setup and returns the host. Later tests call this repeatedly and
     * expect the bundle choice to follow the latest stored state.
     */
    static ReactNativeHost start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return MainApplication.ins().getReactNativeHost();
    }

    @Test
    public void startRunsSydanexBundleWithModulesPushAndSplash() {
        // This log line must already exist before any activity starts, so application creation
        // alone writes it.
        assertTrue(ShadowLog.getLogsForTag("GrowingIO").stream().anyMatch(l -> l.msg.equals("started on channel sydanex")));
        ReactNativeHost host = start();
        assertEquals("Sydanex", host.getComponent());
        assertEquals(ReactNativeHost.BUILT_IN_BUNDLE, host.getBundle());
        assertEquals(Set.of("RNTool", "PushTool", "SplashScreen"), host.getNativeModules().keySet());
        assertEquals(PushService.class.getName(),
                shadowOf(MainApplication.ins()).getNextStartedService().getComponent().getClassName());
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        ((SplashScreenModule) host.getNativeModules().get("SplashScreen")).hide();
        // hide() takes effect through the main looper, which must be idled before the dialog reads
        // as dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isShowing());
    }

    @Test
    public void rnToolConstants() throws Exception {
        RNToolModule rnTool = (RNToolModule) start().getNativeModules().get("RNTool");
        assertEquals(Map.of("hostType", "1", "appName", "Sydanex", "appType", "1", "appVersion", "1.2.2",
                "appVersionCode", "9", "wechatId", Init.ONLINE_WEIXIN_ID), rnTool.getConstants());
        // netType is private, so reflection sets it to "0", and wechatId must then switch to the
        // offline id.
        Field netType = MainApplication.class.getDeclaredField("netType");
        netType.setAccessible(true);
        netType.set(MainApplication.ins(), "0");
        assertEquals(Init.OFFLINE_WEIXIN_ID, rnTool.getConstants().get("wechatId"));
    }

    @Test
    public void hotUpdateBundleOnlyWithFileAndStoredInstalledCode() throws Exception {
        RNToolModule rnTool = (RNToolModule) start().getNativeModules().get("RNTool");
        // Stores 9, the app's own version code. The built-in bundle is still used while
        // main.jsbundle is absent.
        rnTool.saveAppVersionCode4Js(9);
        assertEquals(ReactNativeHost.BUILT_IN_BUNDLE, start().getBundle());
        File bundle = new File(Files.getDiskFileDir(), "main.jsbundle");
        assertTrue(bundle.createNewFile());
        assertEquals(bundle.getAbsolutePath(), start().getBundle());
        // A stored 8 no longer matches the installed 9, so the file is ignored even though it
        // exists.
        rnTool.saveAppVersionCode4Js(8);
        assertEquals(ReactNativeHost.BUILT_IN_BUNDLE, start().getBundle());
    }
}

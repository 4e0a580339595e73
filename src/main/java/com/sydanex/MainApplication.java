/*
 * Application singleton that hosts React Native, starts GrowingIO tracking and serves as a shared
 * holder reached through the static ins(). The ReactNativeHost loads the JS bundle from the
 * location HUpdateManager gives and registers the native packages, including RNJavaReactPackage.
 * Other code stores the React context with setReactContext, after which sendEvent emits device
 * events to JS. Package and application info are fetched lazily and cached. Push notification data
 * is held until the next getPushNotificationData call takes it.
 */
package com.sydanex;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.horcrux.svg.SvgPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.lwansbrough.RCTCamera.RCTCameraPackage;
import com.other.update.HUpdateManager;
import com.psykar.cookiemanager.CookieManagerPackage;
import com.rnfs.RNFSPackage;
import com.rnziparchive.RNZipArchivePackage;
import com.theweflex.react.WeChatPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private static MainApplication appInstance;
    private String netType;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support such as the dev menu is enabled only in debug builds, and DEBUG is
            // false in this build.
            return BuildConfig.DEBUG;
        }

        @Override
        protected String getJSBundleFile() {
            // The bundle location is whatever HUpdateManager.getBundleUrl returns; a null return
            // makes React Native fall back to the bundle packaged in the app's assets.
            return HUpdateManager.getBundleUrl();
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new RCTCameraPackage(),
                    new SvgPackage(),
                    new RNDeviceInfo(),
                    new RNZipArchivePackage(),
                    new CookieManagerPackage(),
                    new RNFSPackage(),
                    new WeChatPackage(),
                    new RNJavaReactPackage()
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first in onCreate, so ins() returns null until the Application has been
        // created.
        appInstance = this;

        // SoLoader must be initialised before React Native loads its native libraries.
        SoLoader.init(this, false);

        // The channel reported to GrowingIO comes from the strKey string resource.
        GrowingIO.startWithConfiguration(this, new Configuration()
                .useID()
                .trackAllFragments()
                .setChannel(getResources().getString(R.string.strKey)));
    }

    // 获取实例
    public static MainApplication ins() {
        return appInstance;
    }

    // RN上下文
    private ReactApplicationContext reactContext = null;

    // RN上下文
    public ReactApplicationContext getReactContext() {
        return reactContext;
    }

    public void setReactContext(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    // ==================================== JS发送通知 ==================================== //
    // 发送通知
    public void sendEvent(String eventName, @Nullable Object params) {
        sendEvent(reactContext, eventName, params);
    }

    // 发送通知
    private void sendEvent(ReactContext rContext, String eventName, @Nullable Object params) {
        // If no context has been stored yet, the event is dropped rather than queued, so JS never
        // receives it.
        if (rContext != null) rContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    // ==================================== pacakge ==================================== //
    private PackageInfo packageInfo = null;

    public PackageInfo getPackageInfo() {
        // Cached after the first successful lookup; on NameNotFoundException the field stays null
        // and the next call tries again.
        if (packageInfo == null) {
            try {
                packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return packageInfo;
    }

    // ==================================== application ==================================== //
    private ApplicationInfo mApplicationInfo = null;

    public ApplicationInfo getMApplicationInfo() {
        if (mApplicationInfo == null) {
            try {
                // Fills the shared packageInfo cache as well, so a later getPackageInfo call
                // reuses this lookup.
                if (packageInfo == null) packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);

                mApplicationInfo = getPackageManager().getApplicationInfo(packageInfo.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return mApplicationInfo;
    }


    public String getApplicationName() {
        return (String) getPackageManager().getApplicationLabel(getMApplicationInfo());
    }

    // 网络类型
    public String getNetType() {
        // Read from the netType resource on first use and cached; while the cached value is empty
        // the resource is read again on each call.
        if (TextUtils.isEmpty(netType)) netType = getResources().getString(R.string.netType);
        return netType;
    }

    // ==================================== push ==================================== //
    // 通知
    public static final String DATA = "data";
    public static final String TYPE = "type";
    public static final String TYPE_NAME = "typeName";

    private WritableMap pushNotificationData = null;

    public WritableMap getPushNotificationData() {
        // The data is handed out once: this call clears the field, so a second call returns null
        // until setPushNotificationData runs again.
        WritableMap notificationData = pushNotificationData;
        pushNotificationData = null;
        return notificationData;
    }

    public void setPushNotificationData(WritableMap notificationData) {
        pushNotificationData = notificationData;
    }
}

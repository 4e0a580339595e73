/*
 * Native module exposed to JavaScript as "RNTool" that supplies app constants and a few actions.
 * getConstants gathers the net type, app name and type, version name and code, and the WeChat id
 * into a map that React Native passes to JS. Most other methods forward to HUpdateManager,
 * UpdateManager or GrowingIO. saveImageWithURL instead downloads an image on a new thread, writes
 * it as a PNG under the camera folder of external storage and reports the outcome through a
 * callback.
 */
package com.sydanex.module;

import android.graphics.Bitmap;
import android.os.Environment;

import com.sydanex.BuildConfig;
import com.sydanex.Init;
import com.sydanex.MainApplication;
import com.sydanex.R;
import com.sydanex.tools.Files;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.growingio.android.sdk.collection.GrowingIO;
import com.other.update.HUpdateManager;
import com.other.update.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RNToolModule extends ReactContextBaseJavaModule {

    private String appType;

    public RNToolModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);

        // Read once at construction, unlike hostType, which getConstants reads from its resource
        // on each call.
        appType = reactApplicationContext.getResources().getString(R.string.appType);
    }

    @Override
    public String getName() {
        return "RNTool";
    }

    @Override
    public Map<String, Object> getConstants() {
        // Same netType resource that MainApplication.getNetType caches, read here directly.
        String hostType = getReactApplicationContext().getResources().getString(R.string.netType);
        String appName = MainApplication.ins().getApplicationName();
        String appVersion = BuildConfig.VERSION_NAME;
        // Sent to JS as a string, so version code 9 arrives as "9".
        String appVersionCode = BuildConfig.VERSION_CODE + "";

        Map<String, Object> constants = new HashMap<>();
        constants.put("hostType", hostType);
        constants.put("appName", appName);
        constants.put("appType", appType);
        constants.put("appVersion", appVersion);
        constants.put("appVersionCode", appVersionCode);
        constants.put("wechatId", Init.getWeixinId());

        return constants;
    }

    @ReactMethod
    public void saveAppVersionCode4Js(Integer versionCode) {
        // 保存versionCode
        HUpdateManager.setVersionCode(versionCode);
    }

    /***********安卓检测版本更新************/
    @ReactMethod
    public void androidUpdate(String downLoadUrl) {
        UpdateManager.start(downLoadUrl);
    }

    /***********保存图片************/
    private static final String ALBUM_PATH = "/DCIM/Camera/";// 相机胶卷的路径

    // RN保存图片
    @ReactMethod
    public void saveImageWithURL(final String imageURL, final Callback callback) {
        // Download and file writes block, so they run on a separate thread, and the callback is
        // invoked from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder returnVal = new StringBuilder("已保存到");
                try {
                    String path = "";
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // 获取手机外部存储卡的目录
                        File sdCardDir = Environment.getExternalStorageDirectory();

                        // The name is the current time in milliseconds, so each save gets a new
                        // file unless two saves fall in the same millisecond.
                        File file = new File(sdCardDir, ALBUM_PATH + Calendar.getInstance().getTimeInMillis() + ".png");
                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();

                        // 将图片下载到路径中
                        Bitmap bt = Files.getNetWorkBitmap(imageURL);

                        // 打开文件输出流
                        FileOutputStream fos = new FileOutputStream(file);
                        // PNG is lossless, so the quality value of 100 has no effect.
                        bt.compress(Bitmap.CompressFormat.PNG, 100, fos);

                        // 发送图片
                        Files.sendImgOk(getReactApplicationContext(), file);

                        // 关闭文件输出流
                        fos.flush();
                        fos.close();

                        path = file.getAbsolutePath();
                    } else {
                        // Nothing is saved when storage is not mounted.
                        callback.invoke("保存失败");
                        return;
                    }
                    returnVal.append(path);

                    // Success passes false as the first argument and then the message with the
                    // absolute path appended; failure passes only the message, so JS can treat the
                    // first argument as the error.
                    callback.invoke(false, returnVal.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the download, file creation or writing ends here with the
                    // same single-argument failure message as the unmounted case.
                    callback.invoke("保存失败");
                }
            }
        }).start();
    }

    // GrowingIO
    @ReactMethod
    public void setUserId(String userId) {
        GrowingIO.getInstance().setUserId(userId);
    }

    @ReactMethod
    public void clearUserId() {
        GrowingIO.getInstance().clearUserId();
    }
}

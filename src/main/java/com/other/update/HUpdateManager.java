/*
 * Decides whether a downloaded JS bundle may be loaded by comparing the app version code saved
 * with it to the installed version code.
 */
package com.other.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sydanex.MainApplication;
import com.sydanex.tools.Files;
import com.sydanex.tools.PreferenceUtil;

import java.io.File;

public class HUpdateManager {

    public final static String SAVE_APP_VERSION_CODE = "saveAppVersionCode";

    /**
     * Stored under SAVE_APP_VERSION_CODE. The read side defaults to 0 when nothing was saved.
     */
    public static void setVersionCode(Integer vc){
        PreferenceUtil.getInstance().setIntegerPreference(SAVE_APP_VERSION_CODE,vc);
    }
    public static int getVersionCode(){
        return PreferenceUtil.getInstance().getIntegerPreference(SAVE_APP_VERSION_CODE,0);
    }

    /** Returns the downloaded bundle path if it matches the installed app version, else null */
    public static String getBundleUrl() {
        File localBundle = new File(Files.getDiskFileDir()+"/main.jsbundle");
        // For example, a saved code of 12 with an installed code of 12 yields the bundle path.
        // Installing code 13 makes this return null until 13 is saved.
        if (localBundle.exists()&&HUpdateManager.getVersionCode()==getVersionCode(MainApplication.ins())) {
            return localBundle.getAbsolutePath();
        }else{
            return null;
        }
    }

    /**
     * This private overload reads the installed package's versionCode, and returns 0 if the
     * package lookup fails.
     */
    private static int getVersionCode(Context context){
        PackageInfo pInfo = null;
        int versionCode = 0;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}

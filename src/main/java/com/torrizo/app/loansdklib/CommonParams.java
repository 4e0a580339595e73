/*
 * Holds SDK-wide static values. init fills the context, package and version from the host, and
 * other code sets the credentials and the last location directly. buildCommonParams copies the
 * platform, version, package and location into a new map for each request. init must run first, or
 * app_version and package are null.
 */
package com.torrizo.app.loansdklib;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * SDK-wide values: the host app's context and version, the caller's credentials and the last
 * location. Every request carries the common parameters built from them.
 */
public class CommonParams {

    public static Context appContext;
    public static String appVersion;
    public static String basePackage;

    public static String appKey;
    public static String appSecret;
    public static String tpUserId;
    public static String accessToken;

    public static String city;
    public static double latitude;
    public static double longitude;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        basePackage = appContext.getPackageName();
        try {
            // If the package is not found, appVersion stays null and only the stack trace records
            // it.
            appVersion = appContext.getPackageManager().getPackageInfo(basePackage, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static HashMap<String, String> buildCommonParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("platform", "android");
        params.put("app_version", appVersion);
        params.put("package", basePackage);
        params.put("city", city);
        // Unset coordinates are sent as "0.0", and an unset city as a null value.
        params.put("lat", String.valueOf(latitude));
        params.put("lon", String.valueOf(longitude));
        return params;
    }
}

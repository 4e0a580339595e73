package com.torrizo.app.loansdklib.util;

import com.torrizo.app.loansdklib.CommonParams;

/**
 * Looks the SDK's resources up by name in the package that the host app gives at init, so the
 * SDK needs no R of its own.
 */
public class ResourceUtils {

    private static String packageName;

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static int getResourceId(String type, String name) {
        return CommonParams.appContext.getResources().getIdentifier(name, type, packageName);
    }
}

package com.torrizo.app.loansdklib.util;

import android.content.Context;

public class PageTracker {

    /**
     * Reports a page that the SDK's web container opens.
     */
    public static void trackPage(Context context, String url) {
        Logger.info("PageTracker", context.getClass().getSimpleName() + " opens " + url);
    }
}

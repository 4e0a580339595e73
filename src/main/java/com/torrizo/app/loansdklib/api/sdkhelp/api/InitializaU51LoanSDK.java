/*
 * Sets up the loan SDK and fetches its access token. initLoanSDK stores shared state: it hands the
 * context to CommonParams, registers the location client with U51LocationClientManager, and sets
 * the resource package name. requestAccessToken stores the app key, secret and user id in
 * CommonParams. It then sends a PUT request on a new thread, parses the JSON reply with Gson into
 * AuthResponse, and reports to SDKCallback. Result callbacks run on that background thread, but
 * the empty-argument error is reported on the caller's thread.
 */
package com.torrizo.app.loansdklib.api.sdkhelp.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrizo.app.loansdklib.CommonParams;
import com.torrizo.app.loansdklib.net.RequestHelper;
import com.torrizo.app.loansdklib.api.sdkhelp.model.AuthResponse;
import com.torrizo.app.loansdklib.location.U51LocationClient;
import com.torrizo.app.loansdklib.location.U51LocationClientManager;
import com.torrizo.app.loansdklib.util.ResourceUtils;
import com.torrizo.app.loansdklib.util.UrlBuilder;

public class InitializaU51LoanSDK {

    /**
     * 初始化
     */
    public static void initLoanSDK(final Context context, final U51LocationClient locationClient) {
        // Falls back to the SDK's own package as the resource package name.
        initLoanSDK(context, locationClient, "com.torrizo.app.loansdklib");
    }

    /**
     * 初始化
     */
    public static void initLoanSDK(final Context context, final U51LocationClient locationClient, final String packageName) {
        CommonParams.init(context);
        //初始化定位
        U51LocationClientManager.getInstance().init(locationClient);
        ResourceUtils.setPackageName(packageName);
    }

    /**
     * 请求AccessToken
     */
    public static void requestAccessToken(String appKey, String appSecret, String tp_userid, final SDKCallback callback) {
        // The three values are stored even when the check below rejects them, so an empty argument
        // overwrites an earlier value.
        CommonParams.appKey = appKey;
        CommonParams.appSecret = appSecret;
        CommonParams.tpUserId = tp_userid;
        // Any empty argument fails at once with code -1 and sends no request; with a null callback
        // the failure is silent.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(tp_userid)) {
            if (callback != null) {
                callback.error(-1, "参数有空值");
            }
            return;
        }
        // The user id fills the {tp_userid} placeholder in the endpoint path.
        final String url = UrlBuilder.build("https://api.example/sdk/v1/auth/post/{tp_userid}", tp_userid);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The call returns the reply as a string, which is parsed below; it runs here, off
                // the caller's thread.
                String responseStr = RequestHelper.put(url, null, null);
                AuthResponse response = null;
                // Parse failures are swallowed and leave response null, so a bad reply is reported
                // like no reply, with code -1.
                try {
                    response = new Gson().fromJson(responseStr, AuthResponse.class);
                } catch (Exception e) {
                }
                if (callback != null) {
                    if (response == null) {
                        callback.error(-1, "服务器无响应或返回值有误");
                    } else {
                        // Success needs both code 0 and a result object. The access token is kept
                        // in CommonParams.accessToken before the callback runs.
                        if (response.getCode() == 0 && response.getResult() != null) {
                            CommonParams.accessToken = response.getResult().getAccessToken();
                            String entry = response.getResult().getEntry();
                            callback.success(CommonParams.accessToken, entry);
                        } else {
                            // The server's code and msg pass through unchanged; a reply with code
                            // 0 but no result also lands here as error(0, msg).
                            callback.error(response.getCode(), response.getMsg());
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * For each requestAccessToken call with a non-null callback, exactly one of these two methods
     * is called.
     */
    public interface SDKCallback {

        void success(String access_token, String entry);

        void error(int errorCode, String msg);

    }

}

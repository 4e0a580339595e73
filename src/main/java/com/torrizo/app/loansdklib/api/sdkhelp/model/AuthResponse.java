/*
 * Gson model of the auth reply: a numeric code, a message, and a nested result holding the access
 * token and an entry value. Only deserialization fills the fields, since there are no setters. A
 * reply with no code key leaves code at 0.
 */
package com.torrizo.app.loansdklib.api.sdkhelp.model;

import com.google.gson.annotations.SerializedName;

public class AuthResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("result")
    private AuthResult result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AuthResult getResult() {
        return result;
    }

    public static class AuthResult {
        /**
         * Read from the JSON key "u51_entry", not "entry".
         */
        @SerializedName("u51_entry")
        private String entry;
        @SerializedName("access_token")
        private String accessToken;

        public String getEntry() {
            return entry;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}

/*
 * Builds the JSON strings handed back to pages, each with an int code, a msg that is never null
 * and one payload under a caller-chosen key. The nested overload wraps the payload in an inner
 * object, then goes through the flat builder.
 */
package com.torrizo.app.loansdklib.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answers that the pages get: {"code":…,"msg":…,"<key>":data}.
 */
public class JsResponseBuilder {

    public static String buildResponse(int code, String msg, String key, Object data) {
        JSONObject response = new JSONObject();
        try {
            response.put("code", code);
            response.put("msg", msg == null ? "" : msg);
            // A null payload becomes JSONObject.NULL, so the key stays present and serializes as
            // null; a plain put of null would drop the key instead.
            response.put(key, data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response.toString();
    }

    /**
     * The data nested under key, then innerKey.
     */
    public static String buildResponse(int code, String msg, String key, String innerKey, Object data) {
        JSONObject inner = new JSONObject();
        try {
            inner.put(innerKey, data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildResponse(code, msg, key, inner);
    }

    public static String buildResponseWithMessage(int code, String message, String key, String data) {
        return buildResponse(code, message, key, data);
    }
}

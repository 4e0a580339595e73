/*
 * Wraps HttpClientUtil for callers: every request URL gets the common parameters from CommonParams
 * appended by UrlBuilder, and every request except upload carries signed identity headers from
 * buildHeaders. GET requests put their extra parameters in the query string, while POST and PUT
 * send them in the body. The String-returning methods catch any exception and return null, so a
 * failure and a missing response both appear as null; upload returns a parsed JsonResponse or
 * null.
 */
package com.torrizo.app.loansdklib.net;

import android.util.Log;

import com.torrizo.app.loansdklib.CommonParams;
import com.torrizo.app.loansdklib.contact.JsonResponse;
import com.torrizo.app.loansdklib.util.Logger;
import com.torrizo.app.loansdklib.util.Signer;
import com.torrizo.app.loansdklib.util.UrlBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class RequestHelper {
    private static final String TAG = RequestHelper.class.getSimpleName();

    /**
     * Plain GET carrying only the signed identity headers.
     */
    public static String get(String url, List<NameValuePair> nvps) {

        return getWithHeaders(url, nvps, null);
    }

    public static String getWithHeaders(String url, List<NameValuePair> nvps,
                                        HashMap<String, String> headers) {
        String result = null;
        String uri = url;
        try {
            uri = buildUrl(url, nvps);
            Logger.log(TAG, "http getRequest url=" + uri);
            result = HttpClientUtil.get(uri, buildHeaders(headers));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logged even on failure, where result is null and uri may still be the bare url if
        // buildUrl threw.
        Logger.log(TAG, "http getRequest response=" + result + "@url=" + uri);
        return result;
    }

    /**
     * Caller headers are copied first and X-Id, X-Tp-UserId and X-Sign are put afterwards, so
     * those three always win over caller values with the same names; a null map yields just the
     * three.
     */
    public static Header[] buildHeaders(HashMap<String, String> headers) {
        HashMap<String, String> params = new HashMap<String, String>();
        if(headers != null){
            params.putAll(headers);
        }
        params.put("X-Id", CommonParams.appKey);

        params.put("X-Tp-UserId", CommonParams.tpUserId);
        long timetamp = System.currentTimeMillis();
        // X-Sign is the signature of the millisecond timestamp joined to the app secret, followed
        // by a comma and the same timestamp; for timestamp 1000 it reads <Signer.sign("1000" +
        // appSecret)>,1000.
        String cipher = Signer.sign(timetamp + CommonParams.appSecret);
        String s = cipher + "," + timetamp;
        params.put("X-Sign", s);
        int i = 0;
        Set<Map.Entry<String, String>> entrySet = params
                .entrySet();
        // Header order follows HashMap iteration and is unspecified; the array is sized to the map
        // so each entry fills one slot.
        Header[] httpHeaders = new Header[entrySet.size()];
        for (Map.Entry<String, String> entry : entrySet) {
            httpHeaders[i] = new BasicHeader(entry.getKey(), entry.getValue());
            i++;
        }
        return httpHeaders;
    }

    /**
     * Adds only the common parameters to url; the POST and PUT helpers use it so their own
     * parameters stay in the request body.
     */
    public static String getPlain(String url) {

        return buildUrl(url, null);
    }

    /**
     * Common parameters go in first, so an nvp with the same name replaces the common value, e.g.
     * a common version=1 and an nvp version=2 leave version=2 in the map passed to UrlBuilder.
     */
    public static String buildUrl(String url, List<NameValuePair> nvps) {
        HashMap<String, String> params = CommonParams.buildCommonParams();
        if (nvps != null) {
            for (NameValuePair nvp : nvps) {
                params.put(nvp.getName(), nvp.getValue());
            }
        }
        return UrlBuilder.build(url, params);
    }

    /**
     * Form POST with no extra headers beyond the signed ones.
     */
    public static String postDefault(String url, List<NameValuePair> nvps) {
        return postForm(url, nvps, null);
    }

    public static String postForm(String url, List<NameValuePair> nvps,
                                  HashMap<String, String> headers) {
        String result = null;
        try {
            result = HttpClientUtil.postForm(getPlain(url), nvps,
                    buildHeaders(headers));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    public static String postStream(String url, HashMap<String, String> headers,
                                    InputStreamEntity inputStreamEntity) {
        String result = null;
        try {
            result = HttpClientUtil.postStream(getPlain(url), buildHeaders(headers), inputStreamEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * apiName is used as a full URL, exactly like url in the other methods.
     */
    public static String put(String apiName, List<NameValuePair> nvps,
                             HashMap<String, String> headers) {

        String result = null;
        try {
            result = HttpClientUtil.put(getPlain(apiName), nvps,
                    buildHeaders(headers));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    public static JsonResponse upload(String url, File file) {
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        String urlPath = getPlain(url);
        Log.d("HTTP", "url:" + urlPath);
        // The file is sent as the single part named file; no signing headers are attached to
        // uploads.
        entity.addPart("file", new FileBody(file));
        String value = null;
        JsonResponse response = null;
        try {
            value = HttpClientUtil.postMultipart(urlPath, entity);
            // A non-200 status leaves value null, which makes this constructor throw; that and any
            // parse error are caught and turn the result into null.
            JSONObject jsonObject = new JSONObject(value);
            response = new JsonResponse();
            response.parse(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }

        // So a JsonResponse is returned only when a 200 body was read and parsed without error.
        if (value != null) {
            return response;
        }

        return null;
    }

    /**
     * Adds Content-Type and Connection: Keep-Alive to the caller's map, modifying it when one is
     * passed, before the signed headers are built.
     */
    public static String postJson(String url, String json, HashMap<String, String> headers) {
        String result = null;
        try {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put("Content-Type", "application/json");
            headers.put("Connection", "Keep-Alive");
            result = HttpClientUtil.postJson(getPlain(url), json, buildHeaders(headers));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

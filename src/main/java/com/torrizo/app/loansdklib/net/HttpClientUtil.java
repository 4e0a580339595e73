/*
 * Builds one shared Apache HttpClient on first use and runs GET, PUT and several kinds of POST
 * through it, each returning the response body as a UTF-8 string or null. getHttpClient configures
 * the client once, with UTF-8 charsets, 30-second connect and read timeouts, a pooled thread-safe
 * connection manager and HostVerifier on the https scheme, and every request method calls it
 * first. Each method returns null when there is no response or no entity, and releases the entity
 * in a finally block so its pooled connection is freed. get alone turns a failed certificate check
 * into a JSON error string; the other methods let exceptions propagate.
 */
package com.torrizo.app.loansdklib.net;

import android.os.Build;
import android.util.Log;

import com.torrizo.app.loansdklib.CommonParams;
import com.torrizo.app.loansdklib.util.Logger;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpClientUtil {
    public static final String TAG = HttpClientUtil.class.getSimpleName();
    /**
     * Created lazily by getHttpClient and reused for every request made through this class.
     */
    private static HttpClient client = null;

    /**
     * Builds a string of the form SampleApp_Client/<appVersion>(<brand>_<model>; Android
     * <release>) from CommonParams and the device build fields; it is read only when the shared
     * client is first built.
     */
    public static String getUserAgent() {
        String appVersion = CommonParams.appVersion;
        String release = Build.VERSION.RELEASE;
        String userAgent = "SampleApp"+"_Client" + "/" + appVersion + "("+Build.BRAND+"_"+Build.MODEL+"; Android " + release + ")";
        Log.d("HTTP", "USER_AGENT:" + userAgent);
        return userAgent;
    }

    /**
     * Synchronized so concurrent first callers cannot build two clients; the settings, including
     * the user agent, are fixed when the client is created and are not refreshed afterwards.
     */
    public static synchronized HttpClient getHttpClient() {
        if (null == client) {
            HttpParams params = new BasicHttpParams();

            HttpProtocolParams.setUserAgent(params, getUserAgent());
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setHttpElementCharset(params,
                    HTTP.UTF_8);
            HttpProtocolParams.setContentCharset(params,
                    HTTP.UTF_8);
            // With expect-continue on, requests with a body first send an Expect: 100-continue
            // header before the body itself.
            HttpProtocolParams.setUseExpectContinue(params, true);

            // Pooled connections are reused without a staleness probe; 30 * 1000 is 30,000 ms,
            // applied both to connecting and to waiting on reads.
            HttpConnectionParams.setStaleCheckingEnabled(params, false);
            HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
            HttpConnectionParams.setSoTimeout(params, 30 * 1000);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));

            SSLSocketFactory sslFactory = null;
            if(sslFactory == null) {
                // The default SSL factory gets HostVerifier as its hostname verifier, so every
                // https connection from this client goes through it.
                sslFactory = SSLSocketFactory.getSocketFactory();
                HostVerifier hostVerifier = new HostVerifier();
                sslFactory.setHostnameVerifier(hostVerifier);
            }
            schemeRegistry.register(new Scheme("https", sslFactory, 443));

            // A thread-safe manager lets several threads share this one client, each leasing its
            // own pooled connection.
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                    params, schemeRegistry);

            client = new DefaultHttpClient(conMgr, params);
        }

        return client;
    }


    /**
     * Sends the given headers with a GET and returns the body text whatever the status code, so a
     * 404 or 500 error page comes back as an ordinary string.
     */
    public static String get(String url, Header[] headers)
            throws IOException {
        final HttpClient client = getHttpClient();
        String value = null;
        HttpEntity entity = null;

        try {
            final HttpGet get = new HttpGet(url);
            get.setHeaders(headers);

            HttpResponse response = client.execute(get);

            if (response == null) {
                return value;
            }

            entity = response.getEntity();
            if (entity == null) {
                return value;
            }

            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                value = EntityUtils.toString(entity, HTTP.UTF_8);
            } else {
                value = EntityUtils.toString(entity, HTTP.UTF_8);
            }

        } catch (SSLPeerUnverifiedException e) {
            // A failed certificate check becomes a JSON string with code 607 and the current time
            // in milliseconds, e.g. time 1000 gives {"code":607, ... ,"time":1000}, so callers
            // parsing JSON get an error object instead of an exception.
            long time = System.currentTimeMillis();
            value = "{\"code\":607,\"msg\":\"SSL验证失败\",\"time\":" + time + "}";
            Logger.d(TAG, Log.getStackTraceString(e));
        } catch (Exception e) {
            // Any other failure is printed and rethrown; the declared IOException suffices because
            // the try block's only checked exceptions are IOExceptions.
            e.printStackTrace();
            throw e;
        } finally {
            if (null != entity) {
                try {
                    // Consuming the entity returns the connection to the pool; an error here is
                    // printed and swallowed so it does not replace the result or the original
                    // exception.
                    entity.consumeContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return value;
    }


    /**
     * Posts params as a UTF-8 URL-encoded form; with null params the POST carries no body. The
     * body text is returned for any status, and exceptions, including certificate failures,
     * propagate to the caller.
     */
    public static String postForm(String url, List<NameValuePair> params,
                                  Header[] headers) throws IOException {
        final HttpClient client = getHttpClient();

        String value = null;
        HttpEntity entity = null;
        try {
            final HttpPost post = new HttpPost(url);
            post.setHeaders(headers);
            if (params != null) {
                post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            }
            final HttpResponse response = client.execute(post);

            if (response == null) {
                return null;
            }

            entity = response.getEntity();
            if (entity == null) {
                return null;
            }

            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                value = EntityUtils.toString(entity, HTTP.UTF_8);
            } else {
                value = EntityUtils.toString(entity, HTTP.UTF_8);
            }
        } finally {
            if (null != entity) {
                try {
                    entity.consumeContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Posts the caller's stream entity as the body after setting its content type to
     * application/gzip with a UTF-8 charset, which changes the passed object; the status code is
     * not checked. A null entity fails with a NullPointerException before anything is sent.
     */
    public static String postStream(String url, Header[] headers,
                                    InputStreamEntity inputStreamEntity) throws IOException {
        final HttpClient client = getHttpClient();

        String value = null;
        HttpEntity entity = null;
        try {
            final HttpPost post = new HttpPost(url);
            post.setHeaders(headers);

            inputStreamEntity.setContentType("application/gzip;charset="
                    + HTTP.UTF_8);
            post.setEntity(inputStreamEntity);

            final HttpResponse response = client.execute(post);

            if (response == null) {
                return null;
            }

            entity = response.getEntity();
            if (entity == null) {
                return null;
            }

            value = EntityUtils.toString(entity, HTTP.UTF_8);
        } finally {
            if (null != entity) {
                try {
                    entity.consumeContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return value;
    }

    /**
     * Same flow as postForm, but with PUT: form-encoded params when present, body text returned
     * for any status.
     */
    public static String put(String url, List<NameValuePair> params,
                             Header[] headers) throws IOException {
        final HttpClient client = getHttpClient();

        String value = null;
        HttpEntity entity = null;
        try {
            final HttpPut put = new HttpPut(url);
            put.setHeaders(headers);
            if (params != null) {
                put.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            }
            final HttpResponse response = client.execute(put);

            if (response == null) {
                return null;
            }

            entity = response.getEntity();
            if (entity == null) {
                return null;
            }

            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                value = EntityUtils.toString(entity, HTTP.UTF_8);
            } else {
                value = EntityUtils.toString(entity, HTTP.UTF_8);
            }
        } finally {
            if (null != entity) {
                try {
                    entity.consumeContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Sends json as a UTF-8 string body typed application/json and returns the response body
     * regardless of status.
     */
    public static String postJson(String url, String json, Header[] headers)
            throws IOException {
        final HttpClient client = getHttpClient();
        String value = null;
        HttpEntity entity = null;
        try {
            final HttpPost post = new HttpPost(url);
            post.setHeaders(headers);
            StringEntity stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentEncoding(HTTP.UTF_8);
            stringEntity.setContentType("application/json");
            post.setEntity(stringEntity);

            HttpResponse response = client.execute(post);

            if (response == null) {
                return null;
            }

            entity = response.getEntity();
            if (entity == null) {
                return null;
            }

            value = EntityUtils.toString(entity, HTTP.UTF_8);
        } finally {
            if (null != entity) {
                try {
                    entity.consumeContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return value;

    }

    /**
     * Posts a multipart entity with no extra headers and returns the body only for status 200; any
     * other status yields null even when the server sent a body.
     */
    public static String postMultipart(String url, MultipartEntity entity)
            throws IOException {
        final HttpClient client = getHttpClient();
        String value = null;
        HttpEntity entityResponse = null;

        try {

            final HttpPost post = new HttpPost(url);

            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            if (response == null) {
                return null;
            }
            entityResponse = response.getEntity();
            if (entityResponse == null) {
                return null;
            }

            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                value = EntityUtils.toString(entityResponse, HTTP.UTF_8);
            }
        } finally {
            if (null != entityResponse) {
                try {
                    // Released on every path that got an entity, including non-200 responses whose
                    // body was never read.
                    entityResponse.consumeContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return value;
    }

}

/*
 * Runs RequestHelper against a loopback HttpServer that records each request's method, URI,
 * headers and body and replies REPLY to every request. next and unsigned take the next recorded
 * request and check it against the common query parameters from CommonParams, plus any extras.
 * next also checks the X-Id, X-Tp-UserId and X-Sign headers. setUp must fill CommonParams before
 * any request, and each test must consume requests in the order it sent them.
 */
package com.torrizo.app.loansdklib.net;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.torrizo.app.loansdklib.CommonParams;
import com.torrizo.app.loansdklib.util.Signer;
import com.torrizo.app.loansdklib.util.UrlBuilder;

import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {
    private static final String REPLY = "{\"code\":0,\"msg\":\"好\"}";
    /**
     * The server's handler thread fills this queue and the test thread drains it, so a blocking
     * queue passes requests between the two threads.
     */
    private final BlockingQueue<Object[]> requests = new LinkedBlockingQueue<>();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        CommonParams.init(RuntimeEnvironment.getApplication());
        CommonParams.appKey = "key-1";
        CommonParams.appSecret = "secret-1";
        CommonParams.tpUserId = "user-1";
        CommonParams.city = "上海";
        CommonParams.latitude = 31.25;
        CommonParams.longitude = 121.5;
        // Port 0 lets the system pick a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            // String.valueOf turns a missing header into the text "null", so startsWith never
            // throws. Gzip bodies are unpacked before they are recorded.
            if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/gzip")) {
                in = new GZIPInputStream(in);
            }
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Slot 0 is the method, 1 the URI, 2 the headers and 3 the body text.
            requests.add(new Object[]{exchange.getRequestMethod(), exchange.getRequestURI(), exchange.getRequestHeaders(), body});
            byte[] reply = REPLY.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            // The length must count bytes, not chars, because 好 takes three bytes in UTF-8.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The next request: checks its method, path, query (common params + extra) and signed headers. */
    private Object[] next(String method, String path, String... extra) throws Exception {
        Object[] r = unsigned(method, path, extra);
        Headers h = (Headers) r[2];
        assertEquals("key-1", h.getFirst("X-Id"));
        assertEquals("user-1", h.getFirst("X-Tp-UserId"));
        // X-Sign holds "signature,timestamp". The signature must equal Signer.sign of the
        // timestamp followed by the app secret.
        String[] sign = h.getFirst("X-Sign").split(",");
        assertEquals(Signer.sign(sign[1] + "secret-1"), sign[0]);
        // The timestamp is in milliseconds and must be within one minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(sign[1])) < 60_000);
        return r;
    }

    /** The next request: checks its method, path and query (common params + extra). */
    private Object[] unsigned(String method, String path, String... extra) throws Exception {
        // Waits up to 30 seconds for a request. A null result means RequestHelper sent nothing.
        Object[] r = requests.poll(30, TimeUnit.SECONDS);
        assertNotNull(r);
        assertEquals(method, r[0]);
        URI uri = (URI) r[1];
        // The raw path is compared, so percent-encoding is checked exactly as the client sent it.
        assertEquals(path, uri.getRawPath());
        Map<String, String> query = new HashMap<>();
        // Every request carries the common parameters, so the raw query is never empty here. Each
        // name and value is percent-decoded before comparing.
        for (String pair : uri.getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        Map<String, String> expected = new HashMap<>();
        // The common pairs go in first, then extra, read as alternating name and value. An extra
        // with a common name would overwrite it.
        for (String[] kv : new String[][]{{"platform", "android", "app_version", "1.2.2", "package",
                "com.sydanex", "city", "上海", "lat", "31.25", "lon", "121.5"}, extra}) {
            for (int i = 0; i < kv.length; i += 2) expected.put(kv[i], kv[i + 1]);
        }
        // Comparing whole maps means no parameter may be missing or added, while order doesn't
        // count.
        assertEquals(expected, query);
        return r;
    }

    @Test
    public void requestsCarrySignedHeadersAndCommonParams() throws Exception {
        // The value holds a space, &, =, / and a non-ASCII character. Getting it back intact shows
        // it was encoded as a single value.
        assertEquals(REPLY, RequestHelper.get(base + "/get",
                Collections.singletonList(new BasicNameValuePair("q", "a b&c=d/上"))));
        next("GET", "/get", "q", "a b&c=d/上");

        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Extra", "e");
        assertEquals(REPLY, RequestHelper.getWithHeaders(base + "/get?x=1", null, headers));
        // A query already on the URL is kept next to the common parameters, and extra headers go
        // out along with the signed ones.
        assertEquals("e", ((Headers) next("GET", "/get", "x", "1")[2]).getFirst("X-Extra"));

        // A PUT with null parameters and no body still carries the common parameters and the
        // signature.
        assertEquals(REPLY, RequestHelper.put(base + "/put", null, null));
        next("PUT", "/put");
    }

    @Test
    public void postsSendTheirBodies() throws Exception {
        assertEquals(REPLY, RequestHelper.postDefault(base + "/form",
                Collections.singletonList(new BasicNameValuePair("n", "张 三&x"))));
        // The form body is URL-encoded in UTF-8, with a space as + and & as %26. The common
        // parameters stay in the query, not the body.
        assertEquals("n=%E5%BC%A0+%E4%B8%89%26x", next("POST", "/form")[3]);

        assertEquals(REPLY, RequestHelper.postJson(base + "/json", "{\"a\":\"上\"}", null));
        Object[] r = next("POST", "/json");
        assertEquals("{\"a\":\"上\"}", r[3]);
        assertEquals("application/json", ((Headers) r[2]).getFirst("Content-Type"));

        // The entity holds gzip bytes, and the recorded body must be the text as it was before
        // compression.
        byte[] gz = GzipUtil.compress("压缩的内容".getBytes(StandardCharsets.UTF_8));
        assertEquals(REPLY, RequestHelper.postStream(base + "/stream", null,
                new InputStreamEntity(new ByteArrayInputStream(gz), gz.length)));
        assertEquals("压缩的内容", next("POST", "/stream")[3]);

        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "file content".getBytes(StandardCharsets.UTF_8));
        // upload returns an object, not text, and its Gson form must equal REPLY.
        assertEquals(REPLY, new Gson().toJson(RequestHelper.upload(base + "/upload", file)));
        Object[] upload = unsigned("POST", "/upload");
        // Uploads still carry the common query parameters but no X-Sign header, which is why
        // unsigned is used here.
        assertNull(((Headers) upload[2]).getFirst("X-Sign"));
        String body = (String) upload[3];
        // The file goes out as a multipart part named file, with its own file name.
        assertTrue(body, body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(body, body.contains("file content"));
        file.delete();
    }

    @Test
    public void placeholderValueIsOneEncodedPathSegment() throws Exception {
        // UrlBuilder fills {id} as one path segment: a space becomes %20, / becomes %2F, + becomes
        // %2B and ? becomes %3F. None of them can split the path or start a query.
        RequestHelper.get(UrlBuilder.build(base + "/u/{id}/x", "a b/c+d?"), null);
        next("GET", "/u/a%20b%2Fc%2Bd%3F/x");
    }

    @Test
    public void hostVerifierGoesByTheCertificateNames() throws Exception {
        HostVerifier verifier = new HostVerifier();
        // A passing check returns silently; a failing one throws SSLException. The arguments are
        // the host, the first name list and the second name list.
        verifier.verify("service.example", new String[]{"service.example"}, null);
        // A wildcard in the second list matches one leading label, so m.backup.example fits
        // *.backup.example.
        verifier.verify("m.backup.example", new String[]{"other.example"}, new String[]{"*.backup.example"});
        verifier.verify("api.example", new String[]{"other.example"}, new String[]{"api.example"});
        // With no matching name in either list, even a host that passed above fails. An exact name
        // doesn't cover its subdomains.
        for (String host : new String[]{"service.example", "www.service.example", "evil.example"}) {
            try {
                verifier.verify(host, new String[]{"other.example"}, null);
                fail(host);
            } catch (SSLException expected) {
            }
        }
    }
}

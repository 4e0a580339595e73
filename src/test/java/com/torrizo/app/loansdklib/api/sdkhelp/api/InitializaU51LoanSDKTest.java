/*
 * Checks that InitializaU51LoanSDK.initLoanSDK fills CommonParams, puts the given location client
 * behind U51LocationClientManager and sets the package used for resource lookups. It then checks
 * that requestAccessToken answers through its callback in four cases: success, a server-side
 * error, a blank parameter and an unreachable server. The second test starts an AuthServer that
 * knows one key/secret pair and asks through ask, which blocks on a latch until either callback
 * method fires. The server is stopped before the last case, so the credentials that worked before
 * must now fail.
 */
package com.torrizo.app.loansdklib.api.sdkhelp.api;

import android.app.Application;

import com.sydanex.R;
import com.torrizo.app.loansdklib.CommonParams;
import com.torrizo.app.loansdklib.location.U51LocationClient;
import com.torrizo.app.loansdklib.location.U51LocationClientManager;
import com.torrizo.app.loansdklib.location.U51LocationResultListener;
import com.torrizo.app.loansdklib.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;
import java.util.concurrent.*;

import authserver.AuthServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InitializaU51LoanSDKTest {
    @Test
    public void initSetsParamsLocationClientAndResourcePackage() {
        // Records every call on the fake client in order. registerLocationListener adds the
        // listener object itself, so the expected list starts with whatever registered.
        final List<Object> calls = new ArrayList<>();
        U51LocationClient client = new U51LocationClient() {
            public void registerLocationListener(U51LocationResultListener l) { calls.add(l); }
            public void start() { calls.add("start"); }
            public void stop() { calls.add("stop"); }
            public void requestLocation() { calls.add("request"); }
        };
        Application app = RuntimeEnvironment.getApplication();
        InitializaU51LoanSDK.initLoanSDK(app, client, "com.sydanex");

        assertSame(app, CommonParams.appContext);
        assertEquals("1.2.2", CommonParams.appVersion);
        assertEquals("com.sydanex", CommonParams.basePackage);
        U51LocationClientManager manager = U51LocationClientManager.getInstance();
        manager.start();
        manager.requestLocation();
        manager.stop();
        // The manager registers itself as the client's listener during init. It then forwards
        // start, request and stop in the order they were called.
        assertEquals(Arrays.asList(manager, "start", "request", "stop"), calls);
        // ResourceUtils looks a resource up by type and name in the package given to initLoanSDK.
        // It must find the same id as the generated constant.
        assertEquals(R.layout.base_web_activity, ResourceUtils.getResourceId("layout", "base_web_activity"));
    }

    private String[] ask(String key, String secret, String user) throws InterruptedException {
        final String[] answer = new String[3];
        final CountDownLatch done = new CountDownLatch(1);
        InitializaU51LoanSDK.requestAccessToken(key, secret, user, into(answer, done));
        // Forcing a collection before waiting means the answer only arrives if what the SDK keeps
        // for the callback keeps it reachable.
        System.gc(); // only the SDK holds the callback now
        // await returns false after 60 seconds without an answer, which fails the test instead of
        // letting it hang.
        assertTrue(done.await(60, TimeUnit.SECONDS));
        return answer;
    }

    /**
     * Success and error both fill the same three slots: the outcome name, then two values, with
     * the error code as a decimal string. Each outcome can then be compared as one array.
     */
    private static InitializaU51LoanSDK.SDKCallback into(final String[] answer, final CountDownLatch done) {
        return new InitializaU51LoanSDK.SDKCallback() {
            public void success(String token, String entry) {
                answer[0] = "success"; answer[1] = token; answer[2] = entry;
                done.countDown();
            }
            public void error(int code, String msg) {
                answer[0] = "error"; answer[1] = String.valueOf(code); answer[2] = msg;
                done.countDown();
            }
        };
    }

    @Test
    public void requestAccessTokenAnswersFromTheServer() throws Exception {
        // A null location client is passed because only the token request is under test.
        InitializaU51LoanSDK.initLoanSDK(RuntimeEnvironment.getApplication(), null, "com.sydanex");
        AuthServer server = AuthServer.start(Collections.singletonMap("app-1", "secret-1"));
        try {
            String[] ok = ask("app-1", "secret-1", "user-7");
            assertEquals("success", ok[0]);
            // The token must be exactly 32 lowercase hex digits. The actual token is the failure
            // message.
            assertTrue(ok[1], ok[1].matches("[0-9a-f]{32}"));
            // The entry URL carries the user id and then the new token. On success the token is
            // also stored in CommonParams.
            assertEquals("https://api.example/sdk/v1/entry?tp_userid=user-7&access_token=" + ok[1], ok[2]);
            assertEquals(ok[1], CommonParams.accessToken);

            // A wrong secret reaches the server, which answers with code 1002 and its
            // signature-error text.
            assertArrayEquals(new String[]{"error", "1002", "签名错误"}, ask("app-1", "wrong", "user-7"));
        } finally {
            server.stop();
        }
        // An empty secret gives -1 with the empty-parameter text. This differs from the
        // no-response text below, even though the server is already stopped.
        assertArrayEquals(new String[]{"error", "-1", "参数有空值"}, ask("app-1", "", "user-7"));
        // With the server stopped, the credentials that succeeded above now give -1 with the
        // no-response text.
        assertArrayEquals(new String[]{"error", "-1", "服务器无响应或返回值有误"}, ask("app-1", "secret-1", "user-7"));
    }
}

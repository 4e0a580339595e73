/*
 * Tests RNToolModule against a local HTTP server: the APK update download ending in an installer
 * intent, saving an image URL to DCIM/Camera with a media-scanner broadcast and a failure message,
 * and user id calls logged under the analytics tag. A fresh MainActivity is set up before each
 * test, and any server that serve started is stopped after it.
 */
package com.sydanex.module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;

import com.sun.net.httpserver.HttpServer;
import com.sydanex.MainActivity;
import com.sydanex.MainApplication;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RNToolModuleTest {
    private HttpServer server;
    private RNToolModule rnTool;
    /**
     * Where saved images are expected; start marks external storage as mounted before each test.
     */
    private final File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");

    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        rnTool = (RNToolModule) MainApplication.ins().getReactNativeHost().getNativeModules().get("RNTool");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    private String serve(byte[] body) throws IOException {
        // Binds to loopback with port 0 so the OS picks a free port, and every path answers 200
        // with the same body.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/f";
    }

    /**
     * Turns the callback into a future and waits up to 30 s, since the answer may come
     * asynchronously. The result is the callback's argument array.
     */
    private Object[] save(String url) throws Exception {
        CompletableFuture<Object[]> result = new CompletableFuture<>();
        rnTool.saveImageWithURL(url, result::complete);
        return result.get(30, TimeUnit.SECONDS);
    }

    @Test
    public void androidUpdateDownloadsApkAndStartsInstaller() throws Exception {
        byte[] apk = "PK apk".getBytes();
        rnTool.androidUpdate(serve(apk));
        Intent install = null;
        // The download is not awaited, so the next started activity is polled every 10 ms, for
        // about 10 s at most.
        for (int i = 0; install == null && i < 1000; i++) {
            Thread.sleep(10);
            install = shadowOf(MainApplication.ins()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void saveImageWithURLSavesPngAndTellsScanner() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = serve(png.toByteArray());
        Object[] result = save(url);
        File saved = new File(camera, camera.list()[0]);
        // Success answers false followed by a message with the saved path. The file's first 8
        // bytes, the PNG signature, must match what was served.
        assertArrayEquals(new Object[]{false, "已保存到" + saved.getAbsolutePath()}, result);
        assertTrue(saved.getName().endsWith(".png"));
        assertArrayEquals(Arrays.copyOf(png.toByteArray(), 8), Arrays.copyOf(Files.readAllBytes(saved.toPath()), 8));
        Intent scan = shadowOf(MainApplication.ins()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        // Once the server is stopped, the download fails and the callback gets only the failure
        // message.
        server.stop(0);
        assertArrayEquals(new Object[]{"保存失败"}, save(url));
    }

    @Test
    public void userIdReachesGrowingIO() {
        rnTool.setUserId("u42");
        rnTool.clearUserId();
        List<String> logs = ShadowLog.getLogsForTag("GrowingIO").stream().map(l -> l.msg).collect(Collectors.toList());
        // Only the last two lines under the tag are checked, because app start writes earlier
        // ones.
        assertEquals(List.of("userId u42", "userId cleared"), logs.subList(logs.size() - 2, logs.size()));
    }
}

/*
 * Drives LoanWebActivity, opened with a title, an entry URL and a from-type, through what
 * BaseWebActivity gives it: load errors and retry, back handling, JS alert and geolocation
 * dialogs, and photo selection from album or camera with an optional crop. It also covers activity
 * results and file choosers, a pay result read on resume, outside links and downloads, the
 * priority-0 banner lookup and the EC exit toast. Answers to the page are read from the last
 * javascript: URL the WebView loaded, which literal and answer parse as PGCallback(id, json).
 */
package com.torrizo.app.loansdklib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.*;
import android.widget.TextView;

import com.sydanex.R;
import com.torrizo.app.loansdklib.api.sdkhelp.api.InitializaU51LoanSDK;
import com.torrizo.app.loansdklib.contact.*;
import com.torrizo.app.loansdklib.example.LoanSdkExample.LoanWebActivity;
import com.torrizo.app.loansdklib.util.BannerDao;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.*;
import java.util.*;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {
    private static final int OK = Activity.RESULT_OK;
    /**
     * Passed as the "url" extra. Tests compare the last loaded URL with it to tell that nothing
     * new reached the page.
     */
    private static final String ENTRY = "https://loan.example/entry";
    private ActivityController<LoanWebActivity> controller;
    private LoanWebActivity act;
    private WebView web;
    private ShadowActivity sa;

    @Before
    public void setUp() {
        // Initialises the SDK with the application and "com.sydanex" before each test, and marks
        // external storage as mounted so photo files can be written.
        InitializaU51LoanSDK.initLoanSDK(RuntimeEnvironment.getApplication(), null, "com.sydanex");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds and sets up a new activity on each call, replacing controller, act, web and sa, so a
     * test may open twice and check each instance.
     */
    private void open(String fromType) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LoanWebActivity.class)
                .putExtra(BaseWebActivity.EXTRA_TITLE_NAME, "借款").putExtra("url", ENTRY)
                .putExtra(BaseWebActivity.EXTRA_FROM_TYPE, fromType);
        controller = Robolectric.buildActivity(LoanWebActivity.class, i).setup();
        act = controller.get();
        web = act.findViewById(R.id.CustomWebView_Main);
        sa = shadowOf(act);
    }

    private ComJSInterface comjs() {
        // The bridge object the activity registered under the JS name "comjs"; calling its methods
        // plays the page's part.
        return (ComJSInterface) shadowOf(web).getJavascriptInterface("comjs");
    }

    private String last() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Reads the JS string literal at s[i]: {value, index after it}. */
    public static Object[] literal(String s, int i) {
        assertEquals('"', s.charAt(i));
        StringBuilder b = new StringBuilder();
        for (i++; s.charAt(i) != '"'; i++) {
            char c = s.charAt(i);
            assertTrue("raw line break in literal", "\n\r\u2028\u2029".indexOf(c) < 0);
            if (c == '\\') {
                c = s.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                    i += 4;
                }
                b.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c);
            } else {
                b.append(c);
            }
        }
        return new Object[]{b.toString(), i + 1};
    }

    /** The page's answer to id, as the page reads PGCallback(id, args). */
    private String answer(String id) {
        // Requires the last URL to be exactly javascript:PGCallback("id","args"), with both parts
        // as string literals, and returns the decoded args. Anything after the second literal
        // other than ")" fails.
        String p = "javascript:PGCallback(";
        String url = last();
        assertTrue(url, url.startsWith(p));
        Object[] first = literal(url, p.length());
        assertEquals(id, first[0]);
        int i = (Integer) first[1];
        assertEquals(',', url.charAt(i));
        Object[] args = literal(url, i + 1);
        assertEquals(")", url.substring((Integer) args[1]));
        return (String) args[0];
    }

    private JSONObject awaitJson(String id) throws Exception {
        String p = "javascript:PGCallback(\"" + id + "\"";
        // Polls every 10 ms and idles the main looper each time so that posted work can deliver
        // the answer for id, failing after 20 s.
        for (long end = System.currentTimeMillis() + 20000; !last().startsWith(p); Thread.sleep(10)) {
            assertTrue("no answer for " + id, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new JSONObject(answer(id));
    }

    private static void png(IntentForResult r) throws Exception {
        // Writes a real 400×300 PNG where the camera or crop intent was told to put its output,
        // playing the part of that app.
        File f = new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", f);
    }

    private void assertPngAnswer(String id) throws Exception {
        JSONObject image = awaitJson(id).getJSONObject("Image");
        assertEquals("png", image.getString("type"));
        byte[] bytes = Base64.decode(image.getString("base64"), Base64.DEFAULT);
        // The answer's base64 must decode to bytes that start with the PNG signature, and the
        // latest dialog must be dismissed.
        assertEquals("\u0089PNG", new String(bytes, 0, 4, "ISO-8859-1"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void opensPageUnderTitleAndRetriesAfterLoadError() {
        open(null);
        // The entry URL loads first, and the background image stays visible until the page calls
        // hideDefaultImage.
        assertEquals(ENTRY, last());
        assertEquals("借款", ((TextView) act.findViewById(R.id.TextView_Title)).getText().toString());
        View bg = act.findViewById(R.id.ImageView_Bg);
        assertEquals(View.VISIBLE, bg.getVisibility());
        comjs().hideDefaultImage();
        assertEquals(View.GONE, bg.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        View error = act.findViewById(R.id.RelativeLayout_NetError);
        assertEquals(View.GONE, error.getVisibility());
        // A load error on another URL shows the error layout. Retry hides it and reloads the URL
        // that failed, not the entry.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", ENTRY + "/2");
        assertEquals(View.VISIBLE, error.getVisibility());
        act.findViewById(R.id.Button_Retry).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(ENTRY + "/2", last());
    }

    @Test
    public void backClosesUntilLoadedThenAsksPage() {
        open(null);
        // Before onPageFinished, back just finishes. After it, back keeps the activity open and
        // calls the page's onBackKeyPress with an empty argument.
        act.onBackPressed();
        assertTrue(act.isFinishing());
        open(null);
        shadowOf(web).getWebViewClient().onPageFinished(web, ENTRY);
        act.onBackPressed();
        assertFalse(act.isFinishing());
        assertEquals("", answer("onBackKeyPress"));
    }

    @Test
    public void jsAlertAndLocationPromptWaitForUser() {
        open(null);
        final boolean[] confirmed = {false};
        // The JsResult's receiver records whether it was confirmed.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        // Returning true means the client handles the alert itself, and the result waits for the
        // dialog's positive button.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, ENTRY, "额度已更新", result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("额度已更新", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);

        final List<String> answers = new ArrayList<>();
        int clicks = 0;
        // The prompt asks the user: negative must answer allow false, positive allow true, and
        // retain stays false in both cases.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://loan.example/",
                    (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
            // No answer may be recorded before the button is clicked.
            assertEquals(clicks++, answers.size());
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(dialog).getMessage().toString().contains("https://loan.example/"));
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("https://loan.example/ false false", "https://loan.example/ true false"), answers);
    }

    @Test
    public void albumPickReachesPageAsPng() throws Exception {
        open(null);
        // Album selection uses request 101 for the pick and then 102 to crop the chosen uri; the
        // crop's output file is read back as a PNG.
        comjs().selectPhoto("cb-album",
                "{\"source\":\"album\",\"width\":100,\"height\":100,\"quality\":80}");
        IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(101, pick.requestCode);
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        sa.receiveResult(pick.intent, OK, new Intent().setData(chosen));
        IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(102, crop.requestCode);
        assertEquals(chosen, crop.intent.getData());
        png(crop);
        sa.receiveResult(crop.intent, OK, new Intent());
        assertPngAnswer("cb-album");
    }

    @Test
    public void cameraPhotoReachesPageUncroppedInMode1() throws Exception {
        open(null);
        String args = "{\"source\":\"camera\",\"width\":0,\"height\":0,\"quality\":0,\"mode\":1}";
        // Makes the bitmap decoder reject bytes that are not an image, so the first shot, written
        // as text, must answer code -1 and still close the dialog.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        comjs().selectPhoto("cb-bad", args);
        IntentForResult shot = sa.getNextStartedActivityForResult();
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(new File(out.getPath()).toPath(), "no picture".getBytes());
        sa.receiveResult(shot.intent, OK, null);
        assertEquals(-1, awaitJson("cb-bad").getInt("code"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        comjs().selectPhoto("cb-cam", args);
        shot = sa.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(100, shot.requestCode);
        png(shot);
        sa.receiveResult(shot.intent, OK, null);
        // Mode 1 answers straight from the photo, with no crop started.
        assertNull(sa.getNextStartedActivityForResult());
        assertPngAnswer("cb-cam");
    }

    @Test
    public void cameraMode0CropsPhotoAndIgnoresCancel() {
        open(null);
        ComJSInterface js = comjs();
        String args = "{\"source\":\"camera\",\"width\":0,\"height\":150,\"mode\":0}";
        js.selectPhoto("cb", args);
        // A cancelled shot starts nothing and sends nothing to the page.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(sa.getNextStartedActivityForResult());
        assertEquals(ENTRY, last());
        js.selectPhoto("cb", args);
        IntentForResult shot = sa.getNextStartedActivityForResult();
        sa.receiveResult(shot.intent, OK, null);
        IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals(102, crop.requestCode);
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(photo, crop.intent.getData());
        assertEquals(photo, crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Mode 0 crops the photo in place. With width 0 and height 150, the crop must ask for 200
        // by 150 output.
        assertEquals(200, crop.intent.getIntExtra("outputX", 0));
        assertEquals(150, crop.intent.getIntExtra("outputY", 0));
    }

    @Test
    public void resultsReachPageAndFileInputGetsUri() throws Exception {
        open(null);
        // Request 501 answers with finish_code as code and finish_args as data.
        sa.callOnActivityResult(501, OK, new Intent().putExtra("call_back_id", "c501")
                .putExtra("finish_code", 3).putExtra("finish_args", "done"));
        JSONObject r = new JSONObject(answer("c501"));
        assertEquals(3, r.getInt("code"));
        assertEquals("done", r.getString("data"));
        // Request 100 nests bank_token and cmd_id in an object under its own key.
        sa.callOnActivityResult(100, OK, new Intent().putExtra("call_back_id", "c100")
                .putExtra("result_code", 0).putExtra("bank_token", "tk").putExtra("cmd_id", "cmd"));
        r = new JSONObject(answer("c100"));
        assertEquals(0, r.getInt("code"));
        assertEquals("tk", r.getJSONObject("alipay_account").getString("bank_token"));
        assertEquals("cmd", r.getJSONObject("alipay_account").getString("cmd_id"));
        // 1010 returns call_back_result as unionPayCode. 1011 passes code, msg and data through,
        // and the quotes in msg must survive the JS escaping.
        sa.callOnActivityResult(1010, OK, new Intent().putExtra("call_back_id", "c1010")
                .putExtra("call_back_result", "UP-9"));
        assertEquals("UP-9", new JSONObject(answer("c1010")).getString("unionPayCode"));
        sa.callOnActivityResult(1011, OK, new Intent().putExtra("call_back_id", "c1011")
                .putExtra("call_back_code", 2).putExtra("call_back_msg", "说\"明\"").putExtra("call_back_result", "x"));
        r = new JSONObject(answer("c1011"));
        assertEquals(2, r.getInt("code"));
        assertEquals("说\"明\"", r.getString("msg"));
        assertEquals("x", r.getString("data"));

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // openFileChooser is looked up by reflection because WebChromeClient does not declare it.
        // The chooser then starts under FILECHOOSER_CHOOSERFILE, wrapping a GET_CONTENT intent of
        // the given type.
        Method m = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class);
        m.setAccessible(true);
        final Uri[] got = {null};
        m.invoke(chrome, (ValueCallback<Uri>) v -> got[0] = v, "application/pdf", null);
        IntentForResult chooser = sa.getNextStartedActivityForResult();
        assertEquals(BaseWebActivity.FILECHOOSER_CHOOSERFILE, chooser.requestCode);
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("application/pdf", get.getType());
        Uri file = Uri.parse("content://docs/contract.pdf");
        sa.receiveResult(chooser.intent, OK, new Intent().setData(file));
        assertEquals(file, got[0]);
    }

    @Test
    public void chinaPayResultReachesPageOnResume() throws Exception {
        open(null);
        comjs().setCPPayCallBackId("cp-1");
        // Resuming while no pay result is set leaves the page untouched.
        controller.pause().resume();
        assertEquals(ENTRY, last());
        Field result = Class.forName("com.hxcr.chinapay.b.b").getDeclaredField("result");
        result.setAccessible(true);
        // Sets the pay library's static result to "0000=支付成功". The next resume splits it at the
        // first = into respCode and respDesc, nested under Result twice.
        result.set(null, "0000=支付成功");
        controller.pause().resume();
        JSONObject pay = new JSONObject(answer("cp-1")).getJSONObject("Result").getJSONObject("Result");
        assertEquals("0000", pay.getString("respCode"));
        assertEquals("支付成功", pay.getString("respDesc"));
    }

    @Test
    public void outsideLinksAndDownloadsOpenOutside() {
        open(null);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Same-site links stay in the WebView. intent: and tel: URLs go to an ACTION_VIEW
        // activity, and so does a download's URL.
        assertFalse(client.shouldOverrideUrlLoading(web, ENTRY + "/next"));
        for (String url : new String[]{"intent://pay#Intent;scheme=alipays;end", "tel:10086"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, url));
            Intent view = sa.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        shadowOf(web).getDownloadListener().onDownloadStart(ENTRY + "/app.apk", "ua", "", "application/octet-stream", 9);
        assertEquals(ENTRY + "/app.apk", sa.getNextStartedActivity().getDataString());
    }

    @Test
    public void localPathIsPriority0Banner() throws Exception {
        open(null);
        assertNull(act.getLocalPath());
        SQLiteDatabase db = act.openOrCreateDatabase(BannerDao.DATABASE_NAME, 0, null);
        // The banner table is built by hand with three rows whose types are 1, 0 and 2.
        // getLocalPath must pick the type-0 row and report it as priority 0.
        db.execSQL(AdvertiseImageColumns.CREATE_TABLE_SQL);
        for (Object[] row : new Object[][]{{"a", 1, "/p/a.png"}, {"b", 0, "/p/b.png"}, {"c", 2, "/p/c.png"}}) {
            db.execSQL("INSERT INTO AdvertiseImage (name, type, pic_local_path) VALUES (?, ?, ?)", row);
        }
        db.close();
        LoanRecord banner = act.getLocalPath();
        assertEquals(0, banner.getPriority());
        Field image = LoanRecord.class.getDeclaredField("imageUrl");
        image.setAccessible(true);
        assertEquals("/p/b.png", image.get(banner));
    }

    @Test
    public void ecExitShowsToastOnFinish() {
        // For the EC from-type, finish shows a failure toast unless the page first called
        // setOnEcExitFlag(true).
        open(BaseWebActivity.FROM_TYPE_EC);
        act.finish();
        assertEquals("抓取失败,退出", ShadowToast.getTextOfLatestToast());
        open(BaseWebActivity.FROM_TYPE_EC);
        comjs().setOnEcExitFlag(true);
        act.finish();
        assertEquals("抓取成功,退出", ShadowToast.getTextOfLatestToast());
    }
}

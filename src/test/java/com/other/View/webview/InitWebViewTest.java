/*
 * Drives the web view created for the JS side's "UploadWebView" through four page file requests.
 * Each checks that MainActivity asks for the camera permission, offers a camera or album chooser,
 * and passes the chosen uri, the captured photo's uri or null to the page's callback. All requests
 * share one answers list, so the last assertion checks every answer in order.
 */
package com.other.View.webview;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.*;

import com.sydanex.MainActivity;
import com.sydanex.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class InitWebViewTest {
    /**
     * Shadow of the test application, used to grant and deny permissions so the activity's
     * permission checks see them.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * Every value passed to the page's callback, in order. Null stays null, and arrays become
     * lists so they compare by content.
     */
    private final List<Object> answers = new ArrayList<>();
    private MainActivity activity;

    /** Android's media scan, which a camera intent's file output goes through below target 30. */
    public static class MediaScan extends ContentProvider {
        /**
         * Answers any method with a fixed content uri under EXTRA_STREAM; the other operations are
         * inert.
         */
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Chooses item 0 (camera) or 1 (album) and answers what it started. */
    private void pick(int item, int resultCode, Intent data) {
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(chooser.isShowing());
        shadowOf(chooser).clickOnItem(item);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Item 0 must start the capture intent and item 1 the pick intent, each under its own
        // request code, before the result is fed straight back.
        assertEquals(item == 0 ? MainActivity.REQUEST_CODE_IMAGE_CAPTURE : MainActivity.REQUEST_CODE_PICK_IMAGE, pick.requestCode);
        assertEquals(item == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, pick.intent.getAction());
        activity.onActivityResult(pick.requestCode, resultCode, data);
    }

    @Test
    public void pageFileRequestGetsAlbumOrCameraImageAfterCameraPermission() {
        // Storage is granted up front but the camera is not, so the first file request must stop
        // and ask for the camera permission.
        app.grantPermissions(WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = (WebView) MainApplication.ins().getReactNativeHost().createView("UploadWebView");
        WebChromeClient page = shadowOf(webView).getWebChromeClient();
        ValueCallback<Uri[]> callback = uris -> answers.add(uris == null ? null : Arrays.asList(uris));

        page.onShowFileChooser(webView, callback, null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.P_CODE_PERMISSIONS, request.requestCode);
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);
        app.grantPermissions(CAMERA);
        // Granting the permission and then delivering the result resumes the pending request,
        // which is what shows the chooser that pick checks.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        Uri image = Uri.parse("content://media/external/images/media/7");
        pick(1, Activity.RESULT_OK, new Intent().setData(image));

        page.onShowFileChooser(webView, callback, null);
        // A camera result carries no data. The answer must be the uri of the file the capture was
        // told to write, which sits in the external cache dir.
        pick(0, Activity.RESULT_OK, null);
        Uri photo = (Uri) ((List<?>) answers.get(1)).get(0);
        assertEquals(activity.getExternalCacheDir(), new File(photo.getPath()).getParentFile());

        page.onShowFileChooser(webView, callback, null);
        // A cancelled album pick answers null.
        pick(1, Activity.RESULT_CANCELED, null);

        app.denyPermissions(CAMERA);
        page.onShowFileChooser(webView, callback, null);
        // With the camera denied, the request ends at the permission result with a null answer.
        activity.onRequestPermissionsResult(MainActivity.P_CODE_PERMISSIONS, new String[]{CAMERA}, new int[]{PERMISSION_DENIED});
        assertEquals(Arrays.asList(List.of(image), List.of(photo), null, null), answers);
    }
}

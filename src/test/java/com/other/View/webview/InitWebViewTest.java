package com.other.View.webview;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.webkit.*;

import com.sydanex.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class InitWebViewTest {
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final List<Object> answers = new ArrayList<>();
    private MainActivity activity;

    private void pickAlbum(int resultCode, Intent data) {
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(chooser.isShowing());
        shadowOf(chooser).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_CODE_PICK_IMAGE, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        activity.onActivityResult(pick.requestCode, resultCode, data);
    }

    @Test
    public void pageFileRequestGetsAlbumImageAfterCameraPermission() {
        app.grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = new WebView(activity);
        InitWebView.ins().init(activity, webView);
        WebChromeClient page = shadowOf(webView).getWebChromeClient();
        ValueCallback<Uri[]> callback = uris -> answers.add(uris == null ? null : Arrays.asList(uris));

        page.onShowFileChooser(webView, callback, null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.P_CODE_PERMISSIONS, request.requestCode);
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);
        app.grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        Uri image = Uri.parse("content://media/external/images/media/7");
        pickAlbum(Activity.RESULT_OK, new Intent().setData(image));

        page.onShowFileChooser(webView, callback, null);
        pickAlbum(Activity.RESULT_CANCELED, null);

        app.denyPermissions(CAMERA);
        page.onShowFileChooser(webView, callback, null);
        activity.onRequestPermissionsResult(MainActivity.P_CODE_PERMISSIONS, new String[]{CAMERA}, new int[]{PERMISSION_DENIED});
        assertEquals(Arrays.asList(List.of(image), null, null), answers);
    }
}

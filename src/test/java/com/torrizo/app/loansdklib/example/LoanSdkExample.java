/*
 * Runs the SDK the way a host app would. It calls initLoanSDK with the SDK's own location client,
 * requests an access token from a local AuthServer, then opens LoanWebActivity on the entry URL
 * that came with the token. The host subclass supplies the loading image and loads the URL passed
 * in the intent. Results are printed, not asserted, so the run shows the flow rather than failing
 * on it.
 */
package com.torrizo.app.loansdklib.example;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.R;
import com.torrizo.app.loansdklib.BaseWebActivity;
import com.torrizo.app.loansdklib.ComJSInterface;
import com.torrizo.app.loansdklib.U51LoanLocation;
import com.torrizo.app.loansdklib.api.sdkhelp.api.InitializaU51LoanSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import authserver.AuthServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The loan SDK's caller, under Robolectric: init with the app's resources, an access token from
 * the auth server stand-in, then the SDK's web page at the entry it gave.
 * Run with: mvn -B test -Dtest=LoanSdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class LoanSdkExample {

    /** The host's page: its loading image and the page it opens. */
    public static class LoanWebActivity extends BaseWebActivity {
        @Override
        public void setLoadingBg(ImageView imageView) {
            // BaseWebActivity calls this to fill the image shown while the page loads.
            imageView.setImageResource(R.mipmap.ic_launcher);
        }

        @Override
        public void setWebviewUrl(WebView webView) {
            // The intent's URL is stored in the base class's mEntryUrl field as well as being
            // loaded.
            mEntryUrl = getIntent().getStringExtra("url");
            webView.loadUrl(mEntryUrl);
        }
    }

    /**
     * Kept in a field, not a local, so the callback stays reachable for the whole request.
     */
    private InitializaU51LoanSDK.SDKCallback callback;

    @Test
    public void run() throws Exception {
        InitializaU51LoanSDK.initLoanSDK(RuntimeEnvironment.getApplication(),
                U51LoanLocation.getU51LocationClientInstance(), "com.sydanex");

        AuthServer server = AuthServer.start(Collections.singletonMap("example-app", "example-secret"));
        final String[] entry = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        // the SDK holds its callback weakly: the caller keeps it
        callback = new InitializaU51LoanSDK.SDKCallback() {
            @Override
            public void success(String accessToken, String entryUrl) {
                System.out.println("access token: " + accessToken + ", entry: " + entryUrl);
                entry[0] = entryUrl;
                // Both outcomes count down, so the wait also ends on an error. In that case
                // entry[0] stays null.
                done.countDown();
            }

            @Override
            public void error(int errorCode, String msg) {
                System.out.println("error " + errorCode + ": " + msg);
                done.countDown();
            }
        };
        InitializaU51LoanSDK.requestAccessToken("example-app", "example-secret", "user-1", callback);
        // The result of await is ignored. After 30 seconds the run goes on and opens the page with
        // whatever entry[0] holds, possibly null.
        done.await(30, TimeUnit.SECONDS);
        // The server is only needed for the token, so it stops before the page opens.
        server.stop();

        // The title extra is read back from TextView_Title below. The url extra is read by
        // setWebviewUrl.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanWebActivity.class)
                .putExtra(BaseWebActivity.EXTRA_TITLE_NAME, "借款")
                .putExtra("url", entry[0]);
        // setup drives the activity through its lifecycle up to resume, so the views and the
        // loaded URL exist before they are read.
        LoanWebActivity activity = Robolectric.buildActivity(LoanWebActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.TextView_Title);
        WebView page = activity.findViewById(R.id.CustomWebView_Main);
        System.out.println("page title: " + title.getText());
        // getLastLoadedUrl shows what setWebviewUrl passed to loadUrl.
        System.out.println("page opened: " + shadowOf(page).getLastLoadedUrl());
        // the page, once drawn, hides the loading image through its bridge
        ((ComJSInterface) shadowOf(page).getJavascriptInterface("comjs")).hideDefaultImage();
        // Visibility is read right after the call, with no looper idling in between.
        System.out.println("loading image shown: "
                + (activity.findViewById(R.id.ImageView_Bg).getVisibility() == View.VISIBLE));
    }
}

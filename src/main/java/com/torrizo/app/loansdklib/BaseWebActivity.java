/*
 * Hosts a web page in a CustomWebView and links it to native features through a ComJSInterface
 * registered as "comjs". Subclasses supply the loading background and the starting URL through two
 * abstract hooks, which onCreate calls after the bridge is registered. Results coming back to the
 * page are turned into JSON strings and sent through JavaScript callbacks; sources include other
 * activities, the photo picker, the file chooser and the check in onResume. The WebView clients
 * drive a top progress bar through a delayed handler message, show a retry layout on network
 * failures and record in mInited whether the first page finished cleanly, which decides how the
 * back key behaves. onDestroy releases the bridge, the picker, pending messages and the WebView in
 * that order.
 */
package com.torrizo.app.loansdklib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hxcr.chinapay.b.b;
import com.torrizo.app.loansdklib.image.CameraImagePicker;
import com.torrizo.app.loansdklib.image.ImagePicker;
import com.torrizo.app.loansdklib.contact.KeyValuePair;
import com.torrizo.app.loansdklib.contact.LoanRecord;
import com.torrizo.app.loansdklib.util.BannerDao;
import com.torrizo.app.loansdklib.util.BitmapUtils;
import com.torrizo.app.loansdklib.util.CommonMethod;
import com.torrizo.app.loansdklib.util.JsResponseBuilder;
import com.torrizo.app.loansdklib.util.JsStringUtils;
import com.torrizo.app.loansdklib.util.KeyValueParser;
import com.torrizo.app.loansdklib.util.Logger;
import com.torrizo.app.loansdklib.util.PageTracker;
import com.torrizo.app.loansdklib.util.ResourceUtils;
import com.torrizo.app.loansdklib.interfaces.OnOpenActivityListener;
import com.torrizo.app.loansdklib.interfaces.OnOpenFuyouListener;
import com.torrizo.app.loansdklib.interfaces.OnOpenMailImportListener;
import com.torrizo.app.loansdklib.view.CustomWebView;
import com.torrizo.app.loansdklib.view.SimpleLoadingDialog;
import com.torrizo.app.loansdklib.view.TitleLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation silences lint warnings about JavaScript settings and about the
 * addJavascriptInterface call in onCreate.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
@SuppressWarnings("deprecation")
public abstract class BaseWebActivity extends Activity implements OnClickListener, ImagePicker.OnImageSelectedListener {

    // Log tag for callbackJsMethod, console messages and camera file errors; the page-load and
    // error logs in the WebViewClient use their own tags.
    private static final String TAG = "MainActivity";

    // Intent extra that says where the screen was opened from; finish compares it with
    // FROM_TYPE_EC to choose an exit toast.
    public static final String EXTRA_FROM_TYPE = "extra_from_type";

    public static final String FROM_TYPE_EC = "ec_from_type";
    // Intent extra for the initial header title; onCreate turns a missing value into an empty
    // string.
    public static final String EXTRA_TITLE_NAME = "title_name";

    // startActivityForResult的常量
    public static final int REQ_CODE_ONE_KEY_IMPORT = 100 + 1;
    // These constants evaluate to 101 and 201; onActivityResult below matches the literal codes
    // 100, 501, 1010 and 1011 and the two file-chooser codes.
    public static final int REQUEST_CODE_WEIBO_SHARE = 200 + 1; // 微博分享
    // 退出应用
    public static final int RES_CODE_EXIT_APP = 1002;

    protected CustomWebView mWebView;
    // Set to true by the first onPageFinished that arrives with no pending network error, and
    // never set back to false; onBackPressed uses it to choose between closing the screen and
    // passing the key to the page.
    protected boolean mInited = false;
    // Set by onReceivedError for timeout, host-lookup and connect failures and cleared by the
    // retry button, so a failed first load keeps mInited false.
    protected boolean mNetworkError = false;
    protected ComJSInterface mComJs;
    protected CameraImagePicker mPhotoHandler;
    // Compression quality for picked images; a value of 0 is treated as 100 when encoding.
    protected int mImgQuality;
    protected ProgressBar mProgressBar;
    protected TitleLayout mViewTitle;
    protected ImageView mImgBg;
    protected RelativeLayout mLayoutNetError;
    protected Button mBtnRetry;
    // Fallback URL for the retry button when the button's tag holds no failing URL.
    protected String mEntryUrl;
    // While this id is non-empty, every onResume checks for a pending result and sends it to this
    // id.
    protected String mCPPayCallBackId;

    // /////////////////////////////////////////////////////////////////////////
    // Intent变量：
    // /////////////////////////////////////////////////////////////////////////
    private boolean isHideTitle = false;
    // Never null after onCreate, because both onCreate and initTitle replace a missing extra with
    // "".
    private String mTitleName = "";
    private TitleLayout mTitleLayout;

    // No-op default handed to mComJs in onCreate, so the bridge gets a non-null listener; the
    // mail-import and Fuyou defaults at the end of the class work the same way.
    private OnOpenActivityListener mOnOpenActivityListener = new OnOpenActivityListener() {

        @Override
        public void onOpen(int requestCode, String url) {
            // ignore
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before the layout is inflated. A missing title becomes "" just below,
        // while a missing from-type stays null, which finish treats as not matching.
        if (getIntent() != null) {
            mTitleName = getIntent().getStringExtra(EXTRA_TITLE_NAME);
            mFromType = getIntent().getStringExtra(EXTRA_FROM_TYPE);
        }
        if (mTitleName == null) {
            mTitleName = "";
        }

        // The layout must be set before any findViewById call below; view ids are looked up by
        // name through ResourceUtils.
        setContentView(ResourceUtils.getResourceId("layout", "base_web_activity"));
        testMethodShowBottomStatus();
        mWebView = (CustomWebView) findViewById(ResourceUtils
                .getResourceId("id", "CustomWebView_Main"));

        mViewTitle = (TitleLayout) findViewById(ResourceUtils.getResourceId("id",
                "TitleLayout_Title"));
        mProgressBar = (ProgressBar) findViewById(ResourceUtils.getResourceId("id",
                "ProgressBar_Main"));
        mImgBg = (ImageView) findViewById(ResourceUtils.getResourceId("id", "ImageView_Bg"));

        // 设置标题
        mViewTitle.setTitle(String.valueOf(mTitleName));
        mLayoutNetError = (RelativeLayout) findViewById(ResourceUtils.getResourceId("id",
                "RelativeLayout_NetError"));

        // The exit button and the title's left image both end up in onClick, which finishes the
        // activity for either id.
        findViewById(ResourceUtils.getResourceId("id", "Button_Exit"))
                .setOnClickListener(this);

        // initTitle looks up the same TitleLayout_Title view as mViewTitle, so both fields refer
        // to one view.
        initTitle();

        mBtnRetry = (Button) findViewById(ResourceUtils.getResourceId("id",
                "Button_Retry"));
        mBtnRetry.setOnClickListener(this);

        topProgressBar = (ProgressBar) findViewById(ResourceUtils.getResourceId("id",
                "webview_top_progressbar"));
        // Reset to 0 here; its visibility is switched later by onProgressChanged and the handler.
        topProgressBar.setProgress(0);

        // Clients and the download listener are installed before setWebviewUrl runs, so the first
        // load already reports progress, errors and titles.
        initWebview();

        // 注入动态JS接口
        mComJs = new ComJSInterface(this, mWebView);
        // Registered before setWebviewUrl so that the first page can call the bridge as "comjs".
        mWebView.addJavascriptInterface(mComJs,
                "comjs");

        // The subclass hooks run here, the background first and then the URL.
        setLoadingBg(mImgBg);
        setWebviewUrl(mWebView);

        // 设置回调接口
        mComJs.setOnOpenMailImportListener(mOnOpenMailImportListener);
        mComJs.setOnOpenFuyouListener(mOnOpenFuyouListener);
        mComJs.setOnOpenActivityListener(mOnOpenActivityListener);
    }

    private void testMethodShowBottomStatus() {
    }

    /**
     * 获取js调用的java接口对象
     */
    public ComJSInterface getComJs() {
        return mComJs;
    }

    /**
     * 汇欣支付使用
     */
    public void setCPPayCallBackId(String id) {
        // The id is not cleared here or in onResume, so every later resume keeps checking for a
        // result.
        mCPPayCallBackId = id;
    }

    // Makes the left image visible and routes its click to onClick, where the ImageView_Left id
    // finishes the activity.
    private void initTitle() {
        // //返回按钮添加
        mTitleLayout = (TitleLayout) findViewById(ResourceUtils.getResourceId("id", "TitleLayout_Title"));

        if (mTitleName == null) {
            mTitleName = "";
        }

        mTitleLayout.setTitle("" + mTitleName);
        mTitleLayout.getLeftImage().setVisibility(View.VISIBLE);
        mTitleLayout.getLeftImage().setOnClickListener(this);
    }

    public void setOnWebViewClientListener(OnWebViewClientListener listener) {
        mOnWebViewClientListener = listener;
    }

    public TitleLayout getmTitleLayout() {
        return mTitleLayout;
    }

    // Besides setting the text, this makes the header visible and binds the left image click to
    // this activity again.
    protected void showTitle(String title) {
        mViewTitle.setVisibility(View.VISIBLE);
        mViewTitle.setTitle(title);
        mViewTitle.getLeftImage().setOnClickListener(this);
    }

    // Called from onReceivedTitle; does nothing when the header view is absent.
    private void setTitleText(String title) {
        if (mViewTitle != null) {
            mViewTitle.setTitle(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //汇信支付回调
        if (!TextUtils.isEmpty(mCPPayCallBackId)) {
            if (b.a() != null && !b.a().equals("")) {
                final String cpPayJosn = getResultJosn(b.a());
                callbackJsMethod(mCPPayCallBackId, cpPayJosn);
            }
            com.hxcr.chinapay.b.a.a();
        }
    }

    /**
     * @param methodName 回调JS方法名
     * @param args       回调JS参数
     */
    public void callbackJsMethod(final String methodName, final String args) {

        // WebView calls must run on the UI thread, so this method is posted there and callers on
        // worker threads can use it directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "callback js : " + methodName + ", " + args);
                if (mWebView != null) {
                    // Both parts are escaped with JsStringUtils.escapeJs and placed in double
                    // quotes. For method "cb1" and args "{}", which contain nothing escapeJs
                    // changes, the page runs javascript:PGCallback("cb1","{}").
                    VdsAgent.loadUrl(mWebView, "javascript:PGCallback(\"" + JsStringUtils.escapeJs(methodName) +
                            "\",\"" + JsStringUtils.escapeJs(args) + "\")");
                }
            }
        });
    }

    // Splits the string with KeyValueParser into a pair. The key becomes respCode and the value
    // becomes respDesc, and the object is wrapped by JsResponseBuilder with code 0 and message
    // "success".
    private String getResultJosn(String call) {
        KeyValuePair keyValuePair = KeyValueParser.parseKeyValue(call);
        JSONObject data = new JSONObject();
        try {
            data.put("respCode", keyValuePair.getKey());
            data.put("respDesc", keyValuePair.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return JsResponseBuilder.buildResponse(0, "success", "Result", "Result", data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The bridge is released and the field is set to null first. Later UI-thread steps, such
        // as the end of jsCallBackImage, then find no bridge and skip their JavaScript call.
        mComJs.onDestroy();
        mComJs = null;

        mPhotoHandler = null;

        // Drops any pending SHOW_TOP_PROGRESS_MSG so the handler cannot touch the progress bar
        // after destruction.
        mainThreadHandler.removeCallbacksAndMessages(null);

        if (mWebView != null) {
            // The WebView is detached from RelativeLayout_Content and emptied of child views
            // before destroy() is called.
            ViewGroup parent = (ViewGroup) findViewById(ResourceUtils
                    .getResourceId("id", "RelativeLayout_Content"));
            parent.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * 退出页面
     */
    public void finishWithArgs(String data) {
        // The data argument is not used; the call goes through the overridden finish below.
        finish();
    }

    // Notified from onPageStarted with each URL the WebView starts loading.
    public interface OnWebAdvertiseListener {
        public void onAdvertise(View view, String url);
    }

    // Receives every activity result, whatever its request code, before any other handling here.
    public interface OnWebAdverActivityRefultListener {
        public void onActivityRefult(int requestCode, int resultCode, Intent intent);
    }

    // Mirrors three WebViewClient callbacks. The client below calls shouldOverrideUrlLoading but
    // decides the return value itself.
    public interface OnWebViewClientListener {
        public void onPageStarted(WebView view, String url, Bitmap favicon);

        public boolean shouldOverrideUrlLoading(WebView view, String url);

        public void onPageFinished(WebView view, String url);
    }

    private OnWebAdvertiseListener mWebAdverListener;
    private OnWebViewClientListener mOnWebViewClientListener;
    private OnWebAdverActivityRefultListener mWebAdverResultListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the advertise listener, the photo picker and the bridge first, and
        // then to the code-specific branches below, so one result can reach several receivers.
        if (mWebAdverResultListener != null) {
            mWebAdverResultListener.onActivityRefult(requestCode, resultCode, data);
        }
        if (mPhotoHandler != null) {
            mPhotoHandler.onActivityResult(requestCode, resultCode, data);
        }
        if (mComJs != null) {
            mComJs.onActivityResult(requestCode, resultCode, data);
        }
        // Code 501 carries a callback id, an int finish_code that defaults to 0 and a finish_args
        // string, which are forwarded as a "data" response.
        if (requestCode == 501 && resultCode == Activity.RESULT_OK) {
            if (mComJs != null && data != null) {
                String callbackId = data.getStringExtra("call_back_id");
                int code = data.getIntExtra("finish_code", 0);
                String args = data.getStringExtra("finish_args");
                mComJs.callbackJsMethod(callbackId, JsResponseBuilder.buildResponse(code, "", "data", args));
            }
        }

        // Code 100 builds an object holding bank_token and cmd_id, each "" when its extra is
        // missing or empty. The object is passed with result_code, which defaults to 1, to
        // alipayLoginCallBack.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (mComJs != null && data != null) {
                String callbackId = data.getStringExtra("call_back_id");
                int loginResultCode = data.getIntExtra("result_code", 1);

                String bank_token = "";
                String cmd_id = "";
                if (!TextUtils.isEmpty(data.getStringExtra("bank_token"))) {
                    bank_token = data.getStringExtra("bank_token");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("cmd_id"))) {
                    cmd_id = data.getStringExtra("cmd_id");
                }

                JSONObject resultdata = null;
                try {
                    resultdata = new JSONObject();
                    resultdata.put("bank_token", bank_token);
                    resultdata.put("cmd_id", cmd_id);

                    String result = JsResponseBuilder.buildResponse(loginResultCode, "",
                            "alipay_account", resultdata);
                    mComJs.alipayLoginCallBack(callbackId, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Code 1010 answers the callback with unionPayCode. JSONObject.put with a null value
        // removes the key, so no "error" field is written.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String callbackId = data.getStringExtra("call_back_id");
                String result = data.getStringExtra("call_back_result");

                JSONObject resultData;
                try {
                    resultData = new JSONObject();
                    resultData.put("error", null);
                    resultData.put("unionPayCode", result);
                    mComJs.callbackJsMethod(callbackId, resultData.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Code 1011 forwards call_back_code (default 1), call_back_msg and call_back_result
        // through buildResponseWithMessage.
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            if (data != null) {
                String callbackId = data.getStringExtra("call_back_id");
                int code = data.getIntExtra("call_back_code", 1);
                String message = data.getStringExtra("call_back_msg");
                String result = data.getStringExtra("call_back_result");

                try {
                    mComJs.callbackJsMethod(callbackId, JsResponseBuilder.buildResponseWithMessage(code, message, "data", result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The pending file-input callback gets the picked Uri, or null when the pick was
        // cancelled. The field is then set to null so each request is answered once.
        if (requestCode == FILECHOOSER_CHOOSERFILE
                && null != mUploadMessage) {
            Uri result = null;

            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }

            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_TAKEPICTURE
                && null != mUploadMessage) {

            Uri result = null;
            Bitmap photo = null;

            // Without an output Uri the camera returns a small bitmap in the "data" extra. It is
            // written as PNG to a fixed temp file, so each capture overwrites the previous one,
            // and the file's Uri is returned.
            if (resultCode == RESULT_OK && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                FileOutputStream fileOutputStream = null;
                try {

                    File dir = Environment.getExternalStorageDirectory();
                    // Temp folder under the external storage root, created when missing.
                    File tempDir = new File(dir, "51zhangdan/temp");
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    File tempFile = new File(tempDir,
                            "filechoosertmp.png");

                    photo = (Bitmap) data.getExtras().get("data");

                    fileOutputStream = new FileOutputStream(tempFile);

                    photo.compress(Bitmap.CompressFormat.PNG, 100,
                            fileOutputStream);

                    fileOutputStream.close();
                    result = Uri.fromFile(tempFile);
                } catch (Exception e) {
                    Logger.error(TAG, String.format("处理TakePicture图片数据出错.%s", e.getMessage()));
                } finally {
                    // Covers the path where compress throws before the earlier close call is
                    // reached.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            Logger.error(TAG, String.format("关闭TakePicture图片数据出错.%s", e.getMessage()));
                        }
                    }
                }
            }

            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

    }

    /**
     * 获取本地路径
     */
    public LoanRecord getLocalPath() {
        // Returns the last banner whose priority is 0. It returns null for a null or empty list,
        // or when no banner has priority 0. For priorities [0, 2, 0], index 2 is chosen.
        List<LoanRecord> banner = BannerDao.queryBanners(this);
        LoanRecord record;
        if (null != banner && 0 != banner.size()) {
            
            int i = -1;
            for (int k = 0; k < banner.size(); k++) {
                if (0 == banner.get(k).getPriority()) {
                    i = k;
                }
            }
            
            if (i != -1 && i < banner.size()) {
                record = banner.get(i);
            } else {
                record = null;
            }
        } else {
            record = null;
        }

        return record;
    }

    @Override
    public void onBackPressed() {
        // Before the first clean page load the back key closes the screen. After it, the key is
        // sent to the page as "onBackKeyPress" with empty args, and the page decides what happens.
        if (!mInited) {
            finish();
        } else if (mInited && mComJs != null) {
            mComJs.callbackJsMethod("onBackKeyPress", "");
        } else {
            finish();
        }
    }

    /**
     * 点击两次退回键退出
     */
    private long exitTimes = 0;

    // The first call stores the time and a second call within 2000 ms finishes. For example, calls
    // at 10,000 ms and 11,500 ms finish the screen, while a call at 12,500 ms after one at 10,000
    // ms only resets the stored time.
    private void twiceBackKeyExit() {
        if (System.currentTimeMillis() - exitTimes > 2000) {
            exitTimes = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is passed to VdsAgent before the id checks.
        VdsAgent.onClick(this, v);
        if (v.getId() == ResourceUtils.getResourceId("id",
                "Button_Exit")) {
            finish();
        } else if (v.getId() == ResourceUtils.getResourceId(
                "id", "Button_Retry")) {
            // Retry reloads the URL that onReceivedError stored in the button tag, or mEntryUrl
            // when the tag is empty. Nothing loads when both are null. Clearing mNetworkError lets
            // the next clean onPageFinished set mInited.
            mLayoutNetError.setVisibility(View.GONE);
            String url = (String) v.getTag();
            if (CommonMethod.isEmpty(url)) {
                url = mEntryUrl;
            }
            if (url != null) {
                VdsAgent.loadUrl(mWebView, url);
            }

            mNetworkError = false;
        } else if (v.getId() == ResourceUtils.getResourceId(
                "id", "ImageView_Left")) {
            finish();

        }
    }

    // 顶部加载进度条
    ProgressBar topProgressBar;

    // Message code for showing the top progress bar after a delay.
    private static final int SHOW_TOP_PROGRESS_MSG = 0xb;

    // Bound to the looper of the thread that constructs the activity; onProgressChanged posts
    // delayed messages here.
    private Handler mainThreadHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_TOP_PROGRESS_MSG:
                    // onProgressChanged can queue one message per progress update, so the
                    // remaining ones are removed once the first fires.
                    removeMessages(SHOW_TOP_PROGRESS_MSG);
                    // 还没有加载完 加载超时1.2秒才显示进度条
                    showTopProgress();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 结束进度条加载
     */
    private void hideTopProgress() {
        // Also cancels a pending show, so a page that reaches 99 within 1200 ms never shows the
        // bar.
        mainThreadHandler.removeMessages(SHOW_TOP_PROGRESS_MSG);
        if (topProgressBar != null) {
            if (View.GONE != topProgressBar.getVisibility()) {
                topProgressBar.setVisibility(View.GONE);
            }
        }
    }

    public void showTitle() {
        if (mViewTitle != null) {
            mViewTitle.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitle() {
        if (mViewTitle != null) {
            mViewTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 显示进度条加载
     */
    private void showTopProgress() {
        if (topProgressBar != null) {
            if (View.VISIBLE != topProgressBar.getVisibility()) {
                topProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initWebview() {
        // The user agent is set before any client is attached or any URL is loaded.
        CommonMethod.setWebViewUserAgent(getApplicationContext(), mWebView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }

        /**
         * 处理WebView下载回调
         */
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not handled in the WebView; the URL is handed to
                // CommonMethod.openUrlInBrowser.
                CommonMethod.openUrlInBrowser(BaseWebActivity.this, url);
            }
        });

        // 通过chrome client 获取错误信息
        VdsAgent.setWebChromeClient(mWebView, new WebChromeClient() {

            // 获取网页加载进度
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // For example, progress 30 at 0 ms schedules a show at 1200 ms. If progress
                // reaches 99 at 800 ms, hideTopProgress removes that message and the bar stays
                // hidden. Any value of 99 or more hides the bar.
                if (newProgress < 99) {
                    if (topProgressBar != null) {
                        topProgressBar.setProgress(newProgress);
                        if (topProgressBar.getVisibility() != View.VISIBLE) {
                            //还没有开启加载进度条，则1200ms后开启
                            mainThreadHandler.sendEmptyMessageDelayed(SHOW_TOP_PROGRESS_MSG, 1200);
                        }
                    }
                } else {
                    hideTopProgress();
                }

            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // The user answers each request; the answer is not kept.
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseWebActivity.this);
                builder.setMessage(origin + " 请求获取您的位置");
                DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // Location is granted only for the positive button, and the negative
                        // button denies it. The dialog cannot be dismissed without one of these
                        // choices.
                        callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                    }

                };
                builder.setPositiveButton(ResourceUtils.getResourceId("string", "ok"), answer);
                builder.setNegativeButton(android.R.string.cancel, answer);
                VdsAgent.showDialog(builder.setCancelable(false).create());
                // The super call runs after the dialog is shown, not in place of it.
                super.onGeolocationPermissionsShowPrompt(origin, callback);

            }

            // 获取JS错误信息
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Console levels map onto Logger: DEBUG goes to debug, LOG and TIP to info,
                // WARNING to warn and ERROR to error.
                if (cm.messageLevel() == ConsoleMessage.MessageLevel.DEBUG) {
                    Logger.debug(
                            TAG,
                            String.format("%s -- From line %s of %s",
                                    cm.message(), cm.lineNumber(), cm.sourceId()));
                } else if (cm.messageLevel() == ConsoleMessage.MessageLevel.LOG ||
                        cm.messageLevel() == ConsoleMessage.MessageLevel.TIP) {
                    Logger.info(
                            TAG,
                            String.format("%s -- From line %s of %s",
                                    cm.message(), cm.lineNumber(), cm.sourceId()));
                } else if (cm.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                    Logger.warn(
                            TAG,
                            String.format("%s -- From line %s of %s",
                                    cm.message(), cm.lineNumber(), cm.sourceId()));
                } else if (cm.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    Logger.error(
                            TAG,
                            String.format("%s -- From line %s of %s",
                                    cm.message(), cm.lineNumber(), cm.sourceId()));

                    // When the page has no PGCallback defined, this console error counts toward
                    // twiceBackKeyExit, so two such errors within 2000 ms close the screen.
                    if ("Uncaught ReferenceError: PGCallback is not defined".equals(cm.message())) {
                        twiceBackKeyExit();
                    }
                }
                // Returning true marks every console message as handled.
                return true;
            }

            @Override
            @Deprecated
            //如果实现了onConsoleMessage(ConsoleMessage cm)两个方法，则此方法不会被调用。
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);
            }


            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {

                // The alert cannot be cancelled, and result.confirm() runs only from the OK
                // button. Returning true tells the WebView that this code shows the alert.
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseWebActivity.this);
                builder.setMessage(message);

                builder.setPositiveButton(
                        ResourceUtils.getResourceId("string", "ok"),
                        new DialogInterface.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                VdsAgent.onClick(this, dialog, which);
                                result.confirm();
                            }

                        });

                AlertDialog dlg = builder.setCancelable(false).create();
                VdsAgent.showDialog(dlg);

                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Non-empty page titles replace the header text.
                if (!TextUtils.isEmpty(title)) {
                    setTitleText(title);
                }
            }

            // The two shorter overloads pass nulls into the three-argument version.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, null, null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                Logger.debug("BankkaActivity", "acceptType=" + acceptType
                        + ",capture=" + capture);
                // The callback is kept until onActivityResult or the menu's cancel listener
                // answers it.
                mUploadMessage = uploadMsg;

                if ("camera".equalsIgnoreCase(capture)
                        && Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    takePicture4InputFile();
                } else if (capture == null
                        && (acceptType == null || acceptType
                        .startsWith("image/"))
                        && Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    showMenu4InputFile(acceptType);
                } else {
                    chooseFile4InputFile(acceptType);
                }

            }


        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Logger.debug("BankkaActivity", "onPageStarted: " + url);
                // For each URL that starts loading, mProgressBar is shown, both listeners are
                // notified and PageTracker records the URL.
                mProgressBar.setVisibility(View.VISIBLE);

                if (mWebAdverListener != null) {
                    mWebAdverListener.onAdvertise(view, url);
                }

                if (mOnWebViewClientListener != null) {
                    mOnWebViewClientListener.onPageStarted(view, url, favicon);
                }

                PageTracker.trackPage(BaseWebActivity.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.debug("BankkaActivity", "onPageFinished : " + url);
                mProgressBar.setVisibility(View.GONE);

                // Only a load with no pending network error marks the page as initialised.
                if (!mInited && !mNetworkError) {
                    mInited = true;
                }

                if (mOnWebViewClientListener != null) {
                    mOnWebViewClientListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                Logger.debug("BankaError", "onReceivedSslError");
                // Every SSL error cancels the load; no prompt or proceed path is offered.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.debug("BankaError",
                        "onReceivedError errorCode=" + errorCode
                                + ",description=" + description + ",failingUrl="
                                + failingUrl);

                // Only timeout, host-lookup and connect errors show the retry layout; other error
                // codes are only logged.
                if (errorCode == WebViewClient.ERROR_TIMEOUT ||
                        errorCode == WebViewClient.ERROR_HOST_LOOKUP ||
                        errorCode == WebViewClient.ERROR_CONNECT) {
                    // Empty content replaces the WebView's own error page behind the retry layout.
                    // The failing URL is kept in the button's tag for onClick.
                    mWebView.loadData("", "text/html", "utf_8");
                    mLayoutNetError.setVisibility(View.VISIBLE);
                    mBtnRetry.setTag(failingUrl);
                    mNetworkError = true;
                }


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener is told about the URL, but its return value is discarded.
                boolean should = false;
                if (mOnWebViewClientListener != null) {
                    mOnWebViewClientListener.shouldOverrideUrlLoading(
                            view, url);
                }

                // Schemes starting with "file" or "http" (which includes https), and about:blank,
                // stay in the WebView. A URL such as "tel:123" goes to openUrlInBrowser, and
                // returning true stops the WebView from loading it.
                if (!(Uri.parse(url).getScheme().startsWith("file")
                        || Uri.parse(url).getScheme().startsWith("http")
                        || "about:blank".equals(url))) {
                    CommonMethod.openUrlInBrowser(BaseWebActivity.this, url);
                    should = true;
                }
                return should;
            }
        });
    }

    // 隐藏默认图片
    public void hideDefaultImage() {
        // Hides the loading background and the page progress bar together; showDefaultImage below
        // reverses both.
        mImgBg.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    // 显示默认图片
    public void showDefaultImage() {
        mImgBg.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    // 从相册获取图片
    public void pickPhotoFromGallery(int outX, int outY, int imgQuality) {
        // Without mounted external storage, only a toast is shown. The picker is created once with
        // the first outX and outY; later calls reuse it, so sizes passed afterwards are not
        // applied here.
        if (!CommonMethod.isExternalStorageMounted()) {

            CommonMethod.showToast(BaseWebActivity.this, getString(ResourceUtils.getResourceId("string", "no_sdcard")));
        } else {
            mImgQuality = imgQuality;

            if (mPhotoHandler == null) {
                mPhotoHandler = new CameraImagePicker(this, outX, outY);
                mPhotoHandler.setListener(this);
            }

            mPhotoHandler.pickFromGallery();
        }
    }

    // Same checks as the gallery method, but it sets the picker mode before taking the photo.
    public void showGetPhotoDiaog(int outX, int outY, int imgQuality, int photoMode) {
        if (!CommonMethod.isExternalStorageMounted()) {
            CommonMethod
                    .showToast(
                            BaseWebActivity.this,
                            getString(ResourceUtils.getResourceId("string","no_sdcard")));
        } else {
            mImgQuality = imgQuality;

            if (mPhotoHandler == null) {
                mPhotoHandler = new CameraImagePicker(this, outX, outY);
                mPhotoHandler.setListener(this);
            }

            mPhotoHandler.setMode(photoMode);
            mPhotoHandler.takePhoto();
        }
    }

    public void showGetPhotoDiaog(int outX, int outY, int imgQuality) {
        if (!CommonMethod.isExternalStorageMounted()) {
            CommonMethod
                    .showToast(BaseWebActivity.this, getString(ResourceUtils.getResourceId("string", "no_sdcard")));
        } else {
            mImgQuality = imgQuality;

            if (mPhotoHandler == null) {
                mPhotoHandler = new CameraImagePicker(this, outX, outY);
                mPhotoHandler.setListener(this);
            }

            mPhotoHandler.takePhoto();
        }
    }

    // 设置拍照类型
    public void setTakePhoneType(int type) {
        // Needs a picker created by one of the methods above; before that, mPhotoHandler is null.
        mPhotoHandler.setMode(type);
    }

    // 相册返回的结果通知js
    @Override
    public void onInageSelected(Intent intent, File pic) {
        // An existing file goes to the worker path in jsCallBackImage. Otherwise a bitmap in the
        // intent's "data" extra is encoded as base64 PNG. When neither is present, no callback is
        // sent.
        if (pic != null && pic.exists()) {
            jsCallBackImage(pic);
        } else {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Bitmap bm = (Bitmap) extras.get("data");

                if (bm != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.PNG, mImgQuality == 0 ? 100
                            : mImgQuality, stream);
                    byte[] in = stream.toByteArray();

                    JSONObject data = new JSONObject();
                    try {
                        data.put("type", "png");
                        data.put("base64", new String(Base64.encode(in, Base64.NO_WRAP)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String result = JsResponseBuilder.buildResponse(0, "", "Image", data);

                    if (mComJs != null) {
                        mComJs.callbackSelectPhoto(result);
                    }

                }
            }
        }

    }

    private void jsCallBackImage(final File pic) {

        // The output width is read on the UI thread before the worker starts. The worker shows the
        // dialog through runOnUiThread, then decodes and encodes off the UI thread, then returns
        // to the UI thread to call the bridge and dismiss the dialog.
        final SimpleLoadingDialog dialog = new SimpleLoadingDialog(this);
        dialog.setContent("正在处理中...");
        final int outputWidth = mPhotoHandler.getOutputWidth();
        new Thread() {

            @Override
            public void run() {
                final String result;

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (dialog != null) {
                            VdsAgent.showDialog(dialog);
                        }
                    }
                });
                // 仅处理图片大小
                Bitmap bm = BitmapUtils.decodeSampledFile(pic, outputWidth);

                if (bm != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.PNG, mImgQuality == 0 ? 100
                            : mImgQuality, stream);
                    byte[] in = stream.toByteArray();

                    JSONObject data = new JSONObject();
                    try {
                        data.put("type", "png");
                        data.put("base64", new String(Base64.encode(in, Base64.NO_WRAP)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (bm != null) {
                        // The bitmap is recycled only after its PNG bytes are copied into the
                        // stream.
                        bm.recycle();
                    }
                    result = JsResponseBuilder.buildResponse(0, "", "Image", data);
                } else {
                    // A failed decode is answered with code -1 and no data, so the page still gets
                    // a reply.
                    result = JsResponseBuilder.buildResponse(-1, "图片处理失败", "Image", null);
                }

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // After onDestroy this field is null, and a late result is dropped.
                        if (mComJs != null) {
                            mComJs.callbackSelectPhoto(result);
                        }

                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }
                });
            }
        }.start();

    }

    private ValueCallback<Uri> mUploadMessage;
    // Request codes for the file-input flow; onActivityResult handles them only while
    // mUploadMessage is non-null.
    public final static int FILECHOOSER_CHOOSERFILE = 10001;
    public final static int FILECHOOSER_TAKEPICTURE = 10002;

    private void chooseFile4InputFile(String acceptType) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // An empty accept type widens to any MIME type.
        i.setType(CommonMethod.isEmpty(acceptType) ? "*/*" : acceptType);

        startActivityForResult(Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_CHOOSERFILE);
    }

    private void takePicture4InputFile() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output Uri is supplied, so onActivityResult reads the bitmap from the result's "data"
        // extra.
        startActivityForResult(intent, FILECHOOSER_TAKEPICTURE);
    }

    private void showMenu4InputFile(final String acceptType) {
        // Index 0 opens the camera; any other index opens the file chooser with the page's accept
        // type.
        final String[] items = new String[]{"拍照", "相册"};

        AlertDialog.Builder chooseAlert = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                switch (which) {
                    case 0:
                        takePicture4InputFile();
                        break;
                    default:
                        chooseFile4InputFile(acceptType);
                        break;
                }
            }
        });

        AlertDialog dlg = chooseAlert.create();
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the menu answers the page with null so the file input is not left
                // waiting.
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        });

        VdsAgent.showDialog(dlg);
    }


    // Set through setOnEcExitFlag and read only by finish.
    private boolean isECSuccess;
    private String mFromType;

    public void setOnEcExitFlag(boolean flag) {

        isECSuccess = flag;
    }

    @Override
    public void finish() {
        // Only a screen opened with FROM_TYPE_EC shows a toast, chosen by isECSuccess. Back, the
        // buttons and finishWithArgs all pass through this method.
        if (!TextUtils.isEmpty(mFromType) && mFromType.equals(FROM_TYPE_EC)) {
            if (isECSuccess) {
                Toast toast = Toast.makeText(this, "抓取成功,退出", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
            } else {
                Toast toast = Toast.makeText(this, "抓取失败,退出", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
            }
        }
        super.finish();
    }


    public void setOnWebAdvertiseListener(OnWebAdvertiseListener onWebAdverListener) {
        mWebAdverListener = onWebAdverListener;
    }

    public void setOnWebAdverActivityRefultListener(OnWebAdverActivityRefultListener onWebAdverResultListener) {
        mWebAdverResultListener = onWebAdverResultListener;
    }

    // 设置 loading背景
    public abstract void setLoadingBg(ImageView imageView);

    // Called once from onCreate, after the "comjs" bridge is registered and the loading background
    // is set.
    public abstract void setWebviewUrl(WebView webView);

    /**
     * 三方打开一些Activity接口
     */

    private OnOpenMailImportListener mOnOpenMailImportListener = new OnOpenMailImportListener() {
        @Override
        public void onOpen() {
            // ignore
        }
    };

    private OnOpenFuyouListener mOnOpenFuyouListener = new OnOpenFuyouListener() {
        @Override
        public void onOpenFuyou(String url) {
            // ignore
        }
    };

}

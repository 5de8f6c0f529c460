/*
 * Hosts one web page whose URL arrives in the intent, with JavaScript, DOM storage and an app
 * cache enabled. A JavaScript bridge named Android_JS shares the permission and photo helpers, and
 * the activity forwards its Android permission and activity results to those helpers. Page loads
 * run through the WebViewClient: a load start shows the spinner, a main-frame error sets loadFail,
 * and each finished load schedules showError. When loadFail is set, showError swaps the web view
 * for a title bar with a restart button, and restart clears the flag and reloads the first URL.
 * Full-screen video from the page goes to VideoImpl.
 */
package cn.pelveno.flex_xn.jpeducation.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelveno.flex_xn.jpeducation.R;
import cn.pelveno.flex_xn.jpeducation.permission.PermissionHelper;
import cn.pelveno.flex_xn.jpeducation.photo.PhotoUtil;
import cn.pelveno.flex_xn.jpeducation.util.JSHook;
import cn.pelveno.flex_xn.jpeducation.util.StatusBarUtil;
import cn.pelveno.flex_xn.jpeducation.util.VideoImpl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class WebViewActivity extends BaseActivity {
    /**
     * Intent extra key that startActivity writes the URL under and onCreated reads it back from.
     */
    private static String mUrlFlag = "url";
    @BindView(R.id.tv_restart)
    TextView mTvRestart;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_title)
    RelativeLayout mLayoutTitle;
    private PermissionHelper mPermissionHelper;
    private PhotoUtil mPhotoUtil;
    private VideoImpl mVideoImpl;
    private String mUrl;
    /**
     * Set by the error callbacks, cleared only by the restart click, and read in the delayed check
     * in showError, so it stays true across later loads until the user restarts.
     */
    private volatile boolean loadFail;

    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_web_view;
    }

    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(mUrlFlag, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.dodgerblue), 0);
        // Keeps the screen awake for as long as this activity's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mUrl = getIntent().getStringExtra(mUrlFlag);
        mTvTitle.setText("加载中");
        Log.e(TAG, mUrl);
        mPermissionHelper = new PermissionHelper();
        mPhotoUtil = new PhotoUtil();
        // mPermissionHelper and mPhotoUtil must exist before init, which hands them to the
        // JavaScript bridge.
        mVideoImpl = new VideoImpl(this, webView);
        init();
    }

    private void init() {
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // file 协议同源策略问题
        webSettings.setAllowFileAccess(true);
        //设置可自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB cap for the application cache kept under the
        // app's cache directory set below.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBlockNetworkImage(false);
        //开启Application Cache功能
        webSettings.setAppCacheEnabled(true);
        String appCachePath = getApplication().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        //开启Database storage功能
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // The bridge is added before loadUrl so the page's scripts can reach Android_JS on the
        // first load.
        webView.addJavascriptInterface(new JSHook(this, webView, mPermissionHelper, mPhotoUtil), "Android_JS");
        //加载H5界面
        webView.loadUrl(mUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results to the helper the JavaScript bridge uses, so requests started
        // from the page get their answers.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes picker results to the PhotoUtil shared with the bridge.
        mPhotoUtil.onActivityResult(requestCode, resultCode, data);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link stays in this WebView only when its host equals the host of mUrl. Any other
            // link goes to an ACTION_VIEW intent for another app, including tel: or mailto: links,
            // whose getHost() is null. Returning true means the WebView never loads the URL on its
            // own.
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost()))
                view.loadUrl(url);
            else
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissLoading();
            // Runs after every finished load, so a page that loads after a restart switches the
            // views back to the web content.
            showError();
            Log.e(TAG, "onPageFinished");
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoading();
            super.onPageStarted(view, url, favicon);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors for subresources such as images or scripts are ignored, and only a failed
            // main page marks the load as failed.
            if (!request.isForMainFrame())
                return;
            loadFail = true;
            Log.e(TAG, "onReceivedError");
            showTips("加载失败，请检查网络连接");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e(TAG, "onReceivedError new");
            // From API 23 the request-based overload handles errors, so this older callback
            // returns early and the same failure is not handled twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                return;
            loadFail = true;
            showTips("加载失败，请检查网络连接");
        }
    };
    /**
     * Full-screen video requests go to VideoImpl, which received this WebView in onCreated.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mVideoImpl != null)
                mVideoImpl.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            if (mVideoImpl != null)
                mVideoImpl.onHideCustomView();
        }
    };

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never closes this screen, and only the tv_back
        // button finishes it.
        Toast.makeText(this, "温馨提示：请使用顶部返回按钮", Toast.LENGTH_SHORT).show();
    }

    private void showError() {
        // Waits 30 ms, then checks loadFail on the main thread, where the views may be changed. If
        // loadFail is true, the web view is hidden and the title bar with the restart button
        // appears. If it is false, the web content shows and the bar is hidden.
        Disposable disposable = Observable.timer(30, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (loadFail) {
                            webView.setVisibility(View.GONE);
                            mLayoutTitle.setVisibility(View.VISIBLE);
                            mTvRestart.setVisibility(View.VISIBLE);
                            mTvTitle.setText("课程");
                        } else {
                            webView.setVisibility(View.VISIBLE);
                            mLayoutTitle.setVisibility(View.GONE);
                            mTvRestart.setVisibility(View.GONE);
                        }
                    }
                });
        addDisposable(disposable);
    }

    @OnClick({R.id.tv_back, R.id.tv_restart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_restart:
                // Cleared before the reload so that the check after onPageFinished shows the web
                // view again, unless this new load fails too.
                loadFail = false;
                webView.loadUrl(mUrl);
                break;
        }
    }
}

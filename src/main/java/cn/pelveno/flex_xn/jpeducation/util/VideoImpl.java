/*
 * Switches a WebView's video between inline and full-screen, with a WebChromeClient forwarding its
 * show and hide callbacks here. Showing lays the video view over the whole window in landscape and
 * hides the WebView; hiding reverses each step and then tells the WebView through the saved
 * callback.
 */
package cn.pelveno.flex_xn.jpeducation.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页视频的全屏播放
 */
public class VideoImpl {
    private final Activity mActivity;
    private final WebView mWebView;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCallback;

    public VideoImpl(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one full-screen view at a time: a second request is refused by telling its callback
        // it is already hidden.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCallback = callback;
        mWebView.setVisibility(View.GONE);
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(-1, -1));
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void onHideCustomView() {
        if (mCustomView == null) {
            return;
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mCustomView);
        mCustomView = null;
        mWebView.setVisibility(View.VISIBLE);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mCallback.onCustomViewHidden();
    }
}

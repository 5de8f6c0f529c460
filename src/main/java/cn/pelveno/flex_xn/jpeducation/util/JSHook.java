/*
 * Bridge object exposed to the web page. Its one JavaScript method asks for camera and storage
 * permission, takes a photo, and passes the base64 result back by calling the page's onPhoto
 * function. It shares the activity's PermissionHelper and PhotoUtil, so the activity must forward
 * permission and activity results to those same instances.
 */
package cn.pelveno.flex_xn.jpeducation.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.pelveno.flex_xn.jpeducation.permission.PermissionHelper;
import cn.pelveno.flex_xn.jpeducation.permission.PermissionResultListener;
import cn.pelveno.flex_xn.jpeducation.photo.PhotoUtil;

/**
 * 学习页面中的 Android_JS
 */
public class JSHook {
    private final Activity mActivity;
    private final WebView mWebView;
    private final PermissionHelper mPermissionHelper;
    private final PhotoUtil mPhotoUtil;

    public JSHook(Activity activity, WebView webView, PermissionHelper permissionHelper, PhotoUtil photoUtil) {
        mActivity = activity;
        mWebView = webView;
        mPermissionHelper = permissionHelper;
        mPhotoUtil = photoUtil;
    }

    /**
     * 页面调用 Android_JS.takePhoto() 拍照，照片以 base64 交给页面的 onPhoto(photo)
     */
    @JavascriptInterface
    public void takePhoto() {
        // JavaScript interface methods run off the UI thread, so the permission request and camera
        // launch are moved onto it.
        mActivity.runOnUiThread(() -> mPermissionHelper.requestPermission(mActivity, PermissionHelper.PERMISSIONS_TAKE_PICTURE, new PermissionResultListener() {
            @Override
            public void onSuccess() {
                // The photo callback runs from onActivityResult on the UI thread, where
                // evaluateJavascript must be called. Base64 contains no quote characters, so it
                // fits inside the single-quoted literal.
                mPhotoUtil.takePhoto(mActivity, photo -> mWebView.evaluateJavascript("onPhoto('" + photo + "')", null));
            }

            @Override
            public void onFailure(String[] permission) {
                // A refusal is shown only as a toast; the page receives no call.
                CommandUtils.toast("没有相机权限，无法拍照");
            }
        }));
    }
}

/*
 * Launches the camera app and turns the bitmap it returns into a base64 JPEG for a callback. The
 * activity must forward onActivityResult here. The callback is kept between the launch and the
 * result, and dropped after one result.
 */
package cn.pelveno.flex_xn.jpeducation.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.ValueCallback;

import java.io.ByteArrayOutputStream;

public class PhotoUtil {
    private static final int REQUEST_TAKE_PHOTO = 200;
    private ValueCallback<String> mCallback;

    /**
     * 打开相机拍照，照片以 base64 编码的 JPEG 交给 callback
     */
    public void takePhoto(Activity activity, ValueCallback<String> callback) {
        mCallback = callback;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_TAKE_PHOTO || mCallback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            // With no output file given, the camera returns only a small bitmap in the "data"
            // extra, and that bitmap is what gets encoded.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // NO_WRAP yields a single line with no newlines, so the string fits inside a
            // JavaScript string literal.
            mCallback.onReceiveValue(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        }
        // Also cleared on cancel. The callback is then never called, and later results are
        // ignored.
        mCallback = null;
    }
}

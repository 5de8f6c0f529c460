/*
 * Requests runtime permissions and reports one combined outcome. requestPermission calls back at
 * once when everything is already granted. Otherwise it stores the listener and asks the system.
 * The activity must forward onRequestPermissionsResult here so the stored listener receives
 * success or the refused list. A new request replaces the stored listener, so only one outcome is
 * pending at a time.
 */
package cn.pelveno.flex_xn.jpeducation.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    public static final String[] PERMISSIONS_TAKE_PICTURE = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Results that carry any other request code are ignored.
     */
    private static final int REQUEST_CODE = 100;
    private PermissionResultListener mListener;

    public void requestPermission(Activity activity, String[] permissions, PermissionResultListener listener) {
        // Only permissions not yet granted are requested. If the camera is granted but storage is
        // not, the system is asked only for storage.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onSuccess();
        } else {
            mListener = listener;
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // The listener is cleared before it is called, so a repeated result, or a new request made
        // inside the callback, starts fresh.
        PermissionResultListener listener = mListener;
        mListener = null;
        // An empty result array means the request was interrupted. Every requested permission is
        // then reported as refused.
        if (grantResults.length > 0 && denied.isEmpty()) {
            listener.onSuccess();
        } else {
            listener.onFailure(grantResults.length == 0 ? permissions : denied.toArray(new String[0]));
        }
    }
}

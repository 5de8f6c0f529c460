/*
 * Shared helpers: a toast that can be shown from any thread, an MD5 hex digest of a string, and a
 * status bar colour setter.
 */
package cn.pelveno.flex_xn.jpeducation.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import cn.pelveno.flex_xn.jpeducation.App;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommandUtils {

    /**
     * 可在任意线程调用
     */
    public static void toast(String msg) {
        // Posting to a Handler on the main looper moves the toast onto the UI thread. It uses the
        // application context, so no activity is needed.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * @return 32 位小写 MD5
     */
    public static String stringToMD5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the 16 digest bytes as a positive number. %032x pads with leading
            // zeros, so the result always has 32 digits.
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this exception is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    public static void setWindowStatusBarColor(Activity activity, int colorRes) {
        // Resolves the colour resource to a colour value. An alpha of 0 leaves it undarkened.
        StatusBarUtil.setColor(activity, ContextCompat.getColor(activity, colorRes), 0);
    }
}

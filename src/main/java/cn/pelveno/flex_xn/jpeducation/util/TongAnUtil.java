/*
 * Builds the address of the learner's online study page: the base address comes from the string
 * resource study_url, and the four arguments follow as query parameters.
 */
package cn.pelveno.flex_xn.jpeducation.util;

import android.net.Uri;

import cn.pelveno.flex_xn.jpeducation.App;
import cn.pelveno.flex_xn.jpeducation.R;

public class TongAnUtil {

    /**
     * @return 学员在线学习页面的地址
     */
    public static String getUrl(String idCard, String userName, String platformId, String schoolCode) {
        // Uri.Builder percent-encodes each value, so a non-ASCII user name arrives as UTF-8
        // escapes, and the parameters keep the order they are appended in.
        return Uri.parse(App.getInstance().getString(R.string.study_url)).buildUpon()
                .appendQueryParameter("idCard", idCard)
                .appendQueryParameter("userName", userName)
                .appendQueryParameter("platformId", platformId)
                .appendQueryParameter("schoolCode", schoolCode)
                .build().toString();
    }
}

/*
 * Returns the logged-in user's area, or the given default when the area is 0. For example, Area 0
 * with default 5 returns 5.
 */
package cn.pelveno.flex_xn.jpeducation.util;

import android.content.Context;

public class AreaUtil {

    /**
     * @return 登录时服务器给出的学员所在地区，没有时为 defaultArea
     */
    public static int getArea(Context context, int defaultArea) {
        int area = UserInfo.getInstance().Area;
        return area == 0 ? defaultArea : area;
    }
}

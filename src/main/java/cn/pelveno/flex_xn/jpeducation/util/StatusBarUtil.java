/*
 * Colours the status bar, optionally darkened, either on its own or together with a drawer
 * layout's status bar background.
 */
package cn.pelveno.flex_xn.jpeducation.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;

public class StatusBarUtil {

    /**
     * @param alpha 叠加在颜色上的黑色透明度 0~255
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // a is the brightness that remains. Each channel is scaled by 1 - alpha/255, so alpha 51
        // gives 0.8 and red 200 becomes 160.
        float a = 1 - alpha / 255f;
        activity.getWindow().setStatusBarColor(Color.rgb((int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
    }

    public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color, int alpha) {
        setColor(activity, color, alpha);
        // The drawer receives the undarkened colour, while the window receives the darkened one.
        drawerLayout.setStatusBarBackgroundColor(color);
    }
}

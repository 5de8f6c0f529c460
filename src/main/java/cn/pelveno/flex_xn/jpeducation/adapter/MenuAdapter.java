/*
 * Fixed side-menu labels shown in one-line rows. There are six rows at positions 0 to 5, and the
 * third row includes BuildConfig.VERSION_NAME.
 */
package cn.pelveno.flex_xn.jpeducation.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.pelveno.flex_xn.jpeducation.BuildConfig;

/**
 * 侧滑菜单，顺序与 Main2Activity.onItemClick 的 position 一致
 */
public class MenuAdapter extends ArrayAdapter<String> {

    public MenuAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, new String[]{"收起菜单", "科目练习",
                "当前版本 " + BuildConfig.VERSION_NAME, "修改密码", "退出登录", "检查更新"});
    }
}

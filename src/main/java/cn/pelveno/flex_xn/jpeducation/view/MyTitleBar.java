/*
 * A title bar built in code, with a clickable icon on the left and a centred title; the attribute
 * set only reaches FrameLayout, so icon, title and colour come from the setters.
 */
package cn.pelveno.flex_xn.jpeducation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MyTitleBar extends FrameLayout {
    private final ImageView mIvLeft;
    private final TextView mTvTitle;

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIvLeft = new ImageView(context);
        mIvLeft.setScaleType(ImageView.ScaleType.CENTER);
        // The icon spans the bar's full height at FrameLayout's default top-left position, so its
        // touch area covers the bar's height.
        addView(mIvLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The padding is in raw pixels, not dp, so the icon's side spacing looks smaller on denser
        // screens.
        mIvLeft.setPadding(32, 0, 32, 0);
        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(18);
        addView(mTvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        mIvLeft.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mIvLeft.setOnClickListener(listener);
    }
}

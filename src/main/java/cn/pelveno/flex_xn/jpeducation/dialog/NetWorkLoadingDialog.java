/*
 * Shows a small loading dialog with a frame animation and an optional caption, and unlike the
 * download dialog it can be closed with the back key. A caption passed to the second constructor
 * replaces the layout text only when it is non-empty. The animation starts when the window gains
 * focus and stops on dismiss, when the view fields are also unbound, and onStart binds them again
 * for a later show.
 */
package cn.pelveno.flex_xn.jpeducation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pelveno.flex_xn.jpeducation.R;

public class NetWorkLoadingDialog extends Dialog implements DialogInterface.OnDismissListener {
    private Unbinder mBind;
    private AnimationDrawable anim;
    private String loadText;
    @BindView(R.id.tv_loading)
    TextView mTvLoading;
    @BindView(R.id.img)
    ImageView mImg;

    public NetWorkLoadingDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent3);
    }

    public NetWorkLoadingDialog(@NonNull Context context, String loadText) {
        super(context, R.style.DialogTransparent3);
        this.loadText = loadText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_network_loading);
        mBind = ButterKnife.bind(this);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setOnDismissListener(this);
        init();
    }

    private void init() {
        // Null or empty text leaves the caption set in the layout.
        if (!TextUtils.isEmpty(loadText))
            mTvLoading.setText(loadText);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The img drawable must be an AnimationDrawable or this cast throws, and every focus
            // gain fetches and starts it again.
            anim = (AnimationDrawable) mImg.getDrawable();
            anim.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBind == null)
            mBind = ButterKnife.bind(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The animation is stopped only while it is running, and mBind must be non-null here.
        if (anim != null && anim.isRunning()) {
            anim.stop();
            anim = null;
        }
        mBind.unbind();
        mBind = null;
    }
}

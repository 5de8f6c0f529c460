/*
 * Shows a download progress dialog that cannot be cancelled, with a spinning image and a
 * percentage text that callers update through setProgress. The view fields are bound in onCreate
 * and unbound on dismiss. Since onCreate runs only once per dialog, onStart binds them again when
 * the same dialog is shown later.
 */
package cn.pelveno.flex_xn.jpeducation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pelveno.flex_xn.jpeducation.R;

import java.util.Locale;

public class DownLoadDialog extends Dialog implements DialogInterface.OnDismissListener {
    private Unbinder mBind;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.iv_progress)
    ImageView mIvProgress;

    public DownLoadDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBind = ButterKnife.bind(this);
        // Neither an outside touch nor the back key closes it, so the caller must dismiss it when
        // the download ends.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnDismissListener(this);
        init();
    }

    private void init() {
        Animation myAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        mIvProgress.startAnimation(myAnimation);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBind == null)
            mBind = ButterKnife.bind(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the view fields, and a later show binds them again in onStart.
        mBind.unbind();
        mBind = null;
    }

    public void setProgress(int currentProgress) {
        // The views are null before onCreate and after dismiss, so updates made then are dropped.
        // For 42 the text becomes "42%", because the doubled percent sign prints one literal %.
        if (mTvProgress != null)
            mTvProgress.setText(String.format(Locale.getDefault(), "%d%%", currentProgress));
    }

}

/*
 * Offers the user a new version of the app in a dialog that neither the back key nor an outside
 * touch can cancel, with a cancel button and a download button. Callers set the VersionBean and an
 * UpdateListener before the download click. The click hides the button row and hands the bean to
 * the listener, which does the download. As in the other dialogs, the views are unbound on dismiss
 * and bound again in onStart.
 */
package cn.pelveno.flex_xn.jpeducation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.pelveno.flex_xn.jpeducation.R;
import cn.pelveno.flex_xn.jpeducation.entity.VersionBean;

public class UpdateDialog extends Dialog implements DialogInterface.OnDismissListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.ll_download)
    LinearLayout mLlDownLoad;
    @BindView(R.id.tv_download)
    TextView mTvDownload;
    private UpdateListener mListener;
    private VersionBean mVersionBean;
    private Unbinder mBind;
    private long max;

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent3);
    }

    /**
     * Kept for the download click, and if it is never set the listener receives null.
     */
    public void setApkInfo(VersionBean bean) {
        mVersionBean = bean;
    }

    public void setUpdateListener(UpdateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBind = ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnDismissListener(this);
        init();
    }

    private void init() {
        // The button row becomes visible each time the dialog is created, even after a download
        // click hid it.
        mLlDownLoad.setVisibility(View.VISIBLE);
        mTvTitle.setText("发现新版本");
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (mBind == null)
            mBind = ButterKnife.bind(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mBind.unbind();
        mBind = null;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel is the only button here that closes the dialog, and download leaves it open.
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_download:
                // With no listener the click does nothing and the buttons stay visible. With a
                // listener, hiding the row first removes the button, so it cannot be tapped again
                // to start a second download.
                if (mListener != null) {
                    mLlDownLoad.setVisibility(View.GONE);
                    mListener.downLoad(mVersionBean);
                }
                break;
        }
    }

    public void setMaxProgress(long max) {
        this.max = max;

    }

    /**
     * Callback that the dialog's creator implements to start the download for the given version.
     */
    public interface UpdateListener {
        void downLoad(VersionBean bean);
    }
}

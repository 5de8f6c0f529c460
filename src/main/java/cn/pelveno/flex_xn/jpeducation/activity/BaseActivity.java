/*
 * Base screen that subclasses extend by supplying a layout and an onCreated hook. In return they
 * get title-bar setup, short toasts, a single network loading dialog and one shared bin of Rx
 * subscriptions. onCreate inflates the layout and binds views before it calls onCreated. onDestroy
 * hides the dialog and disposes every subscription that was added.
 */
package cn.pelveno.flex_xn.jpeducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.pelveno.flex_xn.jpeducation.dialog.NetWorkLoadingDialog;
import cn.pelveno.flex_xn.jpeducation.view.MyTitleBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Holds every subscription passed to addDisposable. Disposing it in onDestroy stops pending
     * requests and timers from calling back into a destroyed screen.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private NetWorkLoadingDialog mLoadingDialog;

    protected abstract int getLayoutRes();

    protected abstract void onCreated(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must happen before
        // onCreated, so subclasses can already use their @BindView fields there.
        setContentView(getLayoutRes());
        ButterKnife.bind(this);
        onCreated(savedInstanceState);
    }

    public void showTips(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void initTitleBar(MyTitleBar titleBar, String title, int titleColor, int leftImageRes,
                                View.OnClickListener leftListener, View.OnClickListener titleListener) {
        titleBar.setTitle(title);
        titleBar.setTitleColor(titleColor);
        titleBar.setLeftImageResource(leftImageRes);
        titleBar.setLeftClickListener(leftListener);
        titleBar.setOnClickListener(titleListener);
    }

    public void showLoading() {
        // At most one dialog exists: a second call while one is showing does nothing, and no
        // dialog is created once the activity is finishing.
        if (mLoadingDialog == null && !isFinishing()) {
            mLoadingDialog = new NetWorkLoadingDialog(this);
            mLoadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Clearing the field lets the next showLoading create a fresh dialog, and it makes
            // repeated dismiss calls, such as the one from a request's doFinally, do nothing.
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is hidden before the subscriptions are disposed. Disposal then runs
        // doFinally's dismissLoading, which finds the field already null.
        dismissLoading();
        mDisposables.dispose();
        super.onDestroy();
    }
}

/*
 * Login screen. It sends the trimmed account, plus an upper-case MD5 hex of the trimmed password,
 * as a StudentLogin command. On success it stores the returned user globally, posts the user on
 * the EventBus, sets result 1 and closes. Server and network failures are shown as a toast.
 */
package cn.pelveno.flex_xn.jpeducation.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelveno.flex_xn.jpeducation.R;
import cn.pelveno.flex_xn.jpeducation.network.HttpUtils;
import cn.pelveno.flex_xn.jpeducation.network.Network;
import cn.pelveno.flex_xn.jpeducation.network.ResponseListener;
import cn.pelveno.flex_xn.jpeducation.util.CommandUtils;
import cn.pelveno.flex_xn.jpeducation.util.UserInfo;
import cn.pelveno.flex_xn.jpeducation.view.MyTitleBar;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录成功后 result 为 1
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    MyTitleBar titleBar;
    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.et_password)
    EditText mEtPassword;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        initTitleBar(titleBar, "登录", Color.WHITE, R.drawable.ic_back_white_24dp, v -> finish(), null);
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        Map<String, Object> map = new HashMap<>();
        map.put("Cmd", "StudentLogin");
        map.put("Account", mEtAccount.getText().toString().trim());
        // stringToMD5 returns 32 lower-case hex digits. They are upper-cased with Locale.ROOT so
        // the value sent does not depend on the device language.
        map.put("Password", CommandUtils.stringToMD5(mEtPassword.getText().toString().trim()).toUpperCase(Locale.ROOT));
        // This overload shows the loading dialog until the call ends. Adding the disposable means
        // that leaving the screen cancels the request.
        addDisposable(HttpUtils.doRequest(this, Network.getRequest().login(map), new ResponseListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The user is stored before the event is posted, so any subscriber that reads
                // UserInfo.getInstance() already sees the new user.
                UserInfo.setInstance(userInfo);
                EventBus.getDefault().post(userInfo);
                setResult(1);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                showTips(msg);
            }
        }));
    }
}

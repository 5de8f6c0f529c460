/*
 * Changes the logged-in student's password. The submit button's click handler reads the three text
 * fields, checks them locally and toasts then stops on a mismatch; otherwise it MD5-hashes the old
 * and new passwords, uppercases the hashes and passes them to changePassword. changePassword sends
 * a "StudentChangePwd" command with the user and login ids from UserInfo. A success closes the
 * screen, and a failure shows the server's message. The request's Disposable is registered with
 * the base activity through addDisposable.
 */
package cn.pelveno.flex_xn.jpeducation.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Button;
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

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：修改密码 <br>
 */
public class ChangePSWActivity extends BaseActivity {


    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;
    @BindView(R.id.oldPassWord)
    EditText oldPassWord;
    @BindView(R.id.newPassWord)
    EditText newPassWord;
    @BindView(R.id.doPassWord)
    EditText doPassWord;
    @BindView(R.id.submitPSW)
    Button submitPSW;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_change_psw;
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {

        initTitleBar(myTitleBar, "修改密码", Color.WHITE, R.drawable.ic_back_white_24dp, v -> finish(), null);

    }


    /**
     * Butter Knife wires this to the submit button through ChangePSWActivity_ViewBinding, so the
     * method must stay public and take no arguments.
     */
    @OnClick(R.id.submitPSW)
    public void onClick() {
        String oldPSW = oldPassWord.getText().toString().trim();
        String newPSW = newPassWord.getText().toString().trim();
        String okPSW = doPassWord.getText().toString().trim();
        // The old password is compared with the confirmation field, not the new field; because the
        // next check requires new == confirmation, the pair together reject a new password equal
        // to the old one (old "abc", new "abc", confirm "abc" stops here).
        if (oldPSW.equals(okPSW)) {
            CommandUtils.toast("请再次输入新密码，不能和旧密码一致！");
            return;
        }
        if (!newPSW.equals(okPSW)) {
            CommandUtils.toast("两次输入的新密码不一致！");
            return;
        }

        String userId = UserInfo.getInstance().UserId;
        String loginId = UserInfo.getInstance().LoginId;
        // Only MD5 hex digests, uppercased with the device locale, go into the request; the plain
        // texts stay local.
        String oldPassword = CommandUtils.stringToMD5(oldPSW).toUpperCase(getResources().getConfiguration().locale);
        // okPSW is hashed rather than newPSW, which is equivalent because the check above made
        // them equal.
        String newPassword = CommandUtils.stringToMD5(okPSW).toUpperCase(getResources().getConfiguration().locale);
        changePassword(userId, loginId, oldPassword, newPassword);
    }

    //********************************************      请求接口         *******************************************************

    /**
     * <p>描述：修改密码<br>
     */

    private void changePassword(String userId, String loginId, String encryptionOldPassword, String encryptionNewPassword) {
        Map<String, Object> map = new HashMap<>();
        map.put("Cmd", "StudentChangePwd");
        map.put("UserId", userId);
        map.put("LoginId", loginId);
        map.put("OldPassword", encryptionOldPassword);
        map.put("NewPassword", encryptionNewPassword);
        Disposable disposable = HttpUtils.doRequest(this, Network.getRequest().changePassword(map),
                new ResponseListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Success needs no payload; the screen closes right after the tip.
                        showTips("修改密码成功");
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.e(TAG, msg);
                        showTips(msg);
                    }
                });
        // The base activity receives the subscription returned by HttpUtils.doRequest.
        addDisposable(disposable);
    }
}

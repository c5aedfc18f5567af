/*
 * Signs a company user in with an account (or device IMEI) and a password. initView fills both
 * fields from the values cached under "accountName" and "password". login checks the trimmed input
 * and the agreement box, then hands both strings to AuthManager and opens MainActivity when it
 * completes. The two protocol entries open PrivacyProtocolActivity with a page address and a
 * title.
 */
package com.ww.adas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrodor.utils.common.Acache;
import com.ww.adas.R;
import com.ww.adas.activity.MainActivity;
import com.ww.adas.activity.PrivacyProtocolActivity;
import com.ww.adas.base.BaseFragment;
import com.ww.adas.bean.LoginBean;
import com.ww.adas.constans.NetConfig;
import com.ww.adas.utils.AuthManager;
import com.ww.adas.widget.InputEditText;

/**
 * 企业登录：账号（或设备IMEI）和密码登录，须先勾选同意隐私协议和用户协议
 */
public class CompanyLoginFragment extends BaseFragment {

    InputEditText userAccEditText;
    InputEditText userPwdEditText;
    TextView loginBtn;
    LinearLayout ll_ys_item;
    CheckBox agreeCheckBox;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_login;
    }

    @Override
    public void initView() {
        // 上次登录保存的账号和密码
        userAccEditText.setText(Acache.get().getString("accountName"));
        userPwdEditText.setText(Acache.get().getString("password"));
    }

    /**
     * The checks run in order and each one stops the call. Input that is only spaces, such as "
     * ", trims to "" and shows rs10021 before the agreement box is even looked at. No request is
     * sent until both fields are non-empty and the box is ticked.
     */
    void login() {
        String user = userAccEditText.getText().toString().trim();
        String pwd = userPwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            Toasting(getStringRes(R.string.rs10021));
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            Toasting(getStringRes(R.string.login_agree_tips));
            return;
        }
        AuthManager.login(getActivity(), user, pwd, new AuthManager.AuthListener<LoginBean>() {
            @Override
            public void onComplete(LoginBean bean) {
                // Only the completion callback is handled here; it opens MainActivity with true
                // passed to moveTo.
                moveTo(MainActivity.class, true);
            }
        });
    }

    void movePrivacyProtocol() {
        moveToProtocol(NetConfig.Privacy_cn, "隐私协议");
    }

    void moveToUserAgreeProtocol() {
        moveToProtocol(NetConfig.User_agree, "用户协议");
    }

    void qrcodeLogin(View view) {
        // 本应用没有扫码功能，该入口在布局中隐藏
    }

    /**
     * Puts the address and page title under the keys "url" and "title" and opens
     * PrivacyProtocolActivity with that Bundle, passing false to moveTo, unlike the true used
     * after login.
     */
    private void moveToProtocol(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        moveTo(PrivacyProtocolActivity.class, false, bundle);
    }
}

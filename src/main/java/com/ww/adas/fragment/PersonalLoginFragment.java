/*
 * Personal login screen with one button per third-party sign-in. Each button runs that provider's
 * authorisation and, on completion, passes the provider constant and the user's id to
 * AuthManager.thirdCheck.
 */
package com.ww.adas.fragment;

import android.view.View;

import com.ww.adas.R;
import com.ww.adas.base.BaseFragment;
import com.ww.adas.bean.FacebookUser;
import com.ww.adas.bean.WxUser;
import com.ww.adas.through.EnvUtil;
import com.ww.adas.utils.AuthManager;

/**
 * 个人登录：第三方（微信，国外另有Facebook）授权后检测绑定，已绑定则自动登录，否则去绑定界面
 */
public class PersonalLoginFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_login;
    }

    @Override
    public void initView() {
        findViewById(R.id.wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthManager.loginWx(getActivity(), new AuthManager.AuthListener<WxUser>() {
                    @Override
                    public void onComplete(WxUser user) {
                        // WeChat users are identified by their openid.
                        AuthManager.thirdCheck(getActivity(), AuthManager.WX, user.getOpenid());
                    }
                });
            }
        });
        View facebook = findViewById(R.id.facebook_login);
        // The Facebook button is shown only when EnvUtil.isDomestic is false, while the WeChat
        // button is always visible.
        facebook.setVisibility(EnvUtil.isDomestic() ? View.GONE : View.VISIBLE);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthManager.loginFacebook(getActivity(), new AuthManager.AuthListener<FacebookUser>() {
                    @Override
                    public void onComplete(FacebookUser user) {
                        // Facebook users are checked by uid under the FACEBOOK provider constant.
                        AuthManager.thirdCheck(getActivity(), AuthManager.FACEBOOK, user.getUid());
                    }
                });
            }
        });
    }
}

/*
 * Login screen that shows one of two login forms in a container, chosen by a title tab. initView
 * creates one instance of each form fragment, routes the tab's change callback to selectLoginType
 * and then sets the tab to type 0. Activity results are also passed on to UMShareAPI.
 */
package com.ww.adas.activity;

import android.content.Intent;

import butterknife.BindView;

import com.umeng.socialize.UMShareAPI;
import com.welrodor.utils.common.Acache;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.fragment.CompanyLoginFragment;
import com.ww.adas.fragment.PersonalLoginFragment;
import com.ww.adas.widget.LoginTtitleTab;

public class LoginActivity extends BaseActivity {

    private PersonalLoginFragment personalLoginFragment;
    private CompanyLoginFragment companyLoginFragment;

    @BindView(R.id.login_title_tab)
    LoginTtitleTab mLoginTitleTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Both fragments are created once and reused, so switching back and forth puts the same
        // instances into the container each time.
        companyLoginFragment = new CompanyLoginFragment();
        personalLoginFragment = new PersonalLoginFragment();
        mLoginTitleTab.setOnChangeListener(new LoginTtitleTab.OnChangeListener() {
            @Override
            public void change(int type) {
                selectLoginType(type);
            }
        });
        mLoginTitleTab.setLoginType(0);
    }

    private boolean isLoggedIn() {
        // The method returns true when the cached "isLogin" flag is set.
        boolean isLogin = Acache.get().getBoolean("isLogin");
        if (isLogin) {

            return true;
        }
        return false;
    }

    /**
     * Type 0 shows the company form; any other value shows the personal form. Each call replaces
     * whatever fragment currently fills login_container.
     */
    private void selectLoginType(int type) {
        if (type != 0) {//个人登录
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_container, personalLoginFragment).commit();
        } else {//企业登录
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_container, companyLoginFragment).commit();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI so its share and authorization callbacks can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}

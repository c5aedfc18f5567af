/*
 * Links an unbound third-party login to an existing account. initView reads the platform type and
 * that platform's openid from Acache and fills the explanation with Facebook or the localized
 * WeChat name. confirmClick checks both fields, logs in with AuthManager.login, then calls
 * AuthManager.bind with the user id from the login result. After a completed bind, MainActivity
 * starts in a new task.
 */
package com.ww.adas.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.LoginBean;
import com.ww.adas.bean.WxBindResult;
import com.ww.adas.utils.AuthManager;
import com.ww.adas.utils.ToolBarManager;
import com.ww.adas.widget.InputEditText;

/**
 * 第三方账号（微信/Facebook）尚未绑定时，用已有账号和密码登录并绑定该第三方账号
 */
public class JointBindingActivity extends BaseActivity {

    /**
     * Assigned outside this class; initView reads mToolbar and explainTv, so they must be set
     * before it runs.
     */
    Toolbar mToolbar;
    InputEditText userAccEt;
    InputEditText userPwdEt;
    TextView registerLoginBtn;
    TextView explainTv;
    TextView switchBtn;
    TextView confirmBtn;

    /**
     * AuthManager.thirdCheck 保存的平台和 openid
     */
    private int platform;
    private String openId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_joint_binding;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager tbm = new ToolBarManager(this, mToolbar);
        tbm.showBackIcon(true);
        tbm.setTitle(getStringRes(R.string.joint_binding));
        platform = Acache.get().getInt("third_platform_type");
        // Both keys end with a space and must match the keys written to the cache character for
        // character; any platform other than FACEBOOK reads the WeChat key.
        openId = Acache.get().getString(platform == AuthManager.FACEBOOK ? "facebook_openid " : "wx_openid ");
        explainTv.setText(String.format(getStringRes(R.string.joint_binding_explain),
                platform == AuthManager.FACEBOOK ? "Facebook" : getStringRes(R.string.wechat)));
    }

    void registerClick() {
        moveTo(RegisterActivity.class);
    }

    void switchClick() {
        // 回到登录界面换一种方式登录
        finish();
    }

    void confirmClick() {
        String user = userAccEt.getText().toString().trim();
        String pwd = userPwdEt.getText().toString().trim();
        // Input is trimmed first, so fields holding only spaces count as empty, show the prompt
        // and send no request.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            Toasting(getStringRes(R.string.rs10021));
            return;
        }
        AuthManager.login(this, user, pwd, new AuthManager.AuthListener<LoginBean>() {
            @Override
            public void onComplete(LoginBean bean) {
                // Runs only after a completed login; the login result's real user id is the
                // account that the openid is bound to.
                AuthManager.bind(JointBindingActivity.this, platform, openId, bean.getRealUserId(),
                        new AuthManager.AuthListener<WxBindResult>() {
                            @Override
                            public void onComplete(WxBindResult result) {
                                // 登录界面还在下面，清空任务栈后进入主界面
                                Intent intent = new Intent(JointBindingActivity.this, MainActivity.class);
                                // NEW_TASK with CLEAR_TASK removes the whole back stack, this
                                // screen included, so no finish call is needed.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        });
            }
        });
    }
}

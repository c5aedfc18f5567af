/*
 * Launch screen that localizes itself, shows either the TextViewSpace or the plain TextView name
 * and tips pair, then routes the user onward. attachBaseContext wraps the context with the cached
 * language before onCreate runs, so every string read later comes from that locale. onCreate binds
 * the views, adjusts them and calls checkPrivacy. checkPrivacy either goes straight to checkLogin
 * or shows a privacy dialog whose confirm button stores the agreement and then calls checkLogin.
 * checkLogin picks MainActivity or LoginActivity from the cached isLogin value and finishes this
 * screen.
 */
package com.ww.adas.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixbevel.dialoglibrary.NoticeDialog;
import com.ixbevel.dialoglibrary.PrivacyDialogDemo;
import com.ixbevel.pushlibrary.PushHelper;
import com.ixbevel.utilslibrary.SharedPreferenceHelper;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.constans.NetConfig;
import com.ww.adas.utils.LanguageUtil;
import com.ww.adas.widget.TextViewSpace;

public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.app_name_zh_tv)
    TextViewSpace chinaAppNameTv;
    @BindView(R.id.app_tips_zh_tv)
    TextViewSpace chinaAppTipsTv;
    @BindView(R.id.app_name_tv)
    TextView appNameTv;
    @BindView(R.id.app_tips_tv)
    TextView appTipsTv;

    private Unbinder unbinder;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;


        setContentView(R.layout.activity_splash);
        // Binding must follow setContentView, since the binder looks up the four views in the
        // inflated window and fails when one is missing.
        unbinder = ButterKnife.bind(this);

        String language = Acache.get().getString("language");
        // When the check holds, the spaced views replace the plain ones; otherwise the layout's
        // own visibility stands.
        if (LanguageUtil.isInnerAppChina()) {
            chinaAppNameTv.setVisibility(View.VISIBLE);
            chinaAppTipsTv.setVisibility(View.VISIBLE);
            appNameTv.setVisibility(View.GONE);
            appTipsTv.setVisibility(View.GONE);

            chinaAppNameTv.setSpacing(3f);
            chinaAppTipsTv.setSpacing(10f);
            chinaAppNameTv.setText(getString(R.string.fk_app_name));
            chinaAppTipsTv.setText(getString(R.string.rs10127));
        }

        // This check is separate from the branch above, so the smaller tips text applies whenever
        // one of these three codes is cached, even if appTipsTv was just hidden.
        if ("mn".equals(language) || "es".equals(language) || "ru".equals(language)) {//蒙古语、西班牙语、俄语
            appTipsTv.setTextSize(8);
        }

        checkPrivacy();
    }

    private void checkPrivacy() {
        // The flag defaults to false, so a first launch always shows the dialog.
        boolean isPrivacyAgree = SharedPreferenceHelper.getBoolean("IS_PRIVACY_AGREE", false);
        if (isPrivacyAgree) {
            //如果已经检测过协议 且也同意了协议 则直接去检测登陆
            checkLogin();
        } else {
            //未同意
            NoticeDialog noticeDialog = PrivacyDialogDemo.Companion.userAgreed(mContext, mContext.getResources().getString(R.string.fk_app_name), "#FF3D93FB", R.mipmap.icon_wxts_bg, R.mipmap.icon_wxts_bg_top,
                    (v) -> {
                        Intent intent = new Intent(mContext, PrivacyProtocolActivity.class);
                        intent.putExtra("url", NetConfig.User_agree);
                        intent.putExtra("title", "用户协议");
                        startActivity(intent);
                    },
                    (v) -> {
                        Intent intent = new Intent(mContext, PrivacyProtocolActivity.class);
                        intent.putExtra("title", "隐私协议");
                        intent.putExtra("url", "https://www.policy-host.example/privacy/adas/ADAS专家隐私协议.html");
                        startActivity(intent);
                    }, (v) -> {//确定

                        //第一次打开APP，选择同意协议，记录本地
                        SharedPreferenceHelper.put("IS_PRIVACY_AGREE", true);
                        // 去判断用户是否登陆过
                        checkLogin();
                        // In this file, push setup runs only from this confirming tap, after
                        // checkLogin has called finish(); finish only schedules the teardown, so
                        // mContext is still usable here.
                        PushHelper.getInstance().init(mContext);
                    }
            );
            // Adjusts the returned dialog after it is created: hides its top title view and swaps
            // the confirm button background.
            noticeDialog.setVisibility(R.id.title_top, View.GONE);
            noticeDialog.getView(R.id.sure).setBackgroundResource(R.drawable.privacy_app_select_btn);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = Acache.get().getString("language");
        LogUtils.e("language = " + language);
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
    }

    /******************
     * 判断是否登陆
     *************************/
    @SuppressLint("CheckResult")
    private void checkLogin() {
        Intent intent;
        // -1 marks no stored login; any other value, including 0, counts as logged in.
        if (Acache.get().getInt("isLogin") != -1) {
            // 已登录，直接跳转首页
            intent = new Intent(this, MainActivity.class);
        } else {
            // 未登录,去登陆
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // land here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }
}

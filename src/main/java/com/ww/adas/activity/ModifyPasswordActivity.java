/*
 * Lets the user change the password through two input fields and a submit button. The button
 * becomes clickable only once both fields hold text, and the submit handler checks the new
 * password locally before sending anything. Both passwords are trimmed, MD5-hashed, packed as JSON
 * and posted through Retrofit with a progress-dialog observer. On result code 0 the user is sent
 * to LoginActivity with a sticky MODIFY_PWD_2_LOGIN event and this screen finishes; otherwise the
 * server's message is shown. The layout comes from getLayoutId and the setup from initView, both
 * overrides of BaseActivity.
 */
package com.ww.adas.activity;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.aop.annotation.SingleClick;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.MessageResult;
import com.ww.adas.constans.EventTable;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.MD5;
import com.ww.adas.utils.ToolBarManager;
import com.ww.adas.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ModifyPasswordActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.old_pwd_et)
    ClearEditText oldPwdEt;
    @BindView(R.id.new_pwd_et)
    ClearEditText newPwdEt;
    @BindView(R.id.sure_btn)
    Button sureBtn;

    @SingleClick
    @OnClick(R.id.sure_btn)
    public void sureClick() {
        // The checks run in order and stop at the first failure: empty old password, empty new
        // password, then the format rule. So each click shows at most one toast.
        String old_password = oldPwdEt.getText().toString().trim();
        String new_password = newPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(old_password)) {
            Toasting(getStringRes(R.string.old_pwd_hint));
            return;
        }
        if (TextUtils.isEmpty(new_password)) {
            Toasting(getStringRes(R.string.new_pwd_hint));
            return;
        }
        if (!checkPassword(new_password)) {
            Toasting(getStringRes(R.string.pwd_tips));
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The request carries only the MD5 strings of the trimmed inputs, never the raw text.
        map.put("oldPassword", MD5.getMD5(old_password));
        map.put("newPassword", MD5.getMD5(new_password));
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        RetrofitUtil.getNetSrvice().modifyPassword(body)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        if (result != null) {
                            MessageResult.ResultBean bean = result.getResultBean();
                            // Code 0 is treated as success. Any other code shows the server's
                            // result text, and a null result or bean shows nothing.
                            if (bean != null && bean.getCode() == 0) {
                                Toasting(getStringRes(R.string.rs10038) +"！");
                                // The event is posted sticky so LoginActivity can still receive it
                                // after moveTo creates it.
                                EventBus.getDefault().postSticky(new IEvent(EventTable.MODIFY_PWD_2_LOGIN, null));
                                moveTo(LoginActivity.class,true);
                                finish();
                            } else if (bean != null) {
                                Toasting(bean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Failures are only logged; this callback shows the user no message.
                        LogUtils.e("modifyPassword ==>" + msg);
                    }
                });
    }

    /**
     * 设置成6-20位的字母、数字组成密码
     */
    public boolean checkPassword(String string) {
        // The two lookaheads require at least one digit and at least one ASCII letter anywhere in
        // the string. The rest only limits the total length to 6–20 characters of any kind except
        // line breaks. For example, "abc123" passes, "abcdef" fails for lack of a digit, and
        // "a1b2" fails on length.
        String regEx = "^(?=.*[0-9])(?=.*[a-zA-Z])(.{6,20})$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(string);
        if (m.matches())
            return true;
        return false;
    }

    //设置 登录 按钮 是否可点击
    private void setLoginBtnClickable(EditText et, View btn) {
        // Each field gets its own watcher, but every watcher reads both fields, so editing either
        // one re-checks the button.
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String oldPwd = oldPwdEt.getText().toString().trim();
                String newPwd = newPwdEt.getText().toString().trim();
                // Both fields must hold text that is not blank after trimming; the clickable and
                // activated flags are always set together.
                if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
                    btn.setClickable(false);
                    btn.setActivated(false);
                } else {
                    btn.setClickable(true);
                    btn.setActivated(true);
                }
            }
        });
    }


    @Override
    public void initView() {
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.change_pwd));

        oldPwdEt.setNeedIcon(true);
        newPwdEt.setNeedIcon(true);
        //设置登录按钮默认点击状态
        setLoginBtnClickable(oldPwdEt, sureBtn);
        setLoginBtnClickable(newPwdEt, sureBtn);


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

}

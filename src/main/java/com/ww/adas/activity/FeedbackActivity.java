/*
 * Collects a contact phone, a contact person and feedback text, and posts them as a JSON body to
 * the feedback service. confirmClick, bound to the confirm button, checks that no field is blank
 * and then hands the values to feedback. The observer in feedback closes the screen when the
 * result code is 0 and otherwise shows the server's result text. The two static helpers test a
 * string against a mobile-number pattern and an e-mail pattern.
 */
package com.ww.adas.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.FeedbackBean;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.ToolBarManager;
import com.ww.adas.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.contact_phone)
    ClearEditText mContactPhone;
    @BindView(R.id.contact_person)
    ClearEditText mContactPerson;
    @BindView(R.id.feedback_content)
    ClearEditText mFeedbackContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @OnClick(R.id.confirm_btn)
    public void confirmClick() {
        String phone = mContactPhone.getText().toString().trim();
        String person = mContactPerson.getText().toString().trim();
        String content = mFeedbackContent.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toasting(getStringRes(R.string.feedback_contact_hint));
            return;
        }
        if (TextUtils.isEmpty(person)) {
            Toasting(getStringRes(R.string.feedback_contact_person_hint));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            Toasting(getStringRes(R.string.feedback_content_hint));
            return;
        }

        feedback(phone, person, content);
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));

        ToolBarManager toolBarManager = new ToolBarManager(this, mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.feedback));
    }

    /**
     * contactNumber, contacter and feedback are the keys sent in the JSON object. Gson serialises
     * the HashMap, so the key order in the body is not fixed.
     */
    private void feedback(String phone, String person, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("contactNumber", phone);
        params.put("contacter", person);
        params.put("feedback", content);

        // The fields are sent as one UTF-8 JSON body, not as form parameters.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
        RetrofitUtil.getNetSrvice()
                .feedback(body)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<FeedbackBean>(FeedbackActivity.this) {
                    @Override
                    public void onSuccess(FeedbackBean feedBackBean) {
                        // A null bean or null result does nothing, leaving the screen open without
                        // a message. Code 0 closes the activity, and any other code shows the
                        // returned result text as a toast.
                        if (feedBackBean != null) {
                            FeedbackBean.ResultBean resultBean = feedBackBean.getResultBean();
                            if (resultBean != null && resultBean.getCode() == 0) {
                                FeedbackActivity.this.finish();
                            } else if (resultBean != null) {
                                FeedbackActivity.this.Toasting(resultBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // This handler only logs the failure message and shows nothing to the user
                        // itself.
                        LogUtils.e("==>" + msg);
                    }
                });
    }

    /**
     * Accepts exactly eleven digits starting with 13, 15, 17 or 18, where 15 must be followed by
     * any digit except 4. For example, 13 followed by nine digits matches, while a string starting
     * 154 or one with only ten digits does not. The pattern is recompiled on every call, and a
     * null argument throws from matcher.
     */
    public static boolean isMobile(String mobiles) {
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Requires a local part of letters, digits, _, - or ., then @. Next comes either a bracketed
     * numeric prefix such as [1.2.3. or one or more dot-terminated labels. The string must end
     * with 2 to 4 letters or 1 to 3 digits, optionally followed by ].
     */
    public static boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }
}

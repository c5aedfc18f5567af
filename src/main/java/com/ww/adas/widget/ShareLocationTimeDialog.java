/*
 * Bottom-sheet dialog that lets the user pick how long a location share stays valid (3, 6 or 12
 * hours), then passes the resulting link to a ShareListener or copies it to the clipboard. setData
 * supplies the device imei and name and sends the first link request. Each hour button moves the
 * activated highlight, stores the hours in shareHour and requests again. Replies arrive
 * asynchronously in sharelink, and the share buttons read whatever link is there at click time;
 * while it is still empty they only dismiss. The view binding routes every button click through
 * handleEvent.
 */
package com.ww.adas.widget;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.adas.R;
import com.ww.adas.net.utils.BaseObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.LanguageUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ShareLocationTimeDialog {
    private Context context;
    private Dialog dialog;
    @BindView(R.id.share_wx_tv)
    TextView shareWxTv;
    @BindView(R.id.share_qq_tv)
    TextView shareQQTv;
    @BindView(R.id.time1_tv)
    TextView time1Tv;
    @BindView(R.id.time2_tv)
    TextView time2Tv;
    @BindView(R.id.time3_tv)
    TextView time3Tv;

    /**
     * Receives the chosen channel constant and the link; when it is null the share buttons only
     * dismiss.
     */
    private ShareListener shareListener;
    /**
     * Channel codes passed as the first argument of ShareListener.onShare; which one a button
     * sends depends on LanguageUtil.isChina, see handleEvent.
     */
    public static final int SHARE_LINK = 0;
    public static final int SHARE_WX = 1;
    public static final int SHARE_QQ = 2;
    public static final int SHARE_FACEBOOK = 3;


    /**
     * Last link accepted from the server; empty means none has arrived yet, and while it is empty
     * no share button calls the listener.
     */
    private String sharelink = "";
    /**
     * Selected hours; starts at 3 to match time1Tv being activated in init, and a reply is
     * accepted only if its hours still equal this value.
     */
    private int shareHour = 3;
    private int timeType = -1;
    /**
     * Stays empty until setData, and requestShareLink returns early while it is empty.
     */
    private String imei = "";
    private String devName = "";

    public ShareLocationTimeDialog(@NonNull Context context) {
        init(context);
    }

    @OnClick({R.id.share_line_tv, R.id.share_wx_tv, R.id.share_qq_tv, R.id.cancle_btn, R.id.time1_tv, R.id.time2_tv, R.id.time3_tv})
    public void handleEvent(View view) {
        // The first two share buttons mean different channels by locale: in China they send
        // SHARE_WX and SHARE_QQ, elsewhere SHARE_FACEBOOK and SHARE_WX.
        switch (view.getId()) {
            case R.id.share_wx_tv:
                if (shareListener != null && !TextUtils.isEmpty(sharelink)) {
                    if (LanguageUtil.isChina()) {
                        shareListener.onShare(SHARE_WX, sharelink);
                    } else {
                        shareListener.onShare(SHARE_FACEBOOK, sharelink);
                    }
                }
                // Dismisses even when nothing was shared because no link had arrived yet.
                dismiss();
                break;
            case R.id.share_qq_tv:
                if (shareListener != null && !TextUtils.isEmpty(sharelink)) {
                    if (LanguageUtil.isChina()) {
                        shareListener.onShare(SHARE_QQ, sharelink);
                    } else
                        shareListener.onShare(SHARE_WX, sharelink);

                }
                dismiss();
                break;
            case R.id.share_line_tv:
                // Unlike the other share buttons, the link button leaves the dialog open while no
                // link has arrived.
                if (shareListener != null && !TextUtils.isEmpty(sharelink)) {
                    shareListener.onShare(SHARE_LINK, sharelink);
                    ToastUtils.show(context, context.getResources().getString(R.string.copied));
                    copy(sharelink);
                    dismiss();
                }
                break;
            // Hour buttons keep the dialog open; they only change the selection and request a new
            // link.
            case R.id.time1_tv:
                selectTime(view, 3);
                break;
            case R.id.time2_tv:
                selectTime(view, 6);
                break;
            case R.id.time3_tv:
                selectTime(view, 12);
                break;
            // Reached only by cancle_btn, the one bound id without its own case.
            default:
                dismiss();
                break;
        }
    }

    private void init(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_share_time_dialog, null);
        // The @BindView fields are null until this runs, so it must come before initView and
        // before time1Tv is touched at the end of init.
        ButterKnife.bind(this, contentView);
        initView();
        dialog = new Dialog(context, R.style.share_bottom_dialog_style);
        dialog.setContentView(contentView);
        // The back key and taps outside the dialog both dismiss it without sharing.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.replay_bottom_dialog_anim);
        // Full width with wrapped height, pinned to the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // Marks the 3-hour button as selected so the highlight agrees with the initial shareHour.
        time1Tv.setActivated(true);
    }

    private void initView() {
        LanguageUtil.isChina();
    }

    /**
     * Puts the trimmed content on the system clipboard; handleEvent calls it only after the empty
     * check on sharelink.
     */
    public void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    public void selectTime(View view, int time) {

        TextView[] views = {time1Tv, time2Tv, time3Tv};
        // Clears the activated state on all three hour buttons so only the clicked one is
        // highlighted afterwards.
        for (TextView textView : views) {
            if (textView.isActivated()) {
                textView.setActivated(false);
            }
        }
        view.setActivated(true);
        // shareHour must change before the request is sent, because a reply is kept only if its
        // hours still equal shareHour: picking 6 and then 12 makes a late 6-hour reply get
        // dropped.
        shareHour = time;
        // Until the new reply arrives, sharelink still holds the link for the previous choice, and
        // the share buttons use that one.
        requestShareLink(time);
    }

    /**
     * Does nothing until setData supplies an imei. Each reply overwrites sharelink only when code
     * is 0 and its hours are still the ones picked, so a failed or overtaken request keeps the
     * previous link.
     */
    public void requestShareLink(int time) {
        if (TextUtils.isEmpty(imei)) return;
        try {
            String url = "https://www.share-host.example/";
            if ("https://www.share-host.example/".contains("figps")) {
                url = "https://www.alt-share-host.example";
            }
            // timeout carries the hours as a string, so 6 becomes "6", and host is the page
            // address built from url.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imei", imei);
            jsonObject.put("name", "trackway-android");
            jsonObject.put("deviceName", devName);
            jsonObject.put("timeout", "" + time);
            jsonObject.put("note", "wwTrack-android");
            jsonObject.put("language", LanguageUtil.getSystemLanguage());
            jsonObject.put("host", url + "/gpstracking.html");

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            LogUtils.e("分享接口参数----:" + jsonObject.toString());
            RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
            // The call passes through RxHelper.observableIO2Main with the context before the
            // observer receives the ResponseBody.
            RetrofitUtil.getNetSrvice().getShareLink(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(new BaseObserver<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            if (responseBody != null) {
                                try {
                                    // Reads the whole body as text; any read or JSON error is
                                    // caught below and only printed, leaving sharelink unchanged.
                                    String result = responseBody.string();
                                    LogUtils.e("接口详情----:" + result);
                                    if (!TextUtils.isEmpty(result)) {
                                        JSONObject jsonObject = new JSONObject(result);
                                        if (jsonObject.has("code")) {
                                            int code = jsonObject.getInt("code");
                                            // time is the hours this particular request was sent
                                            // with, captured by the anonymous observer.
                                            if (code == 0 && time == shareHour) {
                                                sharelink = jsonObject.getString("result");
                                                LogUtils.e("------分享的链接:" + sharelink);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            // Failures are only logged; the user sees nothing and sharelink keeps
                            // its old value.
                            LogUtils.e("getShareLink ==>" + message);
                        }
                    });
        } catch (Exception e) {
            // An error while building the JSON body is printed and no request is sent.
            e.printStackTrace();
        }
    }


    /**
     * Implemented by the caller; type is one of the SHARE_ constants and url is the current
     * non-empty sharelink.
     */
    public interface ShareListener {
        void onShare(int type, String url);
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Call this before the user shares: it enables requests and immediately asks for a link for
     * the current shareHour, so an hour picked earlier is still used.
     */
    public void setData(String imei, String devName) {
        this.imei = imei;
        this.devName = devName;
        requestShareLink(shareHour);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

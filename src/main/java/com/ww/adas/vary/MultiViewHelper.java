/*
 * Shows one of several message screens in place of a host view, then restores the host view. Each
 * screen has an image, a text and an optional button. The constructor inflates one shared layout
 * through an IVaryViewHelper and binds its three views. Each show method then reconfigures those
 * same views and asks the helper to display the layout. restore asks the helper to bring back the
 * host view.
 */
package com.ww.adas.vary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ww.adas.R;

public class MultiViewHelper {
    /**
     * These three fields are filled by ButterKnife.bind in the constructor, and every show method
     * depends on that having run.
     */
    @BindView(R.id.img)
    ImageView imgIv;
    @BindView(R.id.msg)
    TextView msgTv;
    @BindView(R.id.opt_btn)
    TextView optBtn;

    /**
     * Used only to look up the message strings shown by the show methods.
     */
    private Context context;
    private IVaryViewHelper helper;
    private View view;

    /**
     * The context is set only after the delegating constructor runs, which takes the helper's
     * context; the given one replaces it.
     */
    public MultiViewHelper(Context context, View view) {
        this(new VaryViewHelper(view));
        this.context = context;
    }

    public MultiViewHelper(IVaryViewHelper helper) {
        this.helper = helper;
        this.context = helper.getContext();
        // One layout is inflated per instance and reused by every show method, so each method must
        // reset any view state an earlier call may have changed.
        view = helper.inflate(R.layout.layout_multiple_view);
        ButterKnife.bind(this, view);
    }

    /**
     * 网络异常界面
     */
    public void showNetError(View.OnClickListener onClickListener) {
        // Both the text and the button are made visible because another show method may have
        // hidden the button on the shared layout.
        msgTv.setVisibility(View.VISIBLE);
        optBtn.setVisibility(View.VISIBLE);
        imgIv.setImageResource(R.drawable.img_no_net);
        msgTv.setText(context.getResources().getString(R.string.rs10102));
        // The caller's listener stays attached after switching to another screen, but those
        // screens hide the button.
        optBtn.setOnClickListener(onClickListener);
        helper.showLayout(view);
    }

    /**
     * 暂无消息界面
     */
    public void showNoMsg() {
        msgTv.setVisibility(View.VISIBLE);
        // Hiding the button undoes a previous showNetError on the same layout.
        optBtn.setVisibility(View.GONE);
        msgTv.setText(context.getResources().getString(R.string.rs10103));
        imgIv.setImageResource(R.drawable.img_no_msg);
        helper.showLayout(view);
    }
    /**
     * 暂无消息界面
     */
    public void showNoMsg(String msg) {
        msgTv.setVisibility(View.VISIBLE);
        // The caller's text is shown as given, with no resource lookup, beside the same image as
        // showNoMsg().
        msgTv.setText(msg);
        optBtn.setVisibility(View.GONE);
        imgIv.setImageResource(R.drawable.img_no_msg);
        helper.showLayout(view);
    }

    /**
     * 无车辆
     */
    public void showNoVehicle() {
        msgTv.setVisibility(View.VISIBLE);
        optBtn.setVisibility(View.GONE);
        imgIv.setImageResource(R.drawable.img_no_vehicle);
        msgTv.setText(context.getResources().getString(R.string.rs10104));
        helper.showLayout(view);
    }

    /**
     * 无围栏
     */
    public void showNoFence() {
        msgTv.setVisibility(View.VISIBLE);
        imgIv.setImageResource(R.drawable.img_no_fence);
        optBtn.setVisibility(View.GONE);
        msgTv.setText(context.getResources().getString(R.string.rs10105));
        helper.showLayout(view);
    }

    /**
     * 恢复默认界面
     */
    public void restore() {
        // Delegates entirely to the helper; this instance keeps its inflated layout for the next
        // show call.
        helper.restoreView();
    }

}

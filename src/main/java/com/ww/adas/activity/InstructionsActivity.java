/*
 * The device IMEI and the send permission come from a sticky EventBus event, which is delivered
 * while initView registers, so both are set before the lists are built and requested. With
 * permission, requestInstructions fills the upper list; tapping a command asks for confirmation,
 * send posts it and a success reloads the history. requestHistory fills the lower list in every
 * case. The adapters share the two list fields, so each response clears and refills a list and
 * then notifies its adapter.
 */
package com.ww.adas.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.welrodor.ui.dialog.AlertBaseDialog;
import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.adapter.HistoryInstructionAdapter;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.HistoryInstructions;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.InstructionResultBean;
import com.ww.adas.bean.InstructionsBean;
import com.ww.adas.constans.EventTable;
import com.ww.adas.net.utils.BaseObserver;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.LanguageUtil;
import com.ww.adas.utils.ToolBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设备指令：可发送的指令（有发送权限时）和历史指令，设备由粘性事件 3 {imei, isSend} 给出
 */
public class InstructionsActivity extends BaseActivity {

    /**
     * These defaults stay when no matching event was posted before register: no send permission,
     * so only the history is requested.
     */
    private String imei = "";
    private boolean isSend = false;
    /**
     * Owned here and handed to the adapters; they are only cleared and refilled, never replaced,
     * so each adapter keeps seeing its list.
     */
    private final List<InstructionsBean.DataBean> instructions = new ArrayList<>();
    private final List<HistoryInstructions.InstructionBean> history = new ArrayList<>();
    private RecyclerView instructionRv;
    private RecyclerView historyRv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_instructions;
    }

    @Override
    public void initView() {
        // Must come before the isSend check, since register delivers the sticky event at once and
        // fills imei and isSend.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager tbm = new ToolBarManager(this, findViewById(R.id.toolbar));
        tbm.showBackIcon(true);
        tbm.setTitle(getStringRes(R.string.instructions));
        instructionRv = findViewById(R.id.instruction_rv);
        instructionRv.setLayoutManager(new LinearLayoutManager(this));
        // Rows reuse the switch-item layout; only the title is set, and a tap opens the
        // confirmation.
        instructionRv.setAdapter(new CommonAdapter<InstructionsBean.DataBean>(this, R.layout.layout_switch_item, instructions) {
            @Override
            public void convert(ViewHolder holder, InstructionsBean.DataBean bean, int position) {
                holder.setText(R.id.title_tv, bean.getInstructionName());
                holder.itemView.setOnClickListener(v -> confirmSend(bean));
            }
        });
        historyRv = findViewById(R.id.history_rv);
        historyRv.setLayoutManager(new LinearLayoutManager(this));
        historyRv.setAdapter(new HistoryInstructionAdapter(history));
        // Without send permission the command list is hidden and never requested.
        if (isSend) {
            requestInstructions();
        } else {
            instructionRv.setVisibility(View.GONE);
        }
        requestHistory();
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        // Events of any other type leave imei and isSend unchanged.
        if (event.getType() == EventTable.VEHICLE_SETTING_2_INSTRUCTION_LIST) {
            imei = event.getString("imei");
            isSend = event.getBoolean("isSend");
        }
    }

    /**
     * Language code for the server: zh when the app language is Chinese, en otherwise.
     */
    private String lang() {
        return LanguageUtil.isInnerAppChina() ? "zh" : "en";
    }

    private void requestInstructions() {
        RetrofitUtil.getNetSrvice().getInstructionList(imei, lang())
                .compose(RxHelper.<InstructionsBean>observableIO2Main(this))
                .subscribe(new BaseObserver<InstructionsBean>() {
                    @Override
                    public void onSuccess(InstructionsBean bean) {
                        // A null body or null data keeps the list that was shown before.
                        if (bean != null && bean.getData() != null) {
                            instructions.clear();
                            instructions.addAll(bean.getData());
                            instructionRv.getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getInstructionList ==>" + msg);
                    }
                });
    }

    private void requestHistory() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        RetrofitUtil.getNetSrvice().getInstructionHistory(params)
                .compose(RxHelper.<HistoryInstructions>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<HistoryInstructions>(this) {
                    @Override
                    public void onSuccess(HistoryInstructions bean) {
                        if (bean != null && bean.getData() != null) {
                            history.clear();
                            history.addAll(bean.getData());
                            historyRv.getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getInstructionHistory ==>" + msg);
                    }
                });
    }

    private void confirmSend(InstructionsBean.DataBean bean) {
        // The message is the localized prompt, then the command name and a question mark; only the
        // right button goes on to send.
        new AlertBaseDialog(this).builder().setTitle(getStringRes(R.string.tips))
                .setMsg(getStringRes(R.string.send_instruction_tips) + bean.getInstructionName() + "?")
                .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        send(bean);
                    }
                }).show();
    }

    private void send(InstructionsBean.DataBean bean) {
        Map<String, Object> map = new HashMap<>();
        map.put("imei", imei);
        map.put("instructionId", bean.getInstructionId());
        // JSON object with two fields, imei and the chosen command's instructionId; the language
        // goes separately as the first argument of setInstruction.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        RetrofitUtil.getNetSrvice().setInstruction(lang(), body)
                .compose(RxHelper.<InstructionResultBean>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<InstructionResultBean>(this) {
                    @Override
                    public void onSuccess(InstructionResultBean result) {
                        InstructionResultBean.ResultBean resultBean = result == null ? null : result.getResultBean();
                        // Code 0 means sent: a toast, then the history is requested again so it
                        // can include the new command. Another code toasts the server's message; a
                        // null result shows nothing.
                        if (resultBean != null && resultBean.getCode() == 0) {
                            Toasting(getStringRes(R.string.rs10120));
                            requestHistory();
                        } else if (resultBean != null) {
                            Toasting(resultBean.getResult());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("setInstruction ==>" + msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in initView; without it EventBus keeps a reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}

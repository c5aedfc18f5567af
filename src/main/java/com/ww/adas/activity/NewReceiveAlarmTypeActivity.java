/*
 * Lets the user choose which alarm types to receive, split into a normal group and an
 * active-safety group. Each group has one switch per row plus a master switch. requestTypeList
 * fills both lists from the server and derives each master switch from its rows. Every tap on any
 * switch goes through saveAlarmTypes, which posts the full set of enabled alarm type ids across
 * both groups. A row change is applied locally on success, while a master change reloads
 * everything from the server. The two lists are shared by reference with their adapters, so they
 * are only ever cleared and refilled, never reassigned.
 */
package com.ww.adas.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.MessageResult;
import com.ww.adas.bean.MessageResult.ResultBean;
import com.ww.adas.bean.NewAlarmTypeBean;
import com.ww.adas.bean.NewAlarmTypeBean.ListBean;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.ToolBarManager;
import com.ww.adas.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 新的报警类型管理
 */
public class NewReceiveAlarmTypeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.common_alarm_rv)
    RecyclerView mCommonRv;

    @BindView(R.id.sb_normal)
    SwitchButton sbNormal;

    @BindView(R.id.common_active_rv)
    RecyclerView mActiveRv;

    @BindView(R.id.sb_active)
    SwitchButton sbActive;

    /**
     * Same instances as the adapters' data, so replacing these lists would disconnect the adapters
     * from what is shown.
     */
    private List<ListBean> mCommonList = new ArrayList<>();
    private List<ListBean> mActiveCommonList = new ArrayList<>();

    NewAlarmTypeBean mNewAlarmTypeBean = new NewAlarmTypeBean();

    /**
     * Written only by saveButtonIds.
     */
    int tempStatus = 0;

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager mToolBarManager = new ToolBarManager(this, mToolbar);
        mToolBarManager.showBackIcon(true);
        mToolBarManager.setTitle(getStringRes(R.string.alarm_setting_alarm_type));

        // Adapters must exist before requestTypeList's callback, because that callback calls
        // getAdapter().notifyDataSetChanged() on both recycler views.
        initRecyclerView();

        requestTypeList();
        initListener();
    }

    private void initListener() {
        sbNormal.setOnClickListener(new SwitchButton.OnClickListener() {
            @Override
            public void onClick(SwitchButton view, boolean isChecked) {
                // For a master switch, pos carries 1 when the switch reports checked and 0
                // otherwise, rather than a row index.
                saveAlarmTypes(11, isChecked ? 1 : 0, view);
            }
        });
        sbActive.setOnClickListener(new SwitchButton.OnClickListener() {
            @Override
            public void onClick(SwitchButton view, boolean isChecked) {
                saveAlarmTypes(22, isChecked ? 1 : 0, view);
            }
        });
    }

    private void requestTypeList() {
        RetrofitUtil.getNetSrvice().getNewAlarmTypes("/rest/app/adas/alarm/setting/get/all")
                .compose(RxHelper.<NewAlarmTypeBean>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<NewAlarmTypeBean>(this) {

                    @Override
                    public void onSuccess(final NewAlarmTypeBean bean) {
                        if (bean != null) {
                            mNewAlarmTypeBean = bean;
                            // A null or empty group leaves that list and its master switch as they
                            // were.
                            if (bean.getData().getNormalList() != null && bean.getData().getNormalList().size() != 0) {
                                // The master switch is on only if every row has needAlarm set; one
                                // disabled row turns it off.
                                boolean chose = true;
                                for (ListBean data : bean.getData().getNormalList()) {
                                    if (!data.isNeedAlarm()) {
                                        chose = false;
                                    }
                                }
                                if (chose) {
                                    sbNormal.setChecked(true);
                                } else {
                                    sbNormal.setChecked(false);
                                }
                                mCommonList.clear();
                                mCommonList.addAll(bean.getData().getNormalList());
                                mCommonRv.getAdapter().notifyDataSetChanged();
                            }
                            if (bean.getData().getActiveSafefyList() != null && bean.getData().getActiveSafefyList().size() != 0) {
                                boolean chose = true;
                                for (ListBean data : bean.getData().getActiveSafefyList()) {
                                    if (!data.isNeedAlarm()) {
                                        chose = false;
                                    }
                                }
                                if (chose) {
                                    sbActive.setChecked(true);
                                } else {
                                    sbActive.setChecked(false);
                                }
                                mActiveCommonList.clear();
                                mActiveCommonList.addAll(bean.getData().getActiveSafefyList());
                                mActiveRv.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getAlarmTypes ==>" + msg);
                        Toasting(msg);
                    }
                });
    }


    /**
     * typeKind 1 and 2 are row taps in the normal and active groups, with pos as the row index. 11
     * and 22 are the matching master switches, with pos as 0 or 1. The body sent is always the
     * complete list of ids to enable across both groups, not a change. For example, if normal rows
     * 3 and 5 are enabled and active row 7 is enabled, the body is [3,5,7].
     */
    private void saveAlarmTypes(final int typeKind, final int pos, final SwitchButton view) {
        List<Integer> targetList = new ArrayList<>();
        // Row case: the tapped row's flag was already set to the requested state by the adapter,
        // so enabled rows of its own group plus enabled rows of the other group give the new full
        // set.
        if (typeKind == 1) {
            targetList = getTangetList(mCommonList);
            for (ListBean bean : mActiveCommonList) {
                if (bean.isNeedAlarm()) {
                    targetList.add(bean.getAlarmTypeId());
                }
            }
        } else if (typeKind == 2) {
            targetList = getTangetList(mActiveCommonList);
            for (ListBean bean : mCommonList) {
                if (bean.isNeedAlarm()) {
                    targetList.add(bean.getAlarmTypeId());
                }
            }
        } else if (typeKind == 11) {
            // pos 0 puts every normal id in the set. With normal ids 3 and 5 and active row 7
            // enabled, that gives [3,5,7]. pos 1 leaves every normal id out, giving [7]. The
            // active group's current choices are kept in both cases.
            if (pos == 0) {
                for (ListBean bean : mCommonList) {
                    targetList.add(bean.getAlarmTypeId());
                }
                for (ListBean bean : mActiveCommonList) {
                    if (bean.isNeedAlarm()) {
                        targetList.add(bean.getAlarmTypeId());
                    }
                }
            } else if (pos == 1) {
                for (ListBean bean : mActiveCommonList) {
                    if (bean.isNeedAlarm()) {
                        targetList.add(bean.getAlarmTypeId());
                    }
                }
            }
        } else if (typeKind == 22) {
            // Mirror of the case above with the groups swapped: pos 0 includes every active id,
            // and pos 1 drops them all.
            if (pos == 0) {
                for (ListBean bean : mActiveCommonList) {
                    targetList.add(bean.getAlarmTypeId());
                }
                for (ListBean bean : mCommonList) {
                    if (bean.isNeedAlarm()) {
                        targetList.add(bean.getAlarmTypeId());
                    }
                }
            } else if (pos == 1) {
                for (ListBean bean : mCommonList) {
                    if (bean.isNeedAlarm()) {
                        targetList.add(bean.getAlarmTypeId());
                    }
                }
            }
        }
        Gson gson = new Gson();
        String jsonStr = gson.toJson(targetList);
        RequestBody postJson = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        RetrofitUtil.getNetSrvice().saveAlarmTypes(postJson)
                .compose(RxHelper.<MessageResult>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this, false) {
                    @Override
                    public void onSuccess(MessageResult bean) {
                        if (bean != null) {
                            ResultBean resultBean = bean.getResultBean();

                            // A result code of 0 is treated as accepted. Anything else, including
                            // a missing result, takes the restore branch.
                            if (resultBean != null && resultBean.getCode() == 0) {
                                if (typeKind == 11 || typeKind == 22) {
                                    // Master changes do not patch local flags. Reloading refreshes
                                    // every row and recomputes both master switches from the
                                    // server's answer.
                                    requestTypeList();
                                } else {
                                    // The row's switch only changes state after the server
                                    // accepts. The master switch is then recomputed from that
                                    // group's flags.
                                    view.toggle();
                                    if (typeKind == 1) {
                                        mCommonList.get(pos).setNeedAlarm(!view.isChecked());//永远和switch的状态相反
                                        setTopChange(mCommonList, sbNormal);
                                    } else if (typeKind == 2) {
                                        mActiveCommonList.get(pos).setNeedAlarm(!view.isChecked());//永远和switch的状态相反
                                        setTopChange(mActiveCommonList, sbActive);
                                    }
                                }
                            } else {
                                // On a rejected save the row's flag goes back to the switch's
                                // state, which the tap left untouched.
                                if (typeKind == 1) {
                                    mCommonList.get(pos).setNeedAlarm(view.isChecked());
                                } else if (typeKind == 2) {
                                    mActiveCommonList.get(pos).setNeedAlarm(view.isChecked());
                                }
                                // A toast is shown only when the server returned a result message.
                                if (resultBean != null) {
                                    Toasting(resultBean.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A network failure restores the row's flag the same way as a rejected
                        // save, but only logs the message without a toast.
                        if (typeKind == 1) {
                            mCommonList.get(pos).setNeedAlarm(view.isChecked());
                        } else if (typeKind == 2) {
                            mActiveCommonList.get(pos).setNeedAlarm(view.isChecked());
                        }
                        LogUtils.e("saveAlarmSetting ==>" + msg);
                    }
                });
    }

    /**
     * Checks the master switch only when every row is enabled. An empty list leaves chose true and
     * so checks it.
     */
    private void setTopChange(List<ListBean> list, SwitchButton masterSwitch) {
        boolean chose = true;
        for (ListBean data : list) {
            if (!data.isNeedAlarm()) {
                chose = false;
            }
        }
        masterSwitch.setChecked(chose);
    }

    /**
     * Appends into the given targetList and returns that same list. It follows the same pos 0 and
     * pos 1 rules as the typeKind 11 branch of saveAlarmTypes.
     */
    private List<Integer> setAllSwitch(int pos, List<Integer> targetList, List<ListBean> mCommonList, List<ListBean> mActiveCommonList) {
        if (pos == 0) {
            for (ListBean bean : mCommonList) {
                targetList.add(bean.getAlarmTypeId());
            }
            for (ListBean bean : mActiveCommonList) {
                if (bean.isNeedAlarm()) {
                    targetList.add(bean.getAlarmTypeId());
                }
            }
        } else if (pos == 1) {
            for (ListBean bean : mActiveCommonList) {
                if (bean.isNeedAlarm()) {
                    targetList.add(bean.getAlarmTypeId());
                }
            }
        }
        return targetList;
    }

    /**
     * Joins the ids of types into idBuffer separated by commas and cuts the trailing comma. For
     * example, ids 3 and 5 give "3,5". An empty types list returns buttonIds unchanged. The
     * tempStatus argument is stored in the field as a side effect.
     */
    private String saveButtonIds(int tempStatus, String buttonIds, StringBuffer idBuffer, List<ListBean> types) {
        this.tempStatus = tempStatus;
        if (types.size() > 0) {
            for (ListBean bean : types) {
                idBuffer.append(bean.getAlarmTypeId());
                idBuffer.append(",");
            }
            buttonIds = idBuffer.substring(0, idBuffer.toString().length() - 1);
        }
        return buttonIds;
    }

    /**
     * Returns a new list holding the ids of the enabled rows in list order.
     */
    private List<Integer> getTangetList(List<ListBean> aCommonList) {
        List<Integer> targetList = new ArrayList<>();
        for (ListBean bean : aCommonList) {
            if (bean.isNeedAlarm()) {
                targetList.add(bean.getAlarmTypeId());
            }
        }
        return targetList;
    }

    private void initRecyclerView() {
        mCommonRv.setLayoutManager(new LinearLayoutManager(this));
        mCommonRv.setAdapter(new CommonAdapter<ListBean>(this, R.layout.layout_alarm_setting_item, mCommonList) {
            @Override
            public void convert(ViewHolder holder, ListBean alarmType, final int pos) {
                alarmType.getAlarmTypeId();
                // Non-recyclable holders are never reused for another row, so each switch keeps
                // the listener bound with its own pos.
                holder.setIsRecyclable(false);
                holder.setText(R.id.title_tv, alarmType.getName());
                holder.setTextColorRes(R.id.title_tv, R.color.black);
                holder.setVisible(R.id.switchBtn, true);
                // Only the last row hides its divider line.
                if (pos == mCommonList.size() - 1) {
                    holder.setVisible(R.id.line, false);
                }
                holder.setVisible(R.id.right_icon, false);
                SwitchButton sbView = holder.getView(R.id.switchBtn);
                sbView.setChecked(alarmType.isNeedAlarm());
                sbView.setOnClickListener(new SwitchButton.OnClickListener() {
                    @Override
                    public void onClick(SwitchButton view, boolean isChecked) {
                        // The flag is set to the opposite of isChecked before saving, so the id
                        // list that saveAlarmTypes builds already includes the requested change.
                        mCommonList.get(pos).setNeedAlarm(!isChecked);//永远和switch的状态相反
                        saveAlarmTypes(1, pos, view);
                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View view) {
                super.onViewHolderCreated(holder, view);
            }
        });

        mActiveRv.setLayoutManager(new LinearLayoutManager(this));
        mActiveRv.setAdapter(new CommonAdapter<ListBean>(this, R.layout.layout_alarm_setting_item, mActiveCommonList) {
            @Override
            public void convert(ViewHolder holder, ListBean alarmType, final int pos) {
                alarmType.getAlarmTypeId();
                holder.setIsRecyclable(false);
                holder.setText(R.id.title_tv, alarmType.getName());
                holder.setTextColorRes(R.id.title_tv, R.color.black);
                holder.setVisible(R.id.switchBtn, true);
                if (pos == mActiveCommonList.size() - 1) {
                    holder.setVisible(R.id.line, false);
                }
                holder.setVisible(R.id.right_icon, false);
                SwitchButton sbView = holder.getView(R.id.switchBtn);
                sbView.setChecked(alarmType.isNeedAlarm());
                sbView.setOnClickListener(new SwitchButton.OnClickListener() {
                    @Override
                    public void onClick(SwitchButton view, boolean isChecked) {
                        // Same as the normal group: the flag is set ahead of the save so the
                        // posted set reflects this tap.
                        mActiveCommonList.get(pos).setNeedAlarm(!isChecked);//永远和switch的状态相反
                        saveAlarmTypes(2, pos, view);
                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View view) {
                super.onViewHolderCreated(holder, view);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_receive_alarm_type;
    }
}

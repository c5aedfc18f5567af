/*
 * Settings screen with one switch row per long-alarm type. requestTypeList fetches the types for
 * the system language, appends them to mCommonList, which the adapter renders directly, and caches
 * each type's flag under "LongAlarm" plus its id. Tapping a switch sets the row's flag, writes the
 * cache and posts the full set of enabled ids. The switch itself toggles only when the server
 * answers with code 0; on a rejection or a failure, the row's flag is reset from the switch.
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
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.AlarmTypeBean;
import com.ww.adas.bean.MessageResult;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.LanguageUtil;
import com.ww.adas.utils.ToolBarManager;
import com.ww.adas.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LongAlarmToneSettingActivity extends BaseActivity {


  @BindView(R.id.common_rv) RecyclerView mCommonRv;
  @BindView(R.id.toolbar) Toolbar mToolbar;

  /**
   * Shared by the adapter and the network callbacks; positions handed to the click handler index
   * into this list.
   */
  private List<AlarmTypeBean.AlarmType> mCommonList = new ArrayList<>();
  @Override public int getLayoutId() {
    return R.layout.activity_long_alarm_tone_type;
  }

  @Override public void initView() {
    StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
    ToolBarManager toolBarManager = new ToolBarManager(this, mToolbar);
    toolBarManager.showBackIcon(true);
    toolBarManager.setTitle(getStringRes(R.string.rs10150));
    initRecyclerView();
    requestTypeList();
  }

  private void initRecyclerView() {
    mCommonRv.setLayoutManager(new LinearLayoutManager(this));
    CommonAdapter<AlarmTypeBean.AlarmType> alarmTypeAdapter =
        new CommonAdapter<AlarmTypeBean.AlarmType>(this, R.layout.layout_alarm_setting_item,
            mCommonList) {
          @Override
          public void onViewHolderCreated(ViewHolder viewHolder, View itemView) {
            super.onViewHolderCreated(viewHolder, itemView);
          }

          @Override
          public void convert(ViewHolder holder, final AlarmTypeBean.AlarmType alarmType,
              final int position) {
            // Rows are not recycled, so state set here, such as a hidden divider or a checked
            // switch, stays with its own row.
            holder.setIsRecyclable(false);
            alarmType.getAlarmTypeId();
            holder.setText(R.id.title_tv, alarmType.getName());
            holder.setTextColorRes(R.id.title_tv, R.color.black);
            holder.setVisible(R.id.switchBtn, true);
            if (position == mCommonList.size() - 1) {
              holder.setVisible(R.id.line, false);
            }
            holder.setVisible(R.id.right_icon, false);
            final SwitchButton switchButton = holder.getView(R.id.switchBtn);
            // The switch is only set when the flag is true; unchecked rows keep the switch's
            // default state.
            if (alarmType.isNeedAlarm()) {
              switchButton.setChecked(alarmType.isNeedAlarm());
            }
            switchButton.setOnClickListener(new SwitchButton.OnClickListener() {
              @Override public void onClick(final SwitchButton button, final boolean checked) {
                // The list is updated before saving so getTangetList already includes this change.
                // The cache below is written at once, whatever the server later answers.
                mCommonList.get(position).setNeedAlarm(!checked);
                saveAlarmTypes(position, button);
                int alarmTypeId = mCommonList.get(position).getAlarmTypeId();
                Acache.get().setCache("LongAlarm" + alarmTypeId, !checked);
              }
            });
          }
        };
    mCommonRv.setAdapter(alarmTypeAdapter);
  }

  private void saveAlarmTypes(final int position, final SwitchButton switchButton) {
    List<String> tangetList = getTangetList(mCommonList);
    // An empty selection is sent as a list with one empty string rather than as an empty array.
    if (tangetList.isEmpty()) {
      tangetList.add("");
    }
    String json = new Gson().toJson(tangetList);
    LogUtils.e("---saveAlarm---->" + json);
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    RetrofitUtil.getNetSrvice().saveLongAlarmTypes(requestBody)
        .compose(RxHelper.observableIO2Main(this)).subscribe(new ProgDiagObserver<MessageResult>(this,false) {
      @Override public void onSuccess(final MessageResult messageResult) {
        if (messageResult != null) {
          MessageResult.ResultBean result = messageResult.getResultBean();
          // Code 0 counts as accepted, and only then does the switch flip to match the new flag.
          if (result != null && result.getCode() == 0) {
            switchButton.toggle();
          } else {
            // On rejection, the row goes back to the switch's state, which the tap left untouched.
            mCommonList.get(position).setNeedAlarm(switchButton.isChecked());
            if (result != null) {
              Toasting(result.getResult());
            }
          }
        }
      }

      @Override public void onFailure(final String message) {
        mCommonList.get(position).setNeedAlarm(switchButton.isChecked());
        LogUtils.e("saveAlarmSetting ==>" + message);
      }
    });
  }

  /**
   * Collects, in list order, the ids of the rows whose flag is set, as strings. With ids 3, 5 and
   * 7 where only 3 and 7 are on, the result is ["3", "7"], which saveAlarmTypes sends as the JSON
   * body.
   */
  private List<String> getTangetList(List<AlarmTypeBean.AlarmType> list) {
    List<String> ids = new ArrayList<>();
    for (AlarmTypeBean.AlarmType type : list) {
      if (type.isNeedAlarm()) {
        ids.add(type.getAlarmTypeId() + "");
      }
    }
    return ids;
  }

  private void requestTypeList() {
    // The lang parameter takes the device's system language.
    String url = "/rest/app/company/alarmtypes?lang=" + LanguageUtil.getSystemLanguage();
    RetrofitUtil.getNetSrvice()
        .getAlarmTypes(url)
        .compose(RxHelper.observableIO2Main(this))
        .subscribe(new ProgDiagObserver<AlarmTypeBean>(this) {
          @Override public void onSuccess(final AlarmTypeBean alarmTypeBean) {
            // A null body or an empty list returns silently, with no toast and no rows.
            if (alarmTypeBean == null) return;
            List<AlarmTypeBean.AlarmType> beanList = alarmTypeBean.getBeanList();
            if (beanList == null || beanList.isEmpty()) return;
            // Appends to the shared list that the adapter reads, then redraws all rows.
            mCommonList.addAll(beanList);
            mCommonRv.getAdapter().notifyDataSetChanged();
            for (int i = 0; i < beanList.size(); i++) {
              AlarmTypeBean.AlarmType alarmType = beanList.get(i);
              // Seeds the cache with the server's flags under the same key that the switch handler
              // writes.
              Acache.get().setCache("LongAlarm" + alarmType.getAlarmTypeId(), alarmType.isNeedAlarm());
            }
          }

          @Override public void onFailure(final String message) {
            LogUtils.e("getAlarmTypes ==>" + message);
            // A failure shows the message to the user as well as logging it.
            Toasting(message);
          }
        });
  }
}

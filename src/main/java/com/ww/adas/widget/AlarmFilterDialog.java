/*
 * A dialog pinned to the top of the screen that lets the user pick one alarm type, from either the
 * ADAS grid or the normal grid, and passes the chosen type id to a listener. On construction it
 * reads the last saved id from the Acache key "alarm_filter_cache" and requests the option lists.
 * When the lists arrive it builds both grids and restores that id as the current selection.
 * noticeType and lastClickPosition, shared by both adapters, hold the one selection; every bind
 * rewrites the items' checked flags from them, and reset and save clear or read those flags.
 */
package com.ww.adas.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.bean.AlarmTable;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.ConvertUtils;
import com.ww.adas.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class AlarmFilterDialog extends Dialog {

    @BindView(R.id.filter_list_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycler_normal)
    RecyclerView mRecyclerViewNormal;
    /**
     * ADAS alarm types in response order, one AlarmTable per key of each map in
     * adasAlarmTypeMapList. This list is the backing list of mRecyclerView's adapter, so a
     * position here is the same as a grid position.
     */
    private List<AlarmTable> selectList = new ArrayList<>();
    /**
     * Normal alarm types, built the same way from alarmTypeMapList; this list backs
     * mRecyclerViewNormal.
     */
    private List<AlarmTable> selectNormalList = new ArrayList<>();
    /**
     * 1 means the selection is in the ADAS grid (mRecyclerView), and any other value means the
     * normal grid. It starts at 0, so reset and save act on the normal grid until an ADAS item is
     * tapped or restored from the cache.
     */
    int noticeType;
    /**
     * Type id read from the cache at construction; an empty value means there is no earlier choice
     * to restore. initLastSelected parses it as a decimal integer.
     */
    private String filterCache="";
    /**
     * Position of the last tapped item within the grid named by noticeType. It stays -1 until the
     * first tap or a cached choice, so no item renders as activated.
     */
    int lastClickPosition = -1;
    /**
     * Reset clears the on-screen choice and empties the saved id at once, without calling the
     * listener. Save dismisses first, then reads the checked flags, passes the id to the listener
     * and stores it. The id is an empty string when nothing is checked, so an empty save acts like
     * a reset the next time the dialog opens.
     */
    @OnClick({R.id.reset_btn, R.id.sure_btn})
    public void handleEvent(View view) {
        switch (view.getId()) {
            case R.id.reset_btn://重置
                reset();
                Acache.get().setCache("alarm_filter_cache","");
                break;
            case R.id.sure_btn://保存
                dismiss();
                String cacheFilterType=saveCache();
                if (onSubmitListener != null)
                    onSubmitListener.onSubmit(cacheFilterType);
                Acache.get().setCache("alarm_filter_cache",cacheFilterType);
                break;
        }
    }

    /**
     * Every constructor ends up in init, so each instance sends its own request for the option
     * lists.
     */
    public AlarmFilterDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected AlarmFilterDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Delegates to the themed constructor with alarm_msg_dialog_top, so init runs only once.
     */
    public AlarmFilterDialog(@NonNull Context context) {
        this(context, R.style.alarm_msg_dialog_top);
    }


    /**
     * ButterKnife binds against the inflated view before setContentView; this works because views
     * are looked up in dialogView, not in the window. filterCache is read before initEvent so it
     * is already set when the response reaches initLastSelected.
     */
    private void init(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_alarm_msg_filter_dialog, null);
        ButterKnife.bind(this, dialogView);
        filterCache=  Acache.get().getString("alarm_filter_cache");
        initEvent(context);
        // On API 23 and later the light-status-bar flag requests dark status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setGravity(Gravity.TOP);
        // Full width and 70% of the screen height; for example, a 2000-pixel screen gives
        // (int)(2000 * 0.7) = 1400 pixels.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight() * 0.7));
        setContentView(dialogView);
        // An outside touch cancels the dialog without going through handleEvent, so the cache and
        // the listener are left untouched.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Loads the option lists and builds the grids on success. If the call fails or the JSON lacks
     * "data" or one of the two keys, the grids never get adapters; reset then leaves them alone
     * and save finds nothing checked.
     */
    private void initEvent(Context context) {
        Map<String, String> para = new HashMap<>();
        String accountId = Acache.get().getString("accountId");
        String accountName = Acache.get().getString("accountName");
        para.put("v", accountName);
        para.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        LogUtils.e("接口参数 ：" + new Gson().toJson(para));
        RetrofitUtil.getNetSrvice()
                .getAlarmOption(new HashMap<>())
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<ResponseBody>(context) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        if (responseBody != null) {
                            try {
                                // ResponseBody.string() reads the whole body, and the body can be
                                // read only once.
                                String result = responseBody.string();
                                try {
                                    if (!TextUtils.isEmpty(result)) {
                                        JSONObject object = new JSONObject(result);
                                        // getString returns "data" as text even when it holds a
                                        // JSON object, which is why the text is parsed a second
                                        // time.
                                        String data = object.getString("data");
                                        JSONObject dataObject = new JSONObject(data);
                                        String adasAlarmTypeMapList = dataObject.getString("adasAlarmTypeMapList");
                                        String alarmTypeMapList = dataObject.getString("alarmTypeMapList");
                                        List<Map<String, String>> adasMapList = ConvertUtils.jsonArrayStrToListMap(adasAlarmTypeMapList);
                                        List<Map<String, String>> alarmMapList = ConvertUtils.jsonArrayStrToListMap(alarmTypeMapList);
                                        // A map may hold several entries; each key becomes a type
                                        // id and its value the display name, and all items start
                                        // unchecked. A non-numeric key makes Integer.valueOf
                                        // throw, the inner catch swallows the exception and
                                        // initView is skipped, which leaves partly filled lists
                                        // with no adapters.
                                        for (int j = 0; j < adasMapList.size(); j++) {
                                            for (String key : adasMapList.get(j).keySet()) {
                                                selectList.add(new AlarmTable(Integer.valueOf(key), adasMapList.get(j).get(key), false));
                                            }
                                        }
                                        for (int i = 0; i < alarmMapList.size(); i++) {
                                            for (String key : alarmMapList.get(i).keySet()) {
                                                selectNormalList.add(new AlarmTable(Integer.valueOf(key), alarmMapList.get(i).get(key), false));
                                            }
                                        }
                                        initView(context);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        LogUtils.e("getDeviceInfo ==>" + errMsg);
                    }
                });
    }

    /**
     * Both grids are two columns wide. Each adapter wraps the list object itself, so a changed
     * checked flag shows after the next notify.
     */
    private void initView(Context context) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        mRecyclerViewNormal.setLayoutManager(new GridLayoutManager(context, 2));
        mRecyclerView.setAdapter(new CommonAdapter<AlarmTable>(context, R.layout.layout_alarm_filter_item, selectList) {
            @Override
            public void convert(ViewHolder holder, AlarmTable item, int pos) {
                boolean selected = item.isChecked();
                // The checked flag is rewritten on every bind to match the single tapped position,
                // which initLastSelected sets for the cached choice.
                if (noticeType == 1) {
                    if (pos == lastClickPosition) {
                        holder.itemView.setActivated(true);
                        item.setChecked(true);
                    } else {
                        holder.itemView.setActivated(false);
                        item.setChecked(false);

                    }

                } else {
                    holder.itemView.setActivated(false);
                    item.setChecked(false);
                }
                holder.setText(R.id.alarm_item_title_tv, item.getMessageTypeName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap moves the one selection into this grid. Both adapters are
                        // refreshed so the other grid rebinds with all its cells deactivated and
                        // unchecked.
                        lastClickPosition = pos;
                        noticeType = 1;
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        mRecyclerViewNormal.getAdapter().notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);

            }

        });
        mRecyclerViewNormal.setAdapter(new CommonAdapter<AlarmTable>(context, R.layout.layout_alarm_filter_item, selectNormalList) {
            @Override
            public void convert(ViewHolder holder, AlarmTable item, int pos) {
                boolean selected = item.isChecked();
                // Same rule as the ADAS grid, keyed on noticeType 2. For example, after a tap on
                // position 3 here, noticeType is 2 and lastClickPosition is 3, so only that cell
                // binds as activated and checked, and every ADAS cell binds unchecked.
                if (noticeType == 2) {
                    if (pos == lastClickPosition) {
                        holder.itemView.setActivated(true);
                        item.setChecked(true);
                    } else {
                        holder.itemView.setActivated(false);
                        item.setChecked(false);
                    }
                } else {
                    holder.itemView.setActivated(false);
                    item.setChecked(false);
                }
                holder.setText(R.id.alarm_item_title_tv, item.getMessageTypeName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noticeType = 2;
                        lastClickPosition = pos;
                        mRecyclerViewNormal.getAdapter().notifyDataSetChanged();
                        mRecyclerView.getAdapter().notifyDataSetChanged();

                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);

            }

        });
         // Must run after both adapters are set, because it notifies them.
         initLastSelected();
    }

    /**
     * Marks the cached type id as checked in the grid that holds it and makes it that grid's
     * tapped item (noticeType, lastClickPosition), so the binds keep the mark. Integer.parseInt
     * throws if the cache holds a non-numeric value.
     */
    private void  initLastSelected() {
            if (!TextUtils.isEmpty(filterCache)) {
                for (AlarmTable item : selectList) {
                    if (item.getMessageTypeId()==Integer.parseInt(filterCache)) {
                        item.setChecked(true);
                        noticeType = 1;
                        lastClickPosition = selectList.indexOf(item);
                    }
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
            // This block runs after the ADAS block, so an id found in both lists ends with the
            // normal grid's values. For example, a cached "12" that matches the normal item at
            // index 3 leaves noticeType 2 and lastClickPosition 3.
            if (!TextUtils.isEmpty(filterCache)) {
                for (AlarmTable item : selectNormalList) {
                    if (item.getMessageTypeId()==Integer.parseInt(filterCache)) {
                        item.setChecked(true);
                        noticeType = 2;
                        lastClickPosition = selectNormalList.indexOf(item);
                    }
                }
                mRecyclerViewNormal.getAdapter().notifyDataSetChanged();
            }


    }

    /**
     * With lastClickPosition at -1, no cell matches on the next bind. noticeType is kept, so a
     * later save still reads the same grid and finds nothing checked. The adapter null checks
     * cover a failed load, where initView never ran.
     */
    private void reset() {
        lastClickPosition=-1;
        if (noticeType== 1) {
            if (selectList != null && mRecyclerView.getAdapter() != null) {
                for (AlarmTable item : selectList) {
                    item.setChecked(false);
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

        } else {
            if (selectNormalList != null && mRecyclerViewNormal.getAdapter() != null) {
                for (AlarmTable item : selectNormalList) {
                    item.setChecked(false);
                }
                mRecyclerViewNormal.getAdapter().notifyDataSetChanged();
            }
        }


    }

    /**
     * Reads only the grid named by noticeType. It returns the id of the last checked item in list
     * order as a decimal string, or an empty string when no item is checked. The flags it reads
     * are the ones the adapters' binds last wrote.
     */
    private String saveCache() {
        String cacheFilterType="";
        if (noticeType== 1) {
            if (selectList != null) {
                for (AlarmTable item : selectList) {
                    if (item.isChecked())
                        cacheFilterType=""+item.getMessageTypeId();

                }
            }

        } else {
            if (selectNormalList != null) {
                for (AlarmTable item : selectNormalList) {
                    if (item.isChecked())
                        cacheFilterType=""+item.getMessageTypeId();
                }
            }
        }
        return cacheFilterType;
    }


    /**
     * 报警筛选后提交的回调
     */
    public interface OnSubmitListener {
        /**
         * alarmTypeIds holds at most one id as a decimal string, or an empty string when nothing
         * was chosen.
         */
        void onSubmit(String alarmTypeIds);
    }

    /**
     * Null until it is set; handleEvent skips the call while it is null.
     */
    private OnSubmitListener onSubmitListener;


    /**
     * 设置 提交的回调 (筛选的报警类型)
     *
     * @param onSubmitListener listener
     */
    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

}

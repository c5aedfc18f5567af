/*
 * Chooser for the alarm ringtone, with four rows indexed 0 to 3. initView loads the cached index
 * from switch_ringtone, asks the server for its alarm sound name and builds the list; a known
 * server name then overwrites the cached index. A tap caches the new index, posts SWITCH_SOUND,
 * redraws the list, saves the sound name to the server and plays a sample. A tap changes the cache
 * before any server answer, so a failed save leaves the local choice changed.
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
import com.ww.adas.bean.AlarmSoundBean;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.MessageResult;
import com.ww.adas.bean.Ringtone;
import com.ww.adas.constans.EventTable;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.AudioHelper;
import com.ww.adas.utils.ToolBarManager;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SwitchVoiceActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Row index of the chosen ringtone, 0 to 3 for the four list rows.
     */
    private int selected=0;

    private String deviceImei="";

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager toolBarManager = new ToolBarManager(this, mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.rs10050));
        // The cached choice shows until the server's arrives.
        initCurrent();
        getAlarmSound();
        initRecyclerView();
    }


    /**
     * 根据服务器返回的告警音设置选中项
     */
    private void getSelectedSound(String alarmSounds){
        // A null, empty or unknown name keeps the cached choice.
        if("ringtone_1".equals(alarmSounds)){
            // Each server name maps to its row index, e.g. ringtone_3 gives 2; the names match the
            // soundFileName values of the list rows.
            selected = 0;
        }else if("ringtone_2".equals(alarmSounds)){
            selected = 1;
        }else if("ringtone_3".equals(alarmSounds)){
            selected = 2;
        }else if("ringtone_4".equals(alarmSounds)){
            selected = 3;
        }else{
            return;
        }
        // A known server value overwrites the cached index on each load.
        Acache.get().setCache("switch_ringtone",selected );
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 获取服务器的警报音
     */
    public void getAlarmSound() {
        RetrofitUtil.getNetSrvice().getAlarmSound()
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<AlarmSoundBean>(this) {
                    @Override
                    public void onSuccess(AlarmSoundBean soundBean) {
                        if(soundBean!=null){
                            // Logged at error level before the name is matched.
                            LogUtils.e("----------data:" + soundBean.toString());
                            getSelectedSound(soundBean.getAlarmSound());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getAlarmSound" + msg);
                    }
                });
    }

    /**
     * 保存服务器的警报设置值
     */
    private void saveAlarmSetting(String sound_name){
        // Builds a JSON body such as
        // {"alarmSound":"ringtone_2","channelId":"fcm_default_channel"}; the map is serialized
        // once for the log and again for the request.
        Map<String, String> map = new HashMap<>();
        map.put("alarmSound",sound_name);
        map.put("channelId","fcm_default_channel");
        LogUtils.e("----map-----" + new Gson().toJson(map));
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));

        RetrofitUtil.getNetSrvice().saveAlarmSound(body)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this,false) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        if(result!=null){
                           result.getCode();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed save is only logged; the cache and selected already hold the
                        // tapped index.
                        LogUtils.e("saveAlarmSetting ==>" + msg);
                    }
                });
    }



    private void initCurrent(){
        selected = Acache.get().getInt("switch_ringtone");
        // -1 means nothing is cached; the first ringtone becomes the default and is stored.
        if(selected==-1){
            selected=0;
            Acache.get().setCache("switch_ringtone",0);
        }
    }


    private void play(){
        int resource;
        // Any index outside 1 to 3 falls to the default, so 0 or an unexpected cached value such
        // as 7 plays ringtone_1.
        switch (selected){
            case 1:
                resource=R.raw.ringtone_2;
                break;
            case 2:
                resource=R.raw.ringtone_3;
                break;
            case 3:
                resource=R.raw.ringtone_4;
                break;
            default:
                resource=R.raw.ringtone_1;
                break;
        }

        // The sample plays on every tap, including a tap on the row that is already selected.
        AudioHelper.playAudio(this,resource);
    }

    private void initRecyclerView() {
        // Each type equals its array position, which lets convert compare getType with selected
        // while the click handler stores pos.
        final Ringtone[] contents = {
                new Ringtone(0,getStringRes(R.string.rs10058),"ringtone_1"),
                new Ringtone(1,getStringRes(R.string.rs10059),"ringtone_2"),
                new Ringtone(2,getStringRes(R.string.rs10060),"ringtone_3"),
                new Ringtone(3,getStringRes(R.string.rs10061),"ringtone_4")
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final List<Ringtone> list = Arrays.asList(contents);
        mRecyclerView.setAdapter(new CommonAdapter<Ringtone>(this, R.layout.layout_switch_item, list) {

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);

            }

            @Override
            public void convert(ViewHolder holder, final Ringtone ringtone, final int pos) {
                holder.setText(R.id.title_tv, ringtone.getName());
                if (ringtone.getType() == selected) {
                    holder.setVisible(R.id.right_icon, true);
                }else {
                    holder.setVisible(R.id.right_icon, false);
                }

                // The divider is hidden only on the last row, position 3.
                if (pos == list.size() - 1) {
                    holder.setVisible(R.id.line, false);
                } else {
                    holder.setVisible(R.id.line, true);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cache is written first, so other readers of switch_ringtone see the
                        // tap even if the save fails.
                        Acache.get().setCache("switch_ringtone",pos);
                        // Posted on the de.greenrobot default bus before the server save is
                        // attempted.
                        EventBus.getDefault().post(new IEvent(EventTable.SWITCH_SOUND,null));
                        selected = pos;
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        saveAlarmSetting(ringtone.getSoundFileName());
                        // play must follow the assignment of selected above, since it reads
                        // selected to pick the sound file.
                        play();
                    }
                });

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_language;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

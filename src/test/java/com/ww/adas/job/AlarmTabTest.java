package com.ww.adas.job;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ww.adas.bean.NewAlarmInfo;
import com.ww.adas.presenter.AlarmPresenter;
import com.ww.adas.utils.ConvertUtils;
import com.ww.adas.viewlayer.AlarmView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The alarm tab: the type options of both tabs, then the first page of the active (ADAS) tab. */
public class AlarmTabTest extends JobTestBase {
    private JSONObject options;
    private NewAlarmInfo page;

    @Test
    public void alarmTabListsTheAccountsAdasAlarmsNewestFirst() throws Exception {
        login("demo", "demo123");
        AlarmPresenter presenter = new AlarmPresenter(context);
        presenter.attachView(new AlarmView() {
            @Override
            public void onAlarmData(NewAlarmInfo data) {
                page = data;
            }

            @Override
            public void onAlarmOption(JSONObject jsonObject) {
                options = jsonObject;
            }
        });
        presenter.getOptionData();
        deliver();

        List<String> adasIds = new ArrayList<>(), normalIds = new ArrayList<>();
        for (Map<String, String> m : ConvertUtils.jsonArrayStrToListMap(options.getString("adasAlarmTypeMapList"))) adasIds.addAll(m.keySet());
        for (Map<String, String> m : ConvertUtils.jsonArrayStrToListMap(options.getString("alarmTypeMapList"))) normalIds.addAll(m.keySet());
        List<String> wantAdas = new ArrayList<>(), wantNormal = new ArrayList<>();
        for (JsonObject t : all("alarmTypes")) (t.get("adas").getAsBoolean() ? wantAdas : wantNormal).add(t.get("id").getAsString());
        assertEquals(wantAdas, adasIds);
        assertEquals(wantNormal, normalIds);

        // As NewAlarmMsgFragment does once the options are in: page 1, type 1 (active), their ids.
        presenter.getAlarmList(1, "1", String.join(",", adasIds), "");
        deliver();

        List<JsonObject> want = new ArrayList<>();
        for (JsonObject a : alarmsOf(vehiclesOf(1001))) {
            if (alarmType(a.get("alarmTypeId").getAsInt()).get("adas").getAsBoolean()) want.add(a);
        }
        want.sort((x, y) -> x.get("alarmAgo").getAsInt() - y.get("alarmAgo").getAsInt());
        assertEquals(want.size(), page.getData().size());
        for (int i = 0; i < want.size(); i++) {
            JsonObject a = want.get(i);
            NewAlarmInfo.DataBean row = page.getData().get(i);
            assertEquals(a.get("id").getAsString(), row.getDeviceAlarmIds());
            assertEquals(a.get("alarmTypeId").getAsInt(), row.getAlarmTypeId());
            assertEquals(alarmType(row.getAlarmTypeId()).get("name").getAsString(), row.getAlarmTypeName());
            assertEquals(a.get("address").getAsString(), row.getAddress());
            assertEquals(data.getAsJsonObject("judgeTypes").get(a.get("judgeType").getAsString()).getAsString(), row.getJudgeTypeName());
            assertEquals(new Gson().toJson(a.get("filePath")), row.getFilePath());
        }
    }
}

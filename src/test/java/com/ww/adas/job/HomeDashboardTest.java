package com.ww.adas.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.welrodor.utils.common.Acache;
import com.ww.adas.R;
import com.ww.adas.bean.AlarmSummaryBean;
import com.ww.adas.bean.NewOrgUserHomeStatistics;
import com.ww.adas.bean.RiskListData;
import com.ww.adas.presenter.HomePresenter;
import com.ww.adas.viewlayer.HomeView;

import org.junit.Test;

import java.util.List;

/** The home tab: vehicle counts, the ADAS alarm grid, the risk ranking and the long-alarm flags. */
public class HomeDashboardTest extends JobTestBase {
    private NewOrgUserHomeStatistics statistics;
    private AlarmSummaryBean alarms;
    private RiskListData risk;

    private HomePresenter presenter() {
        HomePresenter presenter = new HomePresenter(context);
        presenter.attachView(new HomeView() {
            @Override
            public void onAlarmStatisticsResult(AlarmSummaryBean data) {
                alarms = data;
            }

            @Override
            public void onRiskData(RiskListData data) {
                risk = data;
            }

            @Override
            public void onDeviceStatisticsResult(NewOrgUserHomeStatistics data) {
                statistics = data;
            }
        });
        return presenter;
    }

    @Test
    public void dashboardCountsTheAccountsVehiclesAndAlarms() throws Exception {
        login("demo", "demo123");
        HomePresenter presenter = presenter();
        presenter.getDeviceStatistics();
        presenter.getAlarmStatistics();
        presenter.getRiskData();
        presenter.getLongAlarmSetting();
        deliver();

        List<JsonObject> vehicles = vehiclesOf(1001);
        assertEquals(vehicles.size(), statistics.getData().getTotalNo());
        int[] order = {0, 10, 1}; // static, offline, moving: the order HomeFragment reads
        for (int i = 0; i < order.length; i++) {
            int n = 0;
            for (JsonObject v : vehicles) if (v.get("status").getAsInt() == order[i]) n++;
            assertEquals(n, statistics.getData().getStatusStatsBeanList().get(i).getCount());
        }

        List<JsonObject> accountAlarms = alarmsOf(vehicles);
        for (AlarmSummaryBean.DataBean cell : alarms.getData()) {
            int id = Integer.parseInt(cell.getAlarmTypeId());
            assertTrue(alarmType(id).get("adas").getAsBoolean());
            assertEquals(alarmType(id).get("name").getAsString(), cell.getAlarmTypeName());
            int n = 0;
            for (JsonObject a : accountAlarms) if (a.get("alarmTypeId").getAsInt() == id) n++;
            assertEquals(n, cell.getAlarmCount());
        }

        List<RiskListData.DataBean.itemBean> day = risk.getData().getRiskEvaluationBeanMap().getDay();
        assertEquals(vehicles.size(), day.size());
        for (RiskListData.DataBean.itemBean row : day) {
            int n = 0;
            for (JsonObject a : accountAlarms) {
                JsonObject v = vehicleOf(a);
                if (v.get("licenseNumber").getAsString().equals(row.getLicenseNumber()) && a.get("alarmAgo").getAsInt() < 24 * 60) n++;
            }
            assertEquals(row.getLicenseNumber(), n, row.getAlarmNum());
        }

        JsonObject demo = all("accounts").get(0);
        for (JsonObject type : all("alarmTypes")) {
            boolean wanted = demo.getAsJsonArray("longAlarm").contains(type.get("id"));
            assertEquals(wanted, Acache.get().getBoolean("LongAlarm" + type.get("id").getAsInt()));
        }
    }

    @Test
    public void unreachableServerLeavesTheDashboardEmpty() throws Exception {
        useUnreachableServer();
        presenter().getDeviceStatistics();
        deliver();
        assertNull(statistics);
        assertTrue(logged(context.getString(R.string.unknown_exception)));
    }

    private JsonObject vehicleOf(JsonObject alarm) {
        for (JsonObject v : all("vehicles")) if (v.get("imei").equals(alarm.get("imei"))) return v;
        return null;
    }
}

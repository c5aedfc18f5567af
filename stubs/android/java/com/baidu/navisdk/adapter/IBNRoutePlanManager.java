// Stand-in for the Baidu Navi SDK's route planner (the SDK is not served).
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public interface IBNRoutePlanManager {
    int MSG_NAVI_ROUTE_PLAN_START = 1000;
    int MSG_NAVI_ROUTE_PLAN_FAILED = 1003;
    /** The route is planned and guidance can start. */
    int MSG_NAVI_ROUTE_PLAN_TO_NAVI = 8000;

    /** Answers through handler: START, then TO_NAVI or FAILED. */
    void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler);
}

// Stand-in for the Baidu Navi SDK's internal route-result TabCallback (the SDK is not served).
package com.baidu.navisdk.module.routeresultbase.view.support.module.routetab;

public interface TabCallback {
}

// Stand-in for the Baidu Navi SDK's internal route-result AbsRRBottomBar (the SDK is not served).
package com.baidu.navisdk.module.routeresultbase.view.support.module.routetab;

public abstract class AbsRRBottomBar {
    protected BtnClickListener btnClickListener;

    public void setBtnClickListener(BtnClickListener listener) {
        btnClickListener = listener;
    }

    public interface BtnClickListener {
    }
}

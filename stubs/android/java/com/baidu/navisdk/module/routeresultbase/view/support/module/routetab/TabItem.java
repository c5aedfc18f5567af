// Stand-in for the Baidu Navi SDK's internal route-result TabItem (the SDK is not served).
package com.baidu.navisdk.module.routeresultbase.view.support.module.routetab;

public class TabItem {
    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}

/*
 * Single callback that delivers a loaded vehicle list model to a screen.
 */
package com.ww.adas.viewlayer;

import com.ww.adas.model.NewCarListModel;

public interface VehicelListChildView extends BaseView {
    void onVehicleList(NewCarListModel model);
}

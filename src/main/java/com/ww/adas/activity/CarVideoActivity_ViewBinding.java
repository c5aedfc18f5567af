/*
 * Connects a CarVideoActivity to its layout. The constructor finds each view by id, casts it to
 * the declared type and stores it in the activity's fields. Seven views get a debounced click
 * listener, and every one of those listeners forwards to deviceClick: the device-name copy label,
 * the play, voice and record icons, the record and voice rows, and the edit-name icon. This
 * binding keeps its own references to those seven views so unbind can detach their listeners
 * later. Bind once after the content view exists, and unbind once at teardown, because a second
 * unbind throws.
 */
package com.ww.adas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.adas.R;
import com.ww.adas.helper.CustMultiTypeView;

public class CarVideoActivity_ViewBinding implements Unbinder {
    /**
     * This is the activity whose fields get filled. unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private CarVideoActivity target;

    /**
     * These hold the views that received click listeners, kept only so unbind can clear those
     * listeners. ivEditCarNameView has no matching field on the activity.
     */
    private View deviceNameCopyView;
    private View ivPlayView;
    private View ivVoiceView;
    private View ivRecordView;
    private View llRecordView;
    private View llVoiceView;
    private View ivEditCarNameView;

    @UiThread
    public CarVideoActivity_ViewBinding(CarVideoActivity target) {
        // The window's decor view is the search root, so ids are looked up across the whole
        // window. The content view must already be set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarVideoActivity_ViewBinding(final CarVideoActivity target, View source) {
        // Each findRequiredView call throws an IllegalStateException whose message includes the
        // description string if the id is absent. The AsType and castView variants also throw if
        // the view has a different class. So a layout that drops or retypes any of these ids fails
        // here at bind time, not later with a null.
        this.target = target;

        // This variable is reused for each view that also gets a listener: found once, cast into
        // the activity field, remembered for unbind, then given its listener.
        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.deviceLocation = Utils.findRequiredViewAsType(source, R.id.device_location_tv, "field 'deviceLocation'", TextView.class);
        target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceNameTv'", TextView.class);
        target.deviceStatusTimeTv = Utils.findRequiredViewAsType(source, R.id.device_status_time_tv, "field 'deviceStatusTimeTv'", TextView.class);
        target.deviceSignalTv = Utils.findRequiredViewAsType(source, R.id.device_signal_time_tv, "field 'deviceSignalTv'", TextView.class);
        target.deviceLocationTimeTv = Utils.findRequiredViewAsType(source, R.id.device_location_time_tv, "field 'deviceLocationTimeTv'", TextView.class);
        target.deviceTypeTv = Utils.findRequiredViewAsType(source, R.id.device_type_tv, "field 'deviceTypeTv'", TextView.class);
        target.deviceOtherTv = Utils.findRequiredViewAsType(source, R.id.device_other_tv, "field 'deviceOtherTv'", TextView.class);
        target.airConditionerTv = Utils.findRequiredViewAsType(source, R.id.air_conditioner_tv, "field 'airConditionerTv'", TextView.class);
        target.doorStatusTv = Utils.findRequiredViewAsType(source, R.id.door_status_tv, "field 'doorStatusTv'", TextView.class);
        target.deviceRecordNameTv = Utils.findRequiredViewAsType(source, R.id.device_record_name_tv, "field 'deviceRecordNameTv'", TextView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
        target.deviceCodeTv = Utils.findRequiredViewAsType(source, R.id.device_code_tv, "field 'deviceCodeTv'", TextView.class);
        target.shipIcon = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'shipIcon'", ImageView.class);
        target.deviceModeTv = Utils.findRequiredViewAsType(source, R.id.device_mode_tv, "field 'deviceModeTv'", TextView.class);
        target.deviceActiveTimeTv = Utils.findRequiredViewAsType(source, R.id.device_active_time_tv, "field 'deviceActiveTimeTv'", TextView.class);
        target.deviceExpireTimeTv = Utils.findRequiredViewAsType(source, R.id.device_expire_time_tv, "field 'deviceExpireTimeTv'", TextView.class);
        // The description names both the field and the method, because this one view serves both
        // purposes.
        view = Utils.findRequiredView(source, R.id.device_name_copy, "field 'deviceNameCopy' and method 'deviceClick'");
        target.deviceNameCopy = Utils.castView(view, R.id.device_name_copy, "field 'deviceNameCopy'", TextView.class);
        deviceNameCopyView = view;
        // All seven listeners call the same deviceClick with the tapped view. That view, for
        // example its id, is therefore the only thing telling the activity which control was
        // pressed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        // The surface view is only bound to a field. It gets no listener, so unbind does not need
        // to keep a reference to it.
        target.surface_view = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surface_view'", SurfaceView.class);
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'deviceClick'");
        target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
        ivPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_voice, "field 'iv_voice' and method 'deviceClick'");
        target.iv_voice = Utils.castView(view, R.id.iv_voice, "field 'iv_voice'", ImageView.class);
        ivVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_record, "field 'iv_record' and method 'deviceClick'");
        target.iv_record = Utils.castView(view, R.id.iv_record, "field 'iv_record'", ImageView.class);
        ivRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        target.tv_camera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'tv_camera'", TextView.class);
        target.llViewPagerMode = Utils.findRequiredViewAsType(source, R.id.ll_view_pager_mode, "field 'llViewPagerMode'", LinearLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.llGridViewMode = Utils.findRequiredViewAsType(source, R.id.ll_grid_view_mode, "field 'llGridViewMode'", LinearLayout.class);
        target.multiTypeView = Utils.findRequiredViewAsType(source, R.id.multiTypeView, "field 'multiTypeView'", CustMultiTypeView.class);
        target.tvPrevPage = Utils.findRequiredViewAsType(source, R.id.tv_prev_page, "field 'tvPrevPage'", TextView.class);
        target.tvPageCurrentTotal = Utils.findRequiredViewAsType(source, R.id.tv_page_current_total, "field 'tvPageCurrentTotal'", TextView.class);
        target.tvNextPage = Utils.findRequiredViewAsType(source, R.id.tv_next_page, "field 'tvNextPage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_record, "field 'llRecord' and method 'deviceClick'");
        target.llRecord = Utils.castView(view, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
        llRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_voice, "field 'llVoice' and method 'deviceClick'");
        target.llVoice = Utils.castView(view, R.id.ll_voice, "field 'llVoice'", LinearLayout.class);
        llVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
        target.ivRecordStatus = Utils.findRequiredViewAsType(source, R.id.iv_record_status, "field 'ivRecordStatus'", ImageView.class);
        target.tvRecordStatus = Utils.findRequiredViewAsType(source, R.id.tv_record_status, "field 'tvRecordStatus'", TextView.class);
        target.ivVoiceStatus = Utils.findRequiredViewAsType(source, R.id.iv_voice_status, "field 'ivVoiceStatus'", ImageView.class);
        target.tvVoiceStatus = Utils.findRequiredViewAsType(source, R.id.tv_voice_status, "field 'tvVoiceStatus'", TextView.class);
        // Only a listener is installed here. The activity has no field for this view, so the
        // message mentions just the method, and unbind has nothing on the activity to null for it.
        view = Utils.findRequiredView(source, R.id.iv_edit_car_name, "method 'deviceClick'");
        ivEditCarNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deviceClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CarVideoActivity target = this.target;
        // target doubles as the bound flag. It is read, then set to null before anything else is
        // cleared, so a second call throws instead of touching the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the activity drop its view references. Any activity code that
        // touches these fields after unbind will see null.
        target.mToolbar = null;
        target.deviceLocation = null;
        target.deviceNameTv = null;
        target.deviceStatusTimeTv = null;
        target.deviceSignalTv = null;
        target.deviceLocationTimeTv = null;
        target.deviceTypeTv = null;
        target.deviceOtherTv = null;
        target.airConditionerTv = null;
        target.doorStatusTv = null;
        target.deviceRecordNameTv = null;
        target.userNameTv = null;
        target.deviceCodeTv = null;
        target.shipIcon = null;
        target.deviceModeTv = null;
        target.deviceActiveTimeTv = null;
        target.deviceExpireTimeTv = null;
        target.deviceNameCopy = null;
        target.surface_view = null;
        target.iv_play = null;
        target.iv_voice = null;
        target.iv_record = null;
        target.tv_camera = null;
        target.llViewPagerMode = null;
        target.viewPager = null;
        target.llGridViewMode = null;
        target.multiTypeView = null;
        target.tvPrevPage = null;
        target.tvPageCurrentTotal = null;
        target.tvNextPage = null;
        target.llRecord = null;
        target.llVoice = null;
        target.ivRecordStatus = null;
        target.tvRecordStatus = null;
        target.ivVoiceStatus = null;
        target.tvVoiceStatus = null;

        // Each anonymous listener captures the final target parameter. A view that outlives the
        // activity would otherwise keep the activity reachable, so the listeners are removed and
        // then the saved views are released.
        deviceNameCopyView.setOnClickListener(null);
        deviceNameCopyView = null;
        ivPlayView.setOnClickListener(null);
        ivPlayView = null;
        ivVoiceView.setOnClickListener(null);
        ivVoiceView = null;
        ivRecordView.setOnClickListener(null);
        ivRecordView = null;
        llRecordView.setOnClickListener(null);
        llRecordView = null;
        llVoiceView.setOnClickListener(null);
        llVoiceView = null;
        ivEditCarNameView.setOnClickListener(null);
        ivEditCarNameView = null;
    }
}

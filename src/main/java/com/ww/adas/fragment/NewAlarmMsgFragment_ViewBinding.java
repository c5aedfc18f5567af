/*
 * Binds the fragment's header, search box, list and the two tab views from the inflated layout,
 * and routes clicks on the two tabs and the filter button to handleFilter. Clicks pass through a
 * debouncing listener. unbind reverses the setup by clearing the fields and detaching the
 * listeners, and it can run only once.
 */
package com.ww.adas.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.adas.R;
import com.ww.adas.widget.ClearEditText;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class NewAlarmMsgFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private NewAlarmMsgFragment target;
    /**
     * Kept so unbind can detach the click listener from each of the three clickable views.
     */
    private View tvActiveView;
    private View tvNormalView;
    private View tvFilterView;

    @UiThread
    public NewAlarmMsgFragment_ViewBinding(final NewAlarmMsgFragment target, View source) {
        this.target = target;
        target.headerLl = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'headerLl'", LinearLayout.class);
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.et_filter, "field 'searchEt'", ClearEditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_alarm, "field 'mRecyclerView'", LFRecyclerView.class);
        View view;
        // findRequiredView throws when the id is absent from the layout, so every bound view must
        // exist there.
        view = Utils.findRequiredView(source, R.id.tv_active, "field 'tv_active' and method 'handleFilter'");
        target.tv_active = Utils.castView(view, R.id.tv_active, "field 'tv_active'", TextView.class);
        tvActiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleFilter(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_normal, "field 'tv_normal' and method 'handleFilter'");
        target.tv_normal = Utils.castView(view, R.id.tv_normal, "field 'tv_normal'", TextView.class);
        tvNormalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleFilter(p0);
            }
        });
        // The filter button is only given a click listener and is not stored in any fragment
        // field.
        view = Utils.findRequiredView(source, R.id.tv_filter, "method 'handleFilter'");
        tvFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleFilter(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewAlarmMsgFragment target = this.target;
        // A second call fails here, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // After this point the fragment's view fields are null, which is why its delayed runnables
        // check mRecyclerView for null.
        target.headerLl = null;
        target.searchEt = null;
        target.mRecyclerView = null;
        target.tv_active = null;
        target.tv_normal = null;

        // Removing the listeners drops the references each anonymous listener holds to the
        // fragment.
        tvActiveView.setOnClickListener(null);
        tvActiveView = null;
        tvNormalView.setOnClickListener(null);
        tvNormalView = null;
        tvFilterView.setOnClickListener(null);
        tvFilterView = null;
    }
}

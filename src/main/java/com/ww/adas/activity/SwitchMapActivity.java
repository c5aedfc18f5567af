/*
 * Two-row chooser for the map kind, kept only in the cache: row 0 stores map_switch false and row
 * 1 stores true. TracingActivity reads the same map_switch flag when it starts, to pick its
 * fragment. Each tap also sets chg_map to true and redraws the list; nothing is sent to a server.
 */
package com.ww.adas.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.utils.ToolBarManager;

import java.util.Arrays;
import java.util.List;

public class SwitchMapActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private int selected=0;

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager toolBarManager = new ToolBarManager(this, mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.rs10129));
        initCurrent();
        initRecyclerView();
    }

    private void initCurrent(){
        boolean mapSwitch=Acache.get().getBoolean("map_switch");
        // Maps the flag onto a row index: true selects row 1, anything else selects row 0.
        if(mapSwitch){
            selected=1;
        }else{
            selected=0;
        }
    }


    private void initRecyclerView() {
        // The two titles must stay in this order, since position 1 is the one that writes true.
        final String[] contents = {
                getStringRes(R.string.rs10131),
                getStringRes(R.string.rs10132),
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final List<String> list = Arrays.asList(contents);
        mRecyclerView.setAdapter(new CommonAdapter<String>(this, R.layout.layout_switch_item, list) {

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }

            @Override
            public void convert(ViewHolder holder, final String title, final int pos) {
                holder.setText(R.id.title_tv, title);
                // Row positions double as the selection values, so positions are compared
                // directly.
                if (pos == selected) {
                    holder.setVisible(R.id.right_icon, true);
                }else {
                    holder.setVisible(R.id.right_icon, false);
                }

                // The divider is hidden on the last row, position 1.
                if (pos == list.size() - 1) {
                    holder.setVisible(R.id.line, false);
                } else {
                    holder.setVisible(R.id.line, true);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only row 1 stores true; for example, tapping row 0 writes false and
                        // moves the checkmark to position 0.
                        if(pos==1){//国外
                            Acache.get().setCache("map_switch",true);
                        }else{//国内
                            Acache.get().setCache("map_switch",false);
                        }
                        selected = pos;
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        // Set on every tap, even when the tapped row was already selected, and
                        // never cleared here.
                        Acache.get().setCache("chg_map",true);
                    }
                });

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_map;
    }
}

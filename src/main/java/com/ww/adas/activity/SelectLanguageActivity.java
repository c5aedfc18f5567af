/*
 * Lists the two entries of LANGUAGES and marks the one that matches the current locale. A tap
 * stores that code under "language" in Acache and starts MainActivity in a fresh task. Back also
 * leads to MainActivity, through moveTo, rather than to an earlier screen.
 */
package com.ww.adas.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.utils.ToolBarManager;

import java.util.Arrays;
import java.util.List;

/**
 * 语言选择：保存到 Acache "language"，再重新打开主界面（打开本界面时主界面已关闭）
 */
public class SelectLanguageActivity extends BaseActivity {

    /**
     * 语言代码和该语言自己的名称；应用只带有中文和英文资源
     */
    private static final String[][] LANGUAGES = {{"zh", "简体中文"}, {"en", "English"}};

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_language;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager tbm = new ToolBarManager(this, findViewById(R.id.toolbar));
        tbm.showBackIcon(true);
        tbm.setTitle(getStringRes(R.string.select_language));
        // Compared with the first entry of each pair, e.g. a zh locale marks 简体中文, and a locale
        // such as fr marks none.
        String current = getResources().getConfiguration().locale.getLanguage();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final List<String[]> list = Arrays.asList(LANGUAGES);
        recyclerView.setAdapter(new CommonAdapter<String[]>(this, R.layout.layout_switch_item, list) {
            @Override
            public void convert(ViewHolder holder, final String[] language, int pos) {
                holder.setText(R.id.title_tv, language[1]);
                holder.setVisible(R.id.right_icon, language[0].equals(current));
                // The divider is hidden on the last row only: with two rows, position 1 has none.
                holder.setVisible(R.id.line, pos != list.size() - 1);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Acache.get().setCache("language", language[0]);
                        Intent intent = new Intent(SelectLanguageActivity.this, MainActivity.class);
                        // Clears the task, this screen included, so a new MainActivity is created
                        // instead of an older instance being resumed.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 主界面已关闭，返回时重新打开
        moveTo(MainActivity.class, true);
    }
}

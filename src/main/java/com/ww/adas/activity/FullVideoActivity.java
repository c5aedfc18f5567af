/*
 * Hosts one full-screen player: createIntent packs device number, channel and type into extras,
 * and initView hides the system bars and places a single player fragment in the container. Type 2
 * selects VideoFragment with mode 2 and true as its last argument; any other type, the default 1
 * included, selects VideoPlayFragment with 0 and false.
 */
package com.ww.adas.activity;

import android.content.Context;
import android.content.Intent;

import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.fragment.VideoFragment;
import com.ww.adas.fragment.VideoPlayFragment;

/**
 * 全屏横屏播放一路视频：实时视频，或 type 2 回放
 */
public class FullVideoActivity extends BaseActivity {

    private static final String NUMBER = "devNumber";
    private static final String CHANNEL = "channel";
    private static final String TYPE = "type";

    public static Intent createIntent(Context context, String devNumber, int channel) {
        // Without a type, type 1 is stored, which initView turns into the VideoPlayFragment
        // branch.
        return createIntent(context, devNumber, channel, 1);
    }

    public static Intent createIntent(Context context, String devNumber, int channel, int type) {
        return new Intent(context, FullVideoActivity.class)
                .putExtra(NUMBER, devNumber)
                .putExtra(CHANNEL, channel)
                .putExtra(TYPE, type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_full_video;
    }

    @Override
    public void initView() {
        hideBottomUIMenu();
        String devNumber = getIntent().getStringExtra(NUMBER);
        // Channel falls back to 1 when the extra is absent; devNumber is null when it is missing.
        int channel = getIntent().getIntExtra(CHANNEL, 1);
        getSupportFragmentManager().beginTransaction().replace(R.id.full_video_container,
                getIntent().getIntExtra(TYPE, 1) == 2
                        ? VideoFragment.newInstance(devNumber, channel, 2, null, true)
                        : VideoPlayFragment.newInstance(devNumber, channel, 0, false)).commit();
    }

    /**
     * 横屏由清单指定
     */
    @Override
    protected boolean isProtrait() {
        return false;
    }
}

/*
 * Hosts a fixed-mode tab strip over a ViewPager whose pages come from RecordViewPagerAdapter. The
 * markerName, markerId and checkPermission extras from the starting intent are passed on to that
 * adapter. It owns one MediaPlayer that pages can reach through getMediaPlayer, released in
 * onDestroy. While alive it is registered on the default EventBus and closes itself when an
 * EventFinish is posted.
 */
package com.telvenix.shuoshuosousou.activity.say;

import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.RecordViewPagerAdapter;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.event.EventFinish;
import com.telvenix.shuoshuosousou.utils.IndicatorUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewRecordActivity extends BaseTitleActivity {

    @BindView(R.id.fragment_mainShuo_tl)
    TabLayout fragment_mainShuo_tl;
    @BindView(R.id.fragment_mainShuo_vp)
    ViewPager fragment_mainShuo_vp;

    public int type_offical;
    public int type_mine;
    private MediaPlayer mMediaPlayer;

    private int mCheckPermission;

    /**
     * Returns null once onDestroy has released the player.
     */
    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newrecord);
        setTitleName(NewRecordActivity.this, getResources().getString(R.string.Audio_title));
        // Holds -1 when the caller passes no checkPermission extra.
        mCheckPermission = getIntent().getIntExtra("checkPermission", -1);
        mMediaPlayer = new MediaPlayer();
        // Bound before initView, which uses the tab and pager fields.
        ButterKnife.bind(this);
        EventBus.getDefault().register(NewRecordActivity.this);
        initView();

    }

    private void initView() {
        fragment_mainShuo_vp.setOffscreenPageLimit(1);
        // markerId falls back to 0 and markerName to null when the intent lacks them.
        RecordViewPagerAdapter pagerAdapter = new RecordViewPagerAdapter(getSupportFragmentManager(), this, getIntent().getStringExtra("markerName"), getIntent().getIntExtra("markerId", 0));
        pagerAdapter.setCheckPermission(mCheckPermission);
        fragment_mainShuo_vp.setAdapter(pagerAdapter);
        fragment_mainShuo_tl.setupWithViewPager(fragment_mainShuo_vp);
        fragment_mainShuo_tl.setTabMode(TabLayout.MODE_FIXED);
        IndicatorUtil.reflex(fragment_mainShuo_tl, 50);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so no EventFinish reaches a destroyed activity.
        EventBus.getDefault().unregister(NewRecordActivity.this);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Delivered on the main thread, so finish runs there whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishA(EventFinish eventFinish) {
        finish();
    }

}

/*
 * Shows a full-screen video list for one marker inside a ViewPager2 that holds a single page.
 * onCreate sets a transparent status bar, binds the views and calls initView. initView hides the
 * person and search buttons, reads the marker id, start position, search text and sort options
 * from the intent, and hands them to the adapter. The adapter builds one VideoListFragment from
 * those values, and a page callback switches the top icons between white and gray versions.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.main.MineActivity;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.fragment.community.VideoListFragment;

/**
 * 视频列表页
 */
public class VideoListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_person)
    ImageView ivPerson;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.page2)
    ViewPager2 viewPager2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        // Makes the status bar transparent with light icons and pads the statubar view by the
        // status bar height, so the header sits below the status bar.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.black)
                .titleBar(R.id.statubar)
                .statusBarDarkFont(false)
                .init();
        ButterKnife.bind(this);
        // Pans the window instead of resizing it when the keyboard opens, and keeps the keyboard
        // hidden on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
    }

    private void initView() {
        // While these two stay GONE they cannot be clicked, so only the back branch of click is
        // reachable.
        ivPerson.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);

        // Missing int extras default to 0 and missing string extras to null; all of them go to the
        // fragment unchanged.
        int markerId = getIntent().getIntExtra("markerId",0);
        int position = getIntent().getIntExtra("position",0);
        String searchValue = getIntent().getStringExtra("searchValue");
        String sortField = getIntent().getStringExtra("sortField");
        String sortMethod = getIntent().getStringExtra("sortMethod");
        ViewPagerFragmentStateAdapter mAdapter = new ViewPagerFragmentStateAdapter(VideoListActivity.this,markerId,position,searchValue,sortField,sortMethod);
        viewPager2.setAdapter(mAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // With one page, the only position selected is 0, which equals getItemCount() - 1,
                // so the gray icons are used; white icons would appear only on a page before the
                // last.
                setIconChange(position != mAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Dispatches by view id: back closes the activity, person opens MineActivity and search opens
     * CommunitySearchActivity.
     */
    @OnClick({R.id.iv_back, R.id.iv_person, R.id.iv_search})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.iv_person: {
                Intent personIntent = new Intent(VideoListActivity.this, MineActivity.class);
                startActivity(personIntent);
                break;
            }
            case R.id.iv_search: {
                Intent gotoSearchPage = new Intent(VideoListActivity.this, CommunitySearchActivity.class);
                startActivity(gotoSearchPage);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //是否变成白色icon
    public void setIconChange(boolean isWhite) {
        // All three icons are switched together, so they always show the same colour set.
        ivBack.setImageResource( isWhite?R.drawable.icon_back_white:R.drawable.icon_back_gray);
        ivPerson.setImageResource(isWhite?R.drawable.icon_person_white:R.drawable.icon_person_gray);
        ivSearch.setImageResource(isWhite?R.drawable.icon_search_white:R.drawable.icon_search_gray);
    }

    /**
     * Keeps the intent values and supplies them to its single page.
     */
    static class ViewPagerFragmentStateAdapter extends FragmentStateAdapter {
        private int markerId;
        private int position;
        private String searchValue;
        private String sortField;
        private String sortMethod;
        public ViewPagerFragmentStateAdapter(FragmentActivity fragmentActivity,int markerId,int position,String searchValue,String sortField,String sortMethod) {
            super(fragmentActivity);
            this.markerId = markerId;
            this.position = position;
            this.searchValue = searchValue;
            this.sortField = sortField;
            this.sortMethod = sortMethod;
        }

        @NonNull
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The fragment receives the start position taken from the intent, not the page index
            // passed to this method, which is always 0 here.
            return VideoListFragment.newInstance(markerId,this.position,searchValue,sortField,sortMethod);
        }

        @Override
        public int getItemCount() {
            // Fixed at one page, so createFragment is only ever called with position 0.
            return 1;
        }
    }

}

/*
 * Hosts one full-screen VideoListRecordFragment1 page inside a ViewPager2 with back, person and
 * search icons above it. onCreate sets the layout and makes the status bar transparent with light
 * icons over a black navigation bar. It then binds views, keeps the soft keyboard hidden and calls
 * initView. The intent extras "position", "sortField" and "sortMethod" pass through the adapter
 * into the fragment, and a page-change callback switches the icons between white and gray.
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
import com.telvenix.shuoshuosousou.fragment.community.VideoListRecordFragment1;

/**
 * 视频播放
 */
public class VideoListRecordActivity extends BaseActivity {


    @BindView(R.id.page2)
    ViewPager2 viewPager2;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_person)
    ImageView ivPerson;
    @BindView(R.id.iv_search)
    ImageView ivSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);

        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.black)
                .titleBar(R.id.statubar)
                .statusBarDarkFont(false)
                .init();

        // Binding must come after setContentView, because the views are looked up in the window's
        // decor view, and before initView, which uses the bound fields.
        ButterKnife.bind(this);
        // These flags pan the window rather than resizing it, and keep the keyboard hidden when
        // the activity gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initView();
    }

    private void initView() {

        // Person and search start hidden, so their cases in click() run only if something shows
        // them again; setIconChange still swaps their images.
        ivPerson.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);

        // A missing "position" extra defaults to 0, and missing sort extras arrive as null and
        // reach the fragment unchanged.
        final int position = getIntent().getIntExtra("position", 0);
        final String sortField = getIntent().getStringExtra("sortField");
        final String sortMethod = getIntent().getStringExtra("sortMethod");

        final ViewPagerFragmentStateAdapter mAdapter = new ViewPagerFragmentStateAdapter(this,
                position, sortField, sortMethod);
        viewPager2.setAdapter(mAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // getItemCount() is fixed at 1, so the only page is index 0. When it is selected,
                // 0 != 0 is false and setIconChange(false) applies the gray icons. White icons
                // would need a page before the last.
                setIconChange(position != mAdapter.getItemCount() - 1);
            }
        });


    }

    @OnClick({R.id.iv_back, R.id.iv_search, R.id.iv_person})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(this, CommunitySearchActivity.class));
                break;
            case R.id.iv_person:
                startActivity(new Intent(this, MineActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the intent values, so every page it creates receives the same three fragment
     * arguments.
     */
    static class ViewPagerFragmentStateAdapter extends FragmentStateAdapter {

        /**
         * This is the intent's position, not the page index that FragmentStateAdapter passes into
         * createFragment.
         */
        private int position;
        private String sortField;
        private String sortMethod;

        public ViewPagerFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity,
                                             int position,
                                             String sortField,
                                             String sortMethod) {
            super(fragmentActivity);
            this.position = position;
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
            // The page index parameter is not used; this.position reads the field that holds the
            // intent extra.
            return VideoListRecordFragment1.newInstance(this.position, sortField, sortMethod);
        }

        @Override
        public int getItemCount() {
            //总共1个页面
            return 1;
        }
    }


    /**
     * 动态设置图标颜色
     *
     * @param isWhite true ,使用白色图标 ;
     *                false,使用灰色图标
     */
    public void setIconChange(boolean isWhite) {
        // Each icon has a white and a gray drawable, and all three switch together on the same
        // flag.
        ivBack.setImageResource(isWhite ? R.drawable.icon_back_white : R.drawable.icon_back_gray);
        ivPerson.setImageResource(isWhite ? R.drawable.icon_person_white : R.drawable.icon_person_gray);
        ivSearch.setImageResource(isWhite ? R.drawable.icon_search_white : R.drawable.icon_search_gray);
    }
}

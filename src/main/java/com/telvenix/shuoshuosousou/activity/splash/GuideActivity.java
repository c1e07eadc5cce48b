/*
 * Runs the first-launch guide: a pager of two pages built from the parallel image, title and text
 * resource arrays. A skip label is shown on every page but the last. Tapping it opens the emotion
 * selection screen and finishes the guide, so Back does not return to it.
 */
package com.telvenix.shuoshuosousou.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.emotion.EmotionSelectActivity;
import com.telvenix.shuoshuosousou.adapter.LaunchSimpleAdapter;

/**
 * 导航页面
 */
public class GuideActivity extends AppCompatActivity {
    private TextView tvSkip;
    /**
     * These three arrays go to the adapter together, with two entries each, one per guide page.
     */
    private int[] lanuchImageArray = {R.drawable.icon_guide_0, R.drawable.icon_guide_1};
    private int[] titles = {R.string.guide_title_1, R.string.guide_title_2};
    private int[] infos = {R.string.guide_info_1, R.string.guide_info_2};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        tvSkip = findViewById(R.id.tv_skip);
        ViewPager vpLaunch = findViewById(R.id.vp_launch);
        vpLaunch.setAdapter(new LaunchSimpleAdapter(this,lanuchImageArray,titles,infos));
        vpLaunch.setCurrentItem(0);
        vpLaunch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The position here is the leftmost visible page, so skip hides once the last page
                // (index 1) fully leads the pager and reappears as soon as a swipe back begins.
                tvSkip.setVisibility(i==lanuchImageArray.length-1?View.GONE:View.VISIBLE);
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches the next screen, then finishes the guide so it leaves the back stack.
                Intent intent = new Intent(GuideActivity.this,EmotionSelectActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}

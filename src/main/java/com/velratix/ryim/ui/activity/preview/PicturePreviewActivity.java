/*
 * Full-screen image viewer that pages through a list of image paths. initView reads the start
 * index from the "position" extra and the paths from the "list" extra, then initViewPager attaches
 * an inline PagerAdapter. That adapter inflates one item_img PhotoView per page and loads it
 * through GlideUtil. The adapter reads the shared imglist on every call, so both close paths, the
 * header's back button and a tap on any image, clear and null that list and notify the adapter
 * before finishing with the popup animation.
 */
package com.velratix.ryim.ui.activity.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.utils.GlideUtil;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.view.CustomHeadLayout;
import com.velratix.ryim.view.PhotoViewPager;

import java.util.ArrayList;

public class PicturePreviewActivity extends BaseActivity {

    PhotoViewPager viewPager;
    CustomHeadLayout customhead;
    /**
     * Index of the page to show first; it falls back to 0 when the intent has no "position" extra.
     */
    private int position;
    /**
     * Paths shown by the pager, one per page; null means no pages, either because the intent had
     * no "list" extra or because a close action has already run.
     */
    private ArrayList<String> imglist;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);
        customhead = findViewById(R.id.customhead);
        viewPager = findViewById(R.id.viewpager);
        imglist = new ArrayList<>();
        position = getIntent().getIntExtra("position", 0);
        // This replaces the empty list made just above, and it can be null if the extra is
        // missing, which getCount and the close handlers both check for.
        imglist = getIntent().getStringArrayListExtra("list");
        initViewPager();
    }

    @Override
    protected void initListener() {
        customhead.setLeftClickListener(v -> {
            if (imglist != null) {
                // Once the list is null, getCount returns 0 for any adapter call made while the
                // screen closes; the pager is told, or its next layout throws.
                imglist.clear();
                imglist = null;
                viewPager.getAdapter().notifyDataSetChanged();
            }
            finish();
            overridePendingTransition(R.anim.popup_anim_in, R.anim.popup_anim_out);
        });

    }

    private void initViewPager() {
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imglist == null ? 0 : imglist.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page gets its own inflated item_img view, which is also the key object the
                // pager keeps for that page.
                View contentView = LayoutInflater.from(context).inflate(R.layout.item_img, null);
                PhotoView photoView = contentView.findViewById(R.id.item_img);
                // A tap on the picture itself closes the viewer in the same way as the header's
                // back button.
                photoView.setOnClickListener(v -> {
                    if (imglist != null) {
                        imglist.clear();
                        imglist = null;
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                    finish();
                    overridePendingTransition(R.anim.popup_anim_in, R.anim.popup_anim_out);
                });

                // The position here is the adapter's page index, which shadows the start-index
                // field, so page 3 loads imglist.get(3).
                if (imglist.get(position) != null) {
                    GlideUtil.displayImage(photoView, imglist.get(position));
                }
                container.addView(contentView);
                return contentView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The object is the view returned by instantiateItem, so removing it undoes
                // exactly what that call added.
                container.removeView((View) object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return super.getPageTitle(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The page object is the view itself, so identity is enough to match a child view
                // to its page.
                return view == object;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With no list the pager has zero pages and is sent to 0; otherwise it scrolls to the
        // requested start page, for example 2 for the third image.
        if (imglist == null) {
            viewPager.setCurrentItem(0, true);
        } else {
            viewPager.setCurrentItem(position, true);
        }
    }

}

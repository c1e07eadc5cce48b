/*
 * Reads the picture list and the start index from the intent extras and feeds them to a ViewPager.
 * Its adapter builds one FIT_CENTER ImageView per page, and a page-change listener keeps the label
 * current. imageInfo is shared by the adapter and showPager, so it is set before either can run.
 * Tapping any page closes the screen without a transition.
 */
package com.telvenix.shuoshuosousou.widget.ninegrid.preview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.widget.ninegrid.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures to swipe through, with "current/total" at the top. Extras: IMAGE_INFO (a
 * Serializable List of ImageInfo, shown by their big pictures) and CURRENT_ITEM (the first one
 * shown). Tapping a picture closes the preview.
 */
public class ImagePreviewActivity extends AppCompatActivity {

    public static final String IMAGE_INFO = "IMAGE_INFO";
    public static final String CURRENT_ITEM = "CURRENT_ITEM";

    private List<ImageInfo> imageInfo;
    private TextView tvPager;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ViewPager viewPager = findViewById(R.id.preview_viewPager);
        tvPager = findViewById(R.id.preview_tv_pager);

        Bundle extras = getIntent().getExtras();
        Object list = extras == null ? null : extras.getSerializable(IMAGE_INFO);
        // Anything that is not a List gives an empty list, including a missing extra or missing
        // extras; the unchecked cast takes the elements to be ImageInfo.
        imageInfo = list instanceof List ? (List<ImageInfo>) list : new ArrayList<>();
        int currentItem = extras == null ? 0 : extras.getInt(CURRENT_ITEM, 0);
        // An index outside the list falls back to 0, as does any index when the list is empty.
        if (currentItem < 0 || currentItem >= imageInfo.size()) {
            currentItem = 0;
        }

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageInfo.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so comparing identity
                // is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageInfo info = imageInfo.get(position);
                // Falls back to the thumbnail when no big picture is set; ph_image shows while
                // loading and on error.
                String url = info.getBigImageUrl() != null ? info.getBigImageUrl() : info.getThumbnailUrl();
                Glide.with(ImagePreviewActivity.this).load(url)
                        .placeholder(R.drawable.ph_image)
                        .error(R.drawable.ph_image)
                        .into(imageView);
                imageView.setOnClickListener(v -> finishPreview());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPager(position);
            }
        });
        // Without smooth scrolling, the start page shows at once. A page that is already current,
        // such as 0, is not reported as selected, so the label is also set directly.
        viewPager.setCurrentItem(currentItem, false);
        showPager(currentItem);
    }

    private void showPager(int position) {
        // Label numbers are 1-based: position 2 of 5 pictures passes 3 and 5 to preview_pager. An
        // empty list passes 0 and 0.
        tvPager.setText(getString(R.string.preview_pager, imageInfo.isEmpty() ? 0 : position + 1, imageInfo.size()));
    }

    private void finishPreview() {
        finish();
        // Zero animation resources remove the exit transition.
        overridePendingTransition(0, 0);
    }
}

/*
 * Places thumbnails as equal square cells. setAdapter rebuilds one ImageView per picture and
 * stores the list and the column and row counts. onMeasure derives mGridSize from the width, and
 * onLayout positions the children from those stored values. Each tap passes its index and
 * mImageInfo back to the adapter.
 */
package com.telvenix.shuoshuosousou.widget.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.widget.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine pictures in a grid of three columns (four pictures as two by two). One picture is
 * shown alone at two thirds of the width. Tapping a picture goes to the adapter.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_SIZE = 9;

    private final int mGridSpacing;
    private NineGridViewClickAdapter mAdapter;
    private List<ImageInfo> mImageInfo;
    private int mColumnCount;
    private int mRowCount;
    private int mGridSize;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 3 dp converted to pixels and truncated; it is used both between cells and in the
        // cell-size formula.
        mGridSpacing = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridViewClickAdapter adapter) {
        mAdapter = adapter;
        List<ImageInfo> imageInfo = adapter.getImageInfo();
        removeAllViews();
        // A null or empty list hides the view and nulls mImageInfo, so onMeasure reports height 0
        // and onLayout places nothing.
        if (imageInfo == null || imageInfo.isEmpty()) {
            mImageInfo = null;
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Only the first nine pictures are kept, copied into a new list; a list of nine or fewer
        // is kept as the caller's own list.
        mImageInfo = imageInfo.size() > MAX_SIZE ? new ArrayList<>(imageInfo.subList(0, MAX_SIZE)) : imageInfo;
        int size = mImageInfo.size();
        // Columns are 1, 2 and 3 for one to three pictures, 2 for four, and 3 for five to nine.
        // Rows round up: five pictures give (5+2)/3 = 2 rows, and four give (4+1)/2 = 2.
        mColumnCount = size == 4 ? 2 : Math.min(size, 3);
        mRowCount = (size + mColumnCount - 1) / mColumnCount;
        for (int i = 0; i < size; i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // index is a final copy of i, so each listener keeps its own position.
            imageView.setOnClickListener(v -> mAdapter.onImageItemClick(getContext(), NineGridView.this, index, mImageInfo));
            addView(imageView);
            Glide.with(getContext()).load(mImageInfo.get(i).thumbnailUrl)
                    .placeholder(R.drawable.ph_image)
                    .error(R.drawable.ph_image)
                    .into(imageView);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        if (mImageInfo != null && !mImageInfo.isEmpty() && totalWidth > 0) {
            if (mImageInfo.size() == 1) {
                mGridSize = totalWidth * 2 / 3;
            } else {
                // Cells stay one third of the width minus two gaps whatever the column count, so
                // four pictures fill two thirds. With 300 px and 6 px spacing: (300-12)/3 = 96. A
                // single picture gets 300*2/3 = 200.
                mGridSize = (totalWidth - mGridSpacing * 2) / 3;
            }
            // Two rows of 96 with 6 px spacing give 96*2 + 6 = 198 plus vertical padding. A width
            // of zero or less leaves the height at 0.
            height = mGridSize * mRowCount + mGridSpacing * (mRowCount - 1) + getPaddingTop() + getPaddingBottom();
            int childSpec = MeasureSpec.makeMeasureSpec(mGridSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childSpec, childSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mImageInfo == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int row = i / mColumnCount;
            int column = i % mColumnCount;
            // Uses mGridSize from the last measure pass: with the numbers above, the third column
            // (index 2) starts at (96+6)*2 = 204 plus left padding.
            int left = (mGridSize + mGridSpacing) * column + getPaddingLeft();
            int top = (mGridSize + mGridSpacing) * row + getPaddingTop();
            child.layout(left, top, left + mGridSize, top + mGridSize);
        }
    }
}

/*
 * Builds every guide page in the constructor and then hands those same views to a ViewPager by
 * position. Three parallel arrays give each page its image, its title string and its info string,
 * all indexed by page number. Only the last page shows a start button, which opens emotion
 * selection and finishes the guide screen. Each page also holds a small indicator list that marks
 * its own index.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.emotion.EmotionSelectActivity;
import com.telvenix.shuoshuosousou.activity.splash.GuideActivity;

import java.util.ArrayList;
import java.util.List;

public class LaunchSimpleAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Page views kept in page order. instantiateItem and destroyItem add and remove these same
     * instances, so pages are never inflated again.
     */
    private ArrayList<View> mViewList = new ArrayList<>();

    /**
     * The length of resids sets the page count, so title and info must be at least that long.
     */
    public LaunchSimpleAdapter(final Context context, int[] resids, int[] title, int[] info) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        for (int index = 0; index < resids.length; index++) {
            final View view = mInflater.inflate(R.layout.item_guide, null);

            ImageView launch = view.findViewById(R.id.item_guide_iv_launch);
            TextView tv_title = view.findViewById(R.id.tv_title);
            final TextView tv_info = view.findViewById(R.id.tv_info);
            RecyclerView recyclerView = view.findViewById(R.id.recycle_view);

            tv_title.setText(mContext.getString(title[index]));
            tv_info.setText(mContext.getString(info[index]));
            Button btn_start = view.findViewById(R.id.item_guide_btn_start);
            launch.setImageResource(resids[index]);
            // Only the final page gets the button; with 3 images, that is index 2.
            if (index == resids.length - 1) {
                btn_start.setVisibility(View.VISIBLE);
                btn_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast on the next line requires the context to be a GuideActivity.
                        mContext.startActivity(new Intent(mContext, EmotionSelectActivity.class));
                        ((GuideActivity) mContext).finish();
                    }
                });
            }
            // One flag per page, true only at this page's index; on page 1 of 3 the flags are
            // false, true, false.
            List<Boolean> booleans = new ArrayList<Boolean>();
            for (int i = 0; i < resids.length; i++) {
                boolean zong = i == index;
                booleans.add(zong);
            }
            recyclerView.setAdapter(new GuidePositionAdapter(booleans));
            mViewList.add(view);
        }
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }
}

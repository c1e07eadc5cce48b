/*
 * Lists AreaCodeBean entries with a letter header on the first entry of each pinyin initial, and
 * drives the side index scroll. Both the headers and the scrolling assume areaList is grouped by
 * the first pinyin character, since only the first match of a letter counts. Tapping a row posts
 * an EventAreaCode with that entry's code and name, then finishes the hosting activity. For that
 * reason the context given to the constructor must be an Activity.
 */
package com.telvenix.shuoshuosousou.activity.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.AreaCodeBean;
import com.telvenix.shuoshuosousou.bean.eventbus.EventAreaCode;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AreaCodeAdapter extends RecyclerView.Adapter<AreaCodeAdapter.MyViewHolder> {
    private Context context;
    /**
     * Held by reference; getItemCount treats null as an empty list.
     */
    private List<AreaCodeBean> areaList;

    public AreaCodeAdapter(Context context, List<AreaCodeBean> areaList) {
        this.context = context;
        this.areaList = areaList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        RecyclerView.ViewHolder holder;
        view = LayoutInflater.from(context).inflate(R.layout.item_area_code, parent, false);
        // Every row uses DefaultViewHolder, so the cast to MyViewHolder always holds and the
        // instanceof check in onBindViewHolder always passes.
        holder = new DefaultViewHolder(view);
        return (MyViewHolder) holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof DefaultViewHolder) {

            DefaultViewHolder viewHolder = (DefaultViewHolder) holder;
            viewHolder.tv_name.setText(areaList.get(position).name);
            // Concatenating with an empty string turns code into text for setText.
            viewHolder.tv_code.setText("" + areaList.get(position).code);

            // With pinyin aiji, aodaliya, baxi, positions 0 and 2 get the headers a and b, while
            // position 1 hides its header.
            int section = getSectionForPosition(position);
            //如果当前位置等于该分类首字母的位置 ，则认为是第一次出现
            if (position == getPositionForSection(section)) {
                viewHolder.tv_title.setVisibility(View.VISIBLE);
                viewHolder.tv_title.setText("" + areaList.get(position).pinyin.charAt(0));
            } else {
                viewHolder.tv_title.setVisibility(View.GONE);
            }

            // The lambda keeps the bound position. The finishing check means a second tap during
            // the close posts nothing.
            viewHolder.linear.setOnClickListener(view -> {
                Activity activity = (Activity) context;
                if (activity != null && !activity.isFinishing()) {
                    EventBus.getDefault().post(new EventAreaCode(areaList.get(position).code, areaList.get(position).name));
                    activity.finish();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so all rows share one view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return areaList == null ? 0 : areaList.size();
    }

    class DefaultViewHolder extends MyViewHolder {
        private TextView tv_title;
        private TextView tv_name;
        private TextView tv_code;
        private LinearLayout linear;

        public DefaultViewHolder(View view) {
            super(view);
            this.tv_title = view.findViewById(R.id.tv_title);
            this.tv_name = view.findViewById(R.id.tv_name);
            this.tv_code = view.findViewById(R.id.tv_code);
            this.linear = view.findViewById(R.id.linear);
        }
    }

    //自定义ViewHolder类
    class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
        }
    }

    //根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
    public int getPositionForSection(int section) {
        // Linear scan; returns -1 when no entry starts with that character.
        for (int i = 0; i < getItemCount(); i++) {
            char c = areaList.get(i).pinyin.charAt(0);
            if (c == section) {
                return i;
            }
        }
        return -1;
    }

    //获取该位置拼音首字母的Char值
    public int getSectionForPosition(int position) {
        // Returns the char widened to int, so 'a' gives 97.
        return areaList.get(position).pinyin.charAt(0);
    }

    /**
     * 滚动到指定letter的位置
     */
    public void scrollToSection(String letter, RecyclerView recyclerView) {
        // A null or empty list, or an empty letter, ends without scrolling.
        if (areaList == null || areaList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(letter)) {
            return;
        }
        for (int i = 0; i < areaList.size(); i++) {
            // Compares only the first characters, exactly and case-sensitively. The RecyclerView's
            // layout manager must be a LinearLayoutManager for the cast.
            if (TextUtils.equals(letter.substring(0, 1), areaList.get(i).pinyin.substring(0, 1)) && recyclerView != null) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                // Offset 0 puts the first matching row at the top; with no match the list stays
                // where it is.
                return;
            }
        }
    }
}

/*
 * Lists live-room messages in a ListView. setData swaps in the whole list and refreshes the view.
 * getView renders each entry as the nickname and message joined on one line, with the nickname
 * part in a fixed color.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.LivePlayBarrageBean;

import java.util.ArrayList;

public class LivePlayBarrageAdapter extends BaseAdapter {

    Activity mActivity;
    ArrayList<LivePlayBarrageBean> mBarrageList;
    /**
     * mViewHolder, mNickName and mMessage are shared across getView calls and only hold the row
     * rendered last.
     */
    private ViewHolder mViewHolder;
    private String mNickName;
    private String mMessage;


    public LivePlayBarrageAdapter(Activity activity) {
        mActivity = activity;

    }

    @Override
    public int getCount() {
      // Before setData is called the list is null, so no rows are shown.
      return mBarrageList == null ? 0 :mBarrageList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return constants; getView reads entries directly from
        // mBarrageList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New rows are inflated and store their holder in the view tag; recycled rows read the
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_live_play_barrage, null, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
            if (mBarrageList != null) {
                LinearLayout fl_item_barrage = convertView.findViewById(R.id.ll_live_play);

                    LivePlayBarrageBean.DataBean data = mBarrageList.get(position).getData();
                    // A row is only filled and made visible when its entry carries data.
                    if (null != data) {
                        fl_item_barrage.setVisibility(View.VISIBLE);
                        mMessage = data.getMessage();
                        mNickName = data.getNickName();
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(mNickName + "：" + mMessage);
                        ForegroundColorSpan six = new ForegroundColorSpan(Color.parseColor("#FF6320"));//新建一个属性对象,设置文字的前景色,此处为六位16进制数
                        // The span covers the nickname plus the separator. For a three-letter
                        // nickname, characters 0 to 4 are colored and the message keeps the
                        // default color.
                        spannableString.setSpan(six, 0, (mNickName + "：").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // LinkMovementMethod lets clickable spans inside the text respond to taps.
                        mViewHolder.mTv_item_barrage_commit.setMovementMethod(LinkMovementMethod.getInstance());
                        mViewHolder.mTv_item_barrage_commit.setText(spannableString);
                    }
            }

        return convertView;
    }

    private class ViewHolder {
        private final TextView mTv_item_barrage_commit;

        public ViewHolder(View convertView) {
            mTv_item_barrage_commit = convertView.findViewById(R.id.tv_item_barrage_commit);
        }
    }

    /**
     * The list is stored by reference, so later changes to it appear on the next refresh.
     */
    public void setData(ArrayList<LivePlayBarrageBean> barrageBeans) {
        mBarrageList = barrageBeans;
        notifyDataSetChanged();
    }
}

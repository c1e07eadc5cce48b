/*
 * Binds search-result rows: each row loads its cover image, picks a tag background from a color
 * code, and shows the name with each keyword match in the mainColor_orange color. The keyword is
 * adapter state read at every bind, so a row shows a new keyword only when it is bound again.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.SearchResultBean;
import com.telvenix.shuoshuosousou.constants.Constant;
import com.velratix.ryim.utils.GlideUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultAdapter extends BaseQuickAdapter<SearchResultBean.RowsBean, BaseViewHolder> {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        // Only the field changes; call a notify method afterwards so visible rows redraw their
        // names.
        this.keyword = keyword;
    }

    public SearchResultAdapter(@Nullable List<SearchResultBean.RowsBean> data, String keyword) {
        super(R.layout.item_search_result, data);
        this.keyword = keyword;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchResultBean.RowsBean item) {
        ImageView ivTag = helper.getView(R.id.iv_tag);
        GlideUtil.displayImage(ivTag, item.getCover());
        // getColor is treated as 1-based: color 1 selects COMMUNITY_TAG_BG[0], and color 3 selects
        // index 2.
        ivTag.setBackgroundResource(Constant.COMMUNITY_TAG_BG[item.getColor() - 1]);

        TextView tvName = helper.getView(R.id.tv_name);
        SpannableString ss = new SpannableString(item.getName());
        // Highlight every literal occurrence of the search keyword
        Matcher matcher = Pattern.compile(Pattern.quote(keyword)).matcher(ss);
        // Matches never overlap and each gets its own span: keyword "ab" in "abcab" colors ranges
        // 0–2 and 3–5.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mainColor_orange)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvName.setText(ss);
    }
}

/*
 * Shows one merchant's menu in a LinkageRecyclerView, with group titles in the primary list and
 * products under headers in the secondary list, and lets the merchant add columns, add or edit
 * products and switch a product's status. initRv fetches the menu for the merchant id, runs the
 * body through Base64Encrypt.decrypt, parses its "data" array into ElemeGroupedItem objects and
 * hands them to the view with the two adapter configs below. Child screens are opened for a
 * result, and onActivityResult either reloads the whole menu or patches one edited row using the
 * adapter position that went out with the request. The status button posts to the server and
 * changes the local item only after a success code.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kunminx.linkage.LinkageRecyclerView;
import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.ElemeGroupedItem;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuManageActivity extends BaseTitleActivity {
    /**
     * Marquee repeat limits for primary titles: 0 stops the scroll, and -1 makes TextView repeat
     * it without end.
     */
    private static final int MARQUEE_REPEAT_NONE_MODE = 0;
    private static final int MARQUEE_REPEAT_LOOP_MODE = -1;
    /**
     * Returned as the grid span count by the secondary config.
     */
    private static final int SPAN_COUNT_FOR_GRID_MODE = 2;

    @BindView(R.id.lrv_redering)
    LinkageRecyclerView lrv_redering;
    @BindView(R.id.menuManage_add_shop_LL)
    LinearLayout menuManage_add_shop_LL;
    @BindView(R.id.menuManage_add_lanmu_LL)
    LinearLayout menuManage_add_lanmu_LL;
    @BindView(R.id.emptyView_rl)
    RelativeLayout emptyView_rl;

    private ElemeSecondaryAdapterConfig mSecondaryAdapterConfig;
    /**
     * Static so the static nested ElemeSecondaryAdapterConfig can read it when it builds edit
     * intents; each onCreate overwrites it, so every reader sees the id of the most recently
     * created screen.
     */
    private static int mMerchantId;
    /**
     * Replaced by each successful load; with an empty list it stays the empty result and no
     * adapter is built from it.
     */
    private List<ElemeGroupedItem> mItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menumanage);
        // Defaults to 0 when the extra is absent, and that value is still used to build the list
        // URL.
        mMerchantId = getIntent().getIntExtra("merchantId", 0);
        setTitleName(this,getResources().getString(R.string.Menu_Management));
        // Binding must come after setContentView so the views exist, and before initView, which
        // uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        menuManage_add_shop_LL.setOnClickListener(mOnClickListener);
        menuManage_add_lanmu_LL.setOnClickListener(mOnClickListener);
        initRv();
    }
    private void initRv(){
        // The merchant id is appended as the last path segment of the list request.
        String url = "https://api.server.example/menu/list/" + mMerchantId;
        OkGo.<String>get(url).execute(new StringDialogCallback(this,true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                String decodeStr = Base64Encrypt.decrypt(response.body());
                Log.d("getMerchantMenu", "onSuccess: " + decodeStr);
                JSONObject json = null;
                try {
                    json = new JSONObject(decodeStr);
                    JSONArray data = json.getJSONArray("data");
                    if (data!=null){
                        String dataStr = data.toString();
                        Gson gson = new Gson();
                        // A TypeToken is needed because List<ElemeGroupedItem> loses its element
                        // type at runtime, so Gson could not otherwise build the item objects.
                        mItems = gson.fromJson(dataStr, new TypeToken<List<ElemeGroupedItem>>() {}.getType());
                        // With an empty list the empty view is shown, init is skipped and the
                        // list view is hidden so its previous content cannot be used.
                        if (mItems.size()==0){
                            emptyView_rl.setVisibility(View.VISIBLE);
                            lrv_redering.setVisibility(View.GONE);
                            return;
                        }
                        // Undoes the visibility set by an earlier empty load, so a list that was
                        // empty and now has items shows again.
                        emptyView_rl.setVisibility(View.GONE);
                        lrv_redering.setVisibility(View.VISIBLE);
                        // A fresh secondary config is made on every load and bound to the same
                        // view, so its outProduct reaches the adapter that init builds next.
                        mSecondaryAdapterConfig = new ElemeSecondaryAdapterConfig(lrv_redering);
                        lrv_redering.init(mItems,
                                new ElemePrimaryAdapterConfig(),
                                mSecondaryAdapterConfig);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "data" key ends here; nothing is reset, so the
                    // screen keeps what it showed before.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("menurequestCode:",requestCode+"   "+resultCode);
        // 700 or 800 reload the menu whatever the request code; 800 is also the request code used
        // for the column screen.
        if(resultCode==700||resultCode==800){
            initRv();
        }
        // Round trip from the add-product button, which uses 600 as its request code.
        if (requestCode==600&&resultCode==600){//添加了商品
            initRv();
        }
        // Round trip from a row's edit button (request code 500); the editor returns the edited
        // fields plus the adapterPosition it was given.
        if (requestCode==500&&resultCode==500){
            Bundle bundle = data.getExtras();
            String title = bundle.getString("title");
            String price = bundle.getString("price");
            String stock = bundle.getString("stock");
            String group = bundle.getString("group");
            String content = bundle.getString("content");
            int columnId = bundle.getInt("columnId");
            String imgUrl = bundle.getString("imgUrl");
            // The row is found by the position captured when editing began, so the list must still
            // have that row at that index.
            int adapterPosition = bundle.getInt("adapterPosition");
            List<BaseGroupedItem<ElemeGroupedItem.ItemInfo>> items = lrv_redering.getSecondaryAdapter().getItems();
            ElemeGroupedItem groupedItem = (ElemeGroupedItem) items.get(adapterPosition);
            // A changed column id is not patched in place; the whole menu is fetched again and no
            // field is copied.
            if (groupedItem.info.getColumnId()!=columnId){
                initRv();
                return;
            }
            groupedItem.info.setTitle(title);
            // Price and stock come back as strings and are parsed here, so non-numeric text throws
            // NumberFormatException; for example "12.50" becomes 12.5.
            groupedItem.info.setPrice(Double.parseDouble(price));
            groupedItem.info.setStock(Integer.parseInt(stock));
            groupedItem.info.setGroup(group);
            groupedItem.info.setContent(content);
            groupedItem.info.setColumnId(columnId);
            // A null image URL keeps the picture the row already had.
            if (imgUrl!=null){
                groupedItem.info.setImgUrl(imgUrl);
            }
            items.set(adapterPosition,groupedItem);
            // Only this row is rebound, so the rest of the list keeps its scroll position and
            // state.
            lrv_redering.getSecondaryAdapter().notifyItemChanged(adapterPosition);
        }
    }

    private View.OnClickListener mOnClickListener = (v) -> {
        switch (v.getId()){
            case R.id.menuManage_add_lanmu_LL://添加栏目
                // Request code 800 makes onActivityResult reload the menu when the column screen
                // returns 800.
                startActivityForResult(new Intent(MenuManageActivity.this,ColumnManageActivity.class).putExtra("merchantId",mMerchantId),800);
                break;
            case R.id.menuManage_add_shop_LL://添加商品
                // add_shop 1 opens the editor in add mode; request code 600 pairs with the 600/600
                // reload branch.
                startActivityForResult(new Intent(MenuManageActivity.this,MenuEditActivity.class).putExtra("add_shop",1).putExtra("merchantId",mMerchantId),600);
                break;
        }
    };

    /**
     * Opens the editor in mode 2 with only the merchant id, and with startActivity, so no result
     * comes back and no reload follows.
     */
    private OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Log.e("menuItemChildClick","点击了 ");
            switch (view.getId()){
                case R.id.item_menuManage_bianji_tv:
                    startActivity(new Intent(MenuManageActivity.this,MenuEditActivity.class).putExtra("add_shop",2).putExtra("merchantId",mMerchantId));
                    break;
            }
        }
    };

    /**
     * Styles the primary list of group titles; clicks on a title do nothing here.
     */
    private class ElemePrimaryAdapterConfig implements ILinkagePrimaryAdapterConfig {

        private Context mContext;

        @Override
        public void setContext(Context context) {
            // Kept for colour lookups in onBindViewHolder, so it has to be set before any row is
            // bound.
            mContext = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.default_adapter_linkage_primary;
        }

        @Override
        public int getRootViewId() {
            return R.id.layout_group;
        }

        @Override
        public int getGroupTitleViewId() {
            return R.id.tv_group;
        }

        @Override
        public void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean isSelected, String item) {
            TextView tvTitle = (TextView) holder.mGroupTitle;
            tvTitle.setText(item);
            // The selected group gets a white background and dark text, the others gray with gray
            // text.
            tvTitle.setBackgroundColor(mContext.getResources().getColor(isSelected ? R.color.colorWhite : R.color.colorGray));
            tvTitle.setTextColor(ContextCompat.getColor(mContext,isSelected ? R.color.colorback : R.color.colorGrayText));
            // A selected title scrolls as a looping marquee, which TextView only runs while the
            // view is focusable; unselected titles are cut with an ellipsis and their marquee
            // limit is 0.
            tvTitle.setEllipsize(isSelected ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            tvTitle.setFocusable(isSelected);
            tvTitle.setFocusableInTouchMode(isSelected);
            tvTitle.setMarqueeRepeatLimit(isSelected ? MARQUEE_REPEAT_LOOP_MODE : MARQUEE_REPEAT_NONE_MODE);
        }

        @Override
        public void onItemClick(LinkagePrimaryViewHolder holder, View itemView, String item) {

        }
    }

    /**
     * Binds product rows and headers and owns the status toggle; it keeps the view so it can reach
     * the live secondary item list.
     */
    private static class ElemeSecondaryAdapterConfig implements ILinkageSecondaryAdapterConfig<ElemeGroupedItem.ItemInfo> {

        LinkageRecyclerView lrv_redering;
        private ArrayList<BaseGroupedItem<ElemeGroupedItem.ItemInfo>> mElemeGroupedItems = new ArrayList<>();
        private Activity mContext;

        public ElemeSecondaryAdapterConfig(LinkageRecyclerView lrv_redering) {
            this.lrv_redering = lrv_redering;
        }

        @Override
        public void setContext(Context context) {
            // The cast requires an Activity, which the edit button needs for
            // startActivityForResult.
            mContext = (Activity) context;
        }

        @Override
        public int getLinearLayoutId() {
            return R.layout.adapter_menu_manage_linear;
        }

        @Override
        public int getGridLayoutId() {
            return 0;
        }

        @Override
        public int getHeaderLayoutId() {
            return R.layout.default_adapter_linkage_secondary_header;
        }

        @Override
        public int getHeaderTextViewId() {
            return R.id.secondary_header;
        }

        @Override
        public int getFooterLayoutId() {
            return 0;
        }

        @Override
        public int getSpanCountOfGridMode() {
            return SPAN_COUNT_FOR_GRID_MODE;
        }

        @Override
        public void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<ElemeGroupedItem.ItemInfo> item) {
            ((TextView) holder.getView(R.id.iv_goods_name)).setText(item.info.getTitle());
            ((TextView) holder.getView(R.id.iv_goods_price)).setText("¥"+item.info.getPrice()+"");
            Glide.with(mContext).load(item.info.getImgUrl()).into((ImageView) holder.getView(R.id.iv_goods_img));
            // The position is read at click time rather than bind time, so it still matches the
            // row after earlier rows shift.
            holder.getView(R.id.iv_goods_out).setOnClickListener(v -> outProduct(holder.getAdapterPosition()));
            ((TextView)holder.getView(R.id.iv_goods_out)).setText(item.info.getStatus()==0?mContext.getResources().getString(R.string.txt_186):mContext.getResources().getString(R.string.txt_187));
            // Status 0 shows txt_186 in orange on shape_jubaopen_tvbj; any other status shows
            // txt_187 in white on shape_biankuang_bg.
            if (item.info.getStatus()==0){
                holder.getView(R.id.iv_goods_out).setBackgroundResource(R.drawable.shape_jubaopen_tvbj);
                ((TextView)holder.getView(R.id.iv_goods_out)).setTextColor(Color.parseColor("#FF6320"));
            }else{
                holder.getView(R.id.iv_goods_out).setBackgroundResource(R.drawable.shape_biankuang_bg);
                ((TextView)holder.getView(R.id.iv_goods_out)).setTextColor(Color.WHITE);
            }
            // Copies the row's fields into extras so the editor starts filled in; id names the
            // product on the server side.
            holder.getView(R.id.tv_goods_edit).setOnClickListener(v -> {
                ElemeGroupedItem.ItemInfo info = item.info;
                String title = info.getTitle();
                double price = info.getPrice();
                int stock = info.getStock();
                String group = info.getGroup();
                int columnId = info.getColumnId();
                String content = info.getContent();
                String imgUrl = info.getImgUrl();
                int id = info.getId();
                // Sent out and returned with the result so onActivityResult can find and patch
                // this exact row.
                int adapterPosition = holder.getAdapterPosition();
                // The result goes to the hosting activity's onActivityResult under request code
                // 500, the branch that patches the row in place.
                mContext.startActivityForResult(new Intent(mContext,MenuEditActivity.class).putExtra("add_shop",2).putExtra("title",title)
                        .putExtra("price",price)
                        .putExtra("stock",stock)
                        .putExtra("group",group)
                        .putExtra("content",content)
                        .putExtra("columnId",columnId)
                        .putExtra("imgUrl",imgUrl)
                        .putExtra("id",id)
                        .putExtra("adapterPosition",adapterPosition)
                        .putExtra("merchantId",mMerchantId),500);
            });
            int stock = item.info.getStock();
            // The detail line joins txt_230, the monthly sales, the Stock label and the stock, so
            // 5 sales and 20 in stock show as txt_230 + "5" + Stock + "20".
            String monthSales = String.valueOf(item.info.getMonthSales());
            ((TextView) holder.getView(R.id.iv_goods_detail)).setText(mContext.getResources().getString(R.string.txt_230)+monthSales+mContext.getResources().getString(R.string.Stock)+stock);
        }

        /**
         * Headers show the group's header text in the view id the config itself reports.
         */
        @Override
        public void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<ElemeGroupedItem.ItemInfo> item) {
            ((TextView) holder.getView(getHeaderTextViewId())).setText(item.header);
        }

        @Override
        public void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<ElemeGroupedItem.ItemInfo> item) {

        }
        /**
         * 切换商品的上架/下架状态
         */
        private void outProduct(int adapterPosition) {
            // Reads the live list from the adapter, so the item at the clicked position is the one
            // the user saw.
            List<BaseGroupedItem<ElemeGroupedItem.ItemInfo>> items = lrv_redering.getSecondaryAdapter().getItems();
            ElemeGroupedItem groupedItem = (ElemeGroupedItem) items.get(adapterPosition);
            if (groupedItem==null){
                return;
            }
            ElemeGroupedItem.ItemInfo info = groupedItem.info;
            String url = "https://api.server.example/menu/updateStatus";
            // Sends the opposite status: 0 is sent as 1, and any other value is sent as 0.
            OkGo.<String>post(url)
                    .params("id",info.getId())
                    .params("status",info.getStatus()==0?1:0)
                    .execute(new StringDialogCallback(mContext,false) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            // A non-200 reply is only logged; with 200 the decoded body's "code"
                            // decides whether the change happened.
                            if (response.code()==200){
                                String decodeStr = Base64Encrypt.decrypt(response.body());
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(decodeStr);
                                    int code = jsonObject.getInt("code");
                                    if (code==0){
                                        // Applies the same flip locally, so a product at status 1
                                        // becomes 0 and the button switches to txt_186 in orange.
                                        info.setStatus(info.getStatus()==0?1:0);
                                        // info belongs to the same item object, so this set stores
                                        // the object it already holds; the notify rebinds the row
                                        // with its new label and colours.
                                        items.set(adapterPosition,groupedItem);
                                        lrv_redering.getSecondaryAdapter().notifyItemChanged(adapterPosition);
                                    }else {
                                        // Any non-zero code leaves the local status unchanged and
                                        // shows the server's "msg" text.
                                        ToastUtils.showShort(jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Log.d("addAndUpdateMenu", "onSuccess: "+decodeStr);
                            }else{
                                Log.d("addAndUpdateMenu", "onSuccess: "+response.body());
                            }
                        }
                    });

        }
    }

}

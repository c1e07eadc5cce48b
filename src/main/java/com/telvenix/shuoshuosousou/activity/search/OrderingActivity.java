/*
 * Drives a merchant's ordering screen: a two-pane linked menu of grouped dishes, a running total,
 * a cart badge, a cart popup and a submit button. After the layout is bound, two asynchronous
 * requests load the merchant's tableware fee and its menu, and the menu response builds the linked
 * list through the two adapter configs. The working cart lives in the OrderingDaoBean table, which
 * the menu rows, the badge, the cart popup and the total all read and write. A copy is saved per
 * merchant and user in onStop and restored in onStart, and the table is cleared after a submit
 * result.
 */
package com.telvenix.shuoshuosousou.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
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
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.base.MyApplication;
import com.telvenix.shuoshuosousou.bean.ElemeGroupedItem;
import com.telvenix.shuoshuosousou.bean.MerchantDetailBean;
import com.telvenix.shuoshuosousou.bean.OrderingDaoBean;
import com.telvenix.shuoshuosousou.bean.OrderingListDaoBean;
import com.telvenix.shuoshuosousou.gen.DaoSession;
import com.telvenix.shuoshuosousou.gen.OrderingDaoBeanDao;
import com.telvenix.shuoshuosousou.gen.OrderingListDaoBeanDao;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.telvenix.shuoshuosousou.widget.GoodsView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderingActivity extends BaseTitleActivity {
    /**
     * Read from the launching intent, falling back to 1, and used in both request paths and in the
     * saved-cart key.
     */
    private int mMerchantId;
    private String mName;
    private static final int SPAN_COUNT_FOR_GRID_MODE = 2;

    //跑马灯效果无限次循环
    private static final int MARQUEE_REPEAT_LOOP_MODE = -1;

    //跑马灯效果不循环
    private static final int MARQUEE_REPEAT_NONE_MODE = 0;
    @BindView(R.id.lrv_redering)
    LinkageRecyclerView lrv_redering;
    @BindView(R.id.ordering_shoppingTrolley_rl)
    RelativeLayout ordering_shoppingTrolley_rl;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.ordering_submitOrder_rl)
    RelativeLayout ordering_submitOrder_rl;
    @BindView(R.id.iv_shop_cart)
    ImageView iv_shop_cart;
    @BindView(R.id.tv_shop_cart_num)
    TextView tv_shop_cart_num;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.ordering_bottom_LL)
    LinearLayout ordering_bottom_LL;
    /**
     * Shared by the cart popup and deleteShopping, which dismisses whatever this field holds when
     * the cart is cleared.
     */
    private PopupWindow mPopupWindow;
    /**
     * Set once the cart popup has been inflated, so later calls only refill and reshow it.
     */
    private boolean mInitPopWindow;
    private RecyclerView mRecyclerView;
    /**
     * Set from the merchant detail response when its code is 0, and passed on to the submit screen
     * and shown as the meals fee in the cart popup.
     */
    private double mTablewarePrice;
    /**
     * Window coordinates of the cart icon, captured when the menu arrives, where the add animation
     * ends.
     */
    private int[] mShoppingCartPoint;
    private int mShoppingCartWidth;
    /**
     * The window's decor view, which hosts the transient add animation views so they can move
     * across the whole screen.
     */
    private ViewGroup mViewGroup;
    /**
     * Raised by onActivityResult and consumed in onResume, which then empties the cart.
     */
    private boolean isDeleteshoping;
    @BindView(R.id.emptyView_rl)
    RelativeLayout emptyView_rl;
    private List<ElemeGroupedItem> mItems;
    /**
     * Holds one saved cart per merchant and user key, written in onStop and read in onStart.
     */
    private OrderingListDaoBeanDao mOrderingListDaoBeanDao;
    /**
     * The working cart table: one row per dish id with its ordered count and its adapter position.
     */
    private OrderingDaoBeanDao mOrderingDaoBeanDao;
    /**
     * Empties the working cart and resets the visible state to match. The total text goes to "0",
     * the rows are deleted, and the menu list rebinds; each rebind then finds the table empty,
     * hides the badge and shows every dish count as zero. Any popup shown through mPopupWindow is
     * closed, and the submit bar switches to its grey colour.
     */
    private void deleteShopping() {
        tv_price.setText("0");
        mOrderingDaoBeanDao.deleteAll();
        Log.d("", "onClick: " + mOrderingDaoBeanDao.queryBuilder().list());
        // The rebind re-reads the now empty table, which zeroes each dish's count and hides the
        // badge.
        lrv_redering.getSecondaryAdapter().notifyDataSetChanged();
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
        ordering_submitOrder_rl.setBackgroundColor(Color.parseColor("#A4A4A4"));
        ll_price.setVisibility(View.GONE);
    }

    /**
     * One listener for the bottom bar. The cart area opens the cart popup, and the submit area
     * starts SubmitOrderActivity.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ordering_shoppingTrolley_rl:
                    showPopupWindow();
                    break;
                case R.id.ordering_submitOrder_rl:
                    List<OrderingDaoBean> orderingDaoBeans = mOrderingDaoBeanDao.queryBuilder().list();
                    // Submitting does nothing while the working cart table has no rows.
                    if (orderingDaoBeans.size() == 0) return;
                    String s = tv_shop_cart_num.getText().toString().trim();
                    // Passes the badge text as the cart count, together with the fee and the
                    // merchant data. Request code 309 is matched in onActivityResult.
                    startActivityForResult(new Intent(OrderingActivity.this, SubmitOrderActivity.class)
                            .putExtra("merchantId", mMerchantId)
                            .putExtra("tablewarePrice", mTablewarePrice)
                            .putExtra("name", mName)
                            .putExtra("cartNumber", s), 309);

                    break;
            }
        }

    };

    /**
     * 二级联动右侧adapter的基本设置类
     */
    private static class ElemeSecondaryAdapterConfig implements ILinkageSecondaryAdapterConfig<ElemeGroupedItem.ItemInfo> {

        private Context mContext;

        private PopupWindow mPopupWindow;
        private int mOrderNum;
        private ArrayList<BaseGroupedItem<ElemeGroupedItem.ItemInfo>> mElemeGroupedItems = new ArrayList<>();
        LinkageRecyclerView lrv_redering;
        OrderingDaoBeanDao mOrderingDaoBeanDao;
        int merchantId;
        TextView tv_price;
        RelativeLayout ordering_submitOrder_rl;
        LinearLayout ll_price;
        ViewGroup viewGroup;
        int[] mShoppingCartPoint;
        int mShoppingCartWidth;
        TextView tv_shop_cart_num;
        /**
         * Binds the right-hand dish list and performs add and remove for it. The static class
         * holds no activity reference, so every view and DAO it touches is passed in here. The
         * cart point array is passed as the same array the activity filled, and it already holds
         * the icon's location at construction time.
         */
        public ElemeSecondaryAdapterConfig(LinkageRecyclerView lrv_redering, OrderingDaoBeanDao mOrderingDaoBeanDao, int mMerchantId, TextView tv_price, RelativeLayout ordering_submitOrder_rl, LinearLayout ll_price, ViewGroup mViewGroup, int[] mShoppingCartPoint, int mShoppingCartWidth, TextView tv_shop_cart_num) {
            this.lrv_redering=lrv_redering;
            this.mOrderingDaoBeanDao=mOrderingDaoBeanDao;
            this.merchantId=mMerchantId;
            this.tv_price=tv_price;
            this.ordering_submitOrder_rl=ordering_submitOrder_rl;
            this.ll_price=ll_price;
            this.viewGroup=mViewGroup;
            this.mShoppingCartPoint=mShoppingCartPoint;
            this.mShoppingCartWidth=mShoppingCartWidth;
            this.tv_shop_cart_num=tv_shop_cart_num;
        }

        @Override
        public void setContext(Context context) {
            mContext = context;
        }

        /**
         * Fills one dish row and then re-derives cart state from the database, not from the item.
         * It sums every row's count for the badge and loads this dish's row to set info's count,
         * using 0 when no row exists. Because add and remove both call notifyDataSetChanged, this
         * is the path that refreshes the badge and the per-dish counters after each change.
         */
        @Override
        public void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<ElemeGroupedItem.ItemInfo> item) {
            TextView name_tv = holder.getView(R.id.tv_new_product);
            if (item.info.getIsNew() == 0) {
                name_tv.setVisibility(View.GONE);
            } else {
                name_tv.setVisibility(View.VISIBLE);
            }
            TextView titleView = holder.getView(R.id.iv_goods_name);
            titleView.setText(item.info.getTitle());
            TextView priceView = holder.getView(R.id.iv_goods_price);
            double price = item.info.getPrice();
            String s = doubleTrans1(price);
            priceView.setText("¥" + s);
            TextView contentView = holder.getView(R.id.iv_goods_detail);
            contentView.setText(item.info.getContent());
            TextView salesView = holder.getView(R.id.iv_goods_comment);
            int monthSales = item.info.getMonthSales();
            salesView.setText(mContext.getResources().getString(R.string.txt_272) + monthSales);
            ImageView imgurlView = holder.getView(R.id.iv_goods_img);
            Glide.with(mContext).load(item.info.getImgUrl()).into(imgurlView);
            ImageView addImg = holder.getView(R.id.iv_goods_add);
            // The adapter position is read at click time, so add, remove and the detail popup
            // index the list the adapter currently holds.
            addImg.setOnClickListener((v) -> addItem(holder.getAdapterPosition(),addImg));
            holder.getView(R.id.iv_goods_subtract).setOnClickListener((v) -> removeItem(holder.getAdapterPosition()));
            holder.getView(R.id.iv_goods_item).setOnClickListener((v) -> showPopupWindow(holder.getAdapterPosition()));

            mOrderNum = item.info.getOrderNum();
            TextView itemnum = holder.getView(R.id.tv_goods_num);
            ImageView iv_goods_subtract = holder.getView(R.id.iv_goods_subtract);
            // Looks up this dish's row in the cart table by dish id, giving null when the dish is
            // not in the cart.
            OrderingDaoBean orderingDaoBean = mOrderingDaoBeanDao.queryBuilder().where(OrderingDaoBeanDao.Properties.Id.eq(item.info.getId())).unique();
            List<OrderingDaoBean> orderingDaoBeans = mOrderingDaoBeanDao.queryBuilder().list();
            // With an empty table the badge is hidden. Otherwise it shows the sum of every row's
            // count.
            if (orderingDaoBeans != null && orderingDaoBeans.size() != 0) {
                int shopcartnum = 0;
                for (OrderingDaoBean bean : orderingDaoBeans) {
                    int num = bean.getOrderNum();
                    shopcartnum += num;

                }
                // badge width grows with the number of digits
                int ui11 = 15;
                // Badge width steps with the digit count: under 100 gives 15 dp, 100 to 999 gives
                // 20 dp, and 1000 to 9999 gives 25 dp. Counts of 10000 and above keep the 15 dp
                // default because no branch matches them.
                if (shopcartnum >= 100) {
                    if (shopcartnum < 1000) {
                        ui11 = 20;
                    } else if (shopcartnum < 10000) {
                        ui11 = 25;
                    }
                }
                int i = dpToPx(ui11);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_shop_cart_num.getLayoutParams();
                layoutParams.width = i;
                tv_shop_cart_num.setLayoutParams(layoutParams);
                tv_shop_cart_num.setVisibility(View.VISIBLE);
                tv_shop_cart_num.setText(shopcartnum + "");
            } else {
                tv_shop_cart_num.setVisibility(View.GONE);
            }
            // The database row wins over whatever count the item carried, so a count restored in
            // onStart shows up on the next bind.
            if (orderingDaoBean != null) {
                int orderNum = orderingDaoBean.getOrderNum();
                mOrderNum = orderNum;
                item.info.setOrderNum(orderNum);
            } else {
                item.info.setOrderNum(0);
            }
            mOrderNum = item.info.getOrderNum();
            // A zero count hides both the number and the minus button, which leaves only the plus
            // button on the row.
            if (mOrderNum == 0) {
                itemnum.setVisibility(View.GONE);
                iv_goods_subtract.setVisibility(View.GONE);
                itemnum.setText(mOrderNum + "");
            } else {
                itemnum.setVisibility(View.VISIBLE);
                iv_goods_subtract.setVisibility(View.VISIBLE);
                itemnum.setText(mOrderNum + "");
                mElemeGroupedItems.add(item);
            }
        }

        /**
         * Converts dp to pixels, rounding half away from zero. For example, 15 dp at density 2.0
         * gives 30.0 + 0.5 = 30.5, which truncates to 30.
         */
        private int dpToPx(float dpValue) {
            float scale = mContext.getResources().getDisplayMetrics().density;
            return (int) (dpValue*scale + (dpValue >= 0 ? 0.5f : -0.5f));
        }

        /**
         * Opens a full-screen detail popup for the dish at this adapter position, showing its
         * image, title and content. Both the close icon and the background dismiss it.
         */
        private void showPopupWindow(final int position) {
            ElemeGroupedItem elemeGroupedItem = (ElemeGroupedItem) lrv_redering.getSecondaryAdapter().getItems().get(position);
            if (elemeGroupedItem == null) return;
            String imgurl = elemeGroupedItem.info.getImgUrl();
            String title = elemeGroupedItem.info.getTitle();
            String content = elemeGroupedItem.info.getContent();
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.window_ordering_info, null, false);
            ImageView deleteIv = inflate.findViewById(R.id.iv_delete);
            deleteIv.setOnClickListener((v) -> {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            });
            ImageView iv_window_icon = inflate.findViewById(R.id.iv_window_icon);
            TextView tv_window_title = inflate.findViewById(R.id.tv_window_title);
            TextView tv_window_content = inflate.findViewById(R.id.tv_window_content);
            RelativeLayout rl_bg = inflate.findViewById(R.id.rl_bg);
            rl_bg.setOnClickListener((v) -> {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            });
            Glide.with(mContext).load(imgurl).into(iv_window_icon);
            tv_window_title.setText(title);
            tv_window_content.setText(content);
            // A new window is created on each open, and the field keeps only the latest one for
            // the dismiss handlers.
            mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Turning clipping off lets the full-screen popup extend past the screen bounds
            // instead of being clamped inside them.
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.showAtLocation(lrv_redering, Gravity.NO_GRAVITY, 0, 0);
        }

        /**
         * @param position 下标
         */
        private void removeItem(int position) {
            // Lowers this dish's count by one, updates or deletes its cart row, then subtracts one
            // unit price from the displayed total. The total is kept only in tv_price's text, so
            // every change reads that text back and writes it again.
            ElemeGroupedItem elemeGroupedItem = (ElemeGroupedItem) lrv_redering.getSecondaryAdapter().getItems().get(position);
            if (null == elemeGroupedItem) {
                return;
            }
            int orderNum = elemeGroupedItem.info.getOrderNum();
            elemeGroupedItem.info.setOrderNum(--orderNum);
            // The row stores the adapter position, so the cart popup can later call back into
            // addItem and removeItem for the same dish.
            OrderingDaoBean orderingDaoBean = new OrderingDaoBean(elemeGroupedItem.info.getTitle(), elemeGroupedItem.info.getCost(), elemeGroupedItem.info.getImgUrl(), elemeGroupedItem.info.getContent(), elemeGroupedItem.info.getPrice(), elemeGroupedItem.info.getId(), elemeGroupedItem.info.getStock(), elemeGroupedItem.info.getOrderNum(), position);
            // A count still above zero overwrites the row, while a count of zero removes the row
            // matching this bean.
            if (elemeGroupedItem.info.getOrderNum() > 0) {
                mOrderingDaoBeanDao.insertOrReplace(orderingDaoBean);
            } else {
                mOrderingDaoBeanDao.delete(orderingDaoBean);
                Log.d("delete", "removeItem: "+(orderNum + 1));
            }
            lrv_redering.getSecondaryAdapter().notifyDataSetChanged();
            String s = tv_price.getText().toString().trim();
            if ("".equals(s)) {
                s = "0";
            }
            // The price goes through its String form so BigDecimal takes the short decimal text,
            // not the binary double expansion. For example, "15.5" minus "3.0" gives 12.5, which
            // is written back as "12.5".
            BigDecimal bigDecimal = new BigDecimal(s);
            double price = elemeGroupedItem.info.getPrice();
            BigDecimal subtract = bigDecimal.subtract(new BigDecimal(price + ""));
            double bigDecimaldouble = subtract.doubleValue();
            tv_price.setText(bigDecimaldouble + "");
            // A positive total shows the orange submit bar and the price block. Zero or below
            // shows grey and hides the price.
            if (bigDecimaldouble > 0) {
                ordering_submitOrder_rl.setBackgroundColor(Color.parseColor("#FF6320"));
                ll_price.setVisibility(View.VISIBLE);
            } else {
                ordering_submitOrder_rl.setBackgroundColor(Color.parseColor("#A4A4A4"));
                ll_price.setVisibility(View.GONE);
            }
        }

        /**
         * Raises this dish's count by one, stores its row, adds one unit price to the total, and
         * then animates a dot flying from the tapped plus button to the cart icon.
         */
        private void addItem(int position, ImageView iv_goods_add) {
            ElemeGroupedItem elemeGroupedItem = (ElemeGroupedItem) lrv_redering.getSecondaryAdapter().getItems().get(position);
            if (null == elemeGroupedItem) {
                return;
            }
            int orderNum = elemeGroupedItem.info.getOrderNum();
            // The stock is the cap: once the count has reached it, a toast appears and nothing
            // changes.
            if (orderNum >= elemeGroupedItem.info.getStock()) {
                ToastUtils.showShort(mContext.getResources().getString(R.string.txt_55));
                return;
            }
            elemeGroupedItem.info.setOrderNum(orderNum + 1);
            OrderingDaoBean orderingDaoBean = new OrderingDaoBean(elemeGroupedItem.info.getTitle(), elemeGroupedItem.info.getCost(), elemeGroupedItem.info.getImgUrl(), elemeGroupedItem.info.getContent(), elemeGroupedItem.info.getPrice(), elemeGroupedItem.info.getId(), elemeGroupedItem.info.getStock(), elemeGroupedItem.info.getOrderNum(), position);
            // After the increment the count is at least 1, so the row is inserted or replaced.
            if (elemeGroupedItem.info.getOrderNum() > 0) {
                mOrderingDaoBeanDao.insertOrReplace(orderingDaoBean);
            } else {
                mOrderingDaoBeanDao.delete(orderingDaoBean);
                Log.d("delete", "removeItem: "+orderNum);
            }
            lrv_redering.getSecondaryAdapter().notifyDataSetChanged();
            String s = tv_price.getText().toString().trim();
            if ("".equals(s)) {
                s = "0";
            }
            BigDecimal bigDecimal = new BigDecimal(s);
            double price = elemeGroupedItem.info.getPrice();
            // This is the same string-based arithmetic as removal. For example, a total of "0"
            // plus 3.0 gives 3.0, which shows as "3.0".
            BigDecimal subtract = bigDecimal.add(new BigDecimal(price + ""));
            double bigDecimaldouble = subtract.doubleValue();
            tv_price.setText(bigDecimaldouble + "");
            if (bigDecimaldouble > 0) {
                ordering_submitOrder_rl.setBackgroundColor(Color.parseColor("#FF6320"));
                ll_price.setVisibility(View.VISIBLE);
            } else {
                ordering_submitOrder_rl.setBackgroundColor(Color.parseColor("#A4A4A4"));
                ll_price.setVisibility(View.GONE);
            }
            // The cart popup's adapter passes its own plus button, so the animation starts from
            // wherever the button that was tapped sits.
            if (iv_goods_add != null) {
                int[] mAddStartPoint = new int[2];
                iv_goods_add.getLocationInWindow(mAddStartPoint);
                GoodsView goodsView = new GoodsView(mContext);
                goodsView.setCircleStartPoint(mAddStartPoint[0], mAddStartPoint[1]);
                // The end point is the top edge of the cart icon at its horizontal middle. For
                // example, an icon at (40, 1800) that is 60 px wide gives an end point of (70,
                // 1800).
                goodsView.setCircleEndPoint(mShoppingCartPoint[0]+mShoppingCartWidth / 2, mShoppingCartPoint[1]);
                viewGroup.addView(goodsView);
                goodsView.startAnimation();
            }

        }

        @Override
        public void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<ElemeGroupedItem.ItemInfo> item) {

            TextView tvSecondaryHeader = holder.getView(R.id.secondary_header);
            tvSecondaryHeader.setText(item.header);
        }

        @Override
        public void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<ElemeGroupedItem.ItemInfo> item) {

        }

        /**
         * Linear dish rows use the same layout as the cart popup's rows, so both share the view
         * ids.
         */
        @Override
        public int getLinearLayoutId() {
            return R.layout.adapter_eleme_secondary_linear;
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

        /**
         * Returns the span-count constant of 2.
         */
        @Override
        public int getSpanCountOfGridMode() {
            return SPAN_COUNT_FOR_GRID_MODE;
        }
    }

    /**
     * Binds the views, takes both DAOs from the application's DAO session, reads the merchant id
     * and name, and starts loading through initView.
     */
    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordering);
        ButterKnife.bind(this);
        MyApplication application = MyApplication.getApplication();
        DaoSession daoSession = application.getDaoSession();
        mOrderingListDaoBeanDao = daoSession.getOrderingListDaoBeanDao();
        mOrderingDaoBeanDao = daoSession.getOrderingDaoBeanDao();
        // The merchant id defaults to 1 when the intent carries none.
        mMerchantId = getIntent().getIntExtra("merchantId", 1);
        mName = getIntent().getStringExtra("name");
        setTitleName(this, mName);
        initView();

    }

    /**
     * Restores this merchant's saved cart into the working table and adds each row's cost onto the
     * displayed total.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The key is the arithmetic sum of merchant id and user id. For example, merchant 12 with
        // user 30 gives key 42, the same key onStop writes.
        OrderingListDaoBean unique = mOrderingListDaoBeanDao.queryBuilder().where(OrderingListDaoBeanDao.Properties.MerchantId.eq(mMerchantId+ SPUtils.getInstance().getInt("userid"))).unique();
        if (unique != null) {
            List<OrderingDaoBean> orderingDaoBeanList = unique.getOrderingDaoBeanList();
            for (OrderingDaoBean bean : orderingDaoBeanList) {
                mOrderingDaoBeanDao.insertOrReplace(bean);
                updataPrice(bean);
            }
        }
    }

    /**
     * Adds price times count for one cart row onto the total in tv_price, treating empty text as
     * 0. For example, "0" plus 2.5 × 2 gives 5.0, shown as "5.0", and the submit bar colour
     * follows the sign.
     */
    private void updataPrice(OrderingDaoBean bean) {
        double price = bean.getPrice();
        int orderNum = bean.getOrderNum();
        String s = tv_price.getText().toString().trim();
        if ("".equals(s)) {
            s = "0";
        }
        BigDecimal bigDecimal = new BigDecimal(s);
        BigDecimal priceBD = new BigDecimal(price + "");
        BigDecimal orderNumBD = new BigDecimal(orderNum + "");
        BigDecimal add = bigDecimal.add(priceBD.multiply(orderNumBD));
        double bigDecimaldouble = add.doubleValue();
        tv_price.setText(bigDecimaldouble + "");
        if (bigDecimaldouble > 0) {
            ordering_submitOrder_rl.setBackgroundColor(Color.parseColor("#FF6320"));
            ll_price.setVisibility(View.VISIBLE);
        } else {
            ordering_submitOrder_rl.setBackgroundColor(Color.parseColor("#A4A4A4"));
            ll_price.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the bottom bar and caches the decor view before the menu request starts, because the
     * adapter config is built with that view.
     */
    private void initView() {
        ordering_submitOrder_rl.setOnClickListener(mOnClickListener);
        ordering_shoppingTrolley_rl.setOnClickListener(mOnClickListener);
        mViewGroup = (ViewGroup) getWindow().getDecorView();
        initRv();
    }

    /**
     * Marks the cart for clearing only when request code and result code are both 309.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 309 && resultCode == 309) {
            isDeleteshoping = true;
        }
    }

    private void initRv() {
        initLinkageDatas();

    }

    /**
     * onActivityResult runs before onResume, so the flag set on return is seen here and the cart
     * is emptied once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isDeleteshoping) {
            deleteShopping();
            isDeleteshoping = false;
        }
    }

    /**
     * 创建自定义的PopupWindow
     */
    private void showPopupWindow() {
        // Opens the cart popup at the bottom of the screen, and does nothing while the cart table
        // is empty.
        List<OrderingDaoBean> list = mOrderingDaoBeanDao.queryBuilder().list();
        if (list.size() <= 0) {
            return;
        }
        // The adapter's list is refilled from the table on every open, so the popup shows the
        // current rows.
        listStr.clear();
        listStr.addAll(list);
        // The popup's view, adapter wiring and listeners are built only on the first open.
        if (!mInitPopWindow) {
            View shoppingTrolley = LayoutInflater.from(this).inflate(R.layout.layout_popuwindow_shopping_trolley, null);
            TextView meals_fee = shoppingTrolley.findViewById(R.id.tv_meals_fee);
            // The meals fee text is set only at that first build, using whatever fee has loaded by
            // then.
            meals_fee.setText(mTablewarePrice + "");
            LinearLayout ll_delete_all = shoppingTrolley.findViewById(R.id.ll_delete_all);
            FrameLayout layout_root = shoppingTrolley.findViewById(R.id.layout_root);
            View view_car = shoppingTrolley.findViewById(R.id.view_car);
            View view_commit = shoppingTrolley.findViewById(R.id.view_commit);
            ll_delete_all.setOnClickListener((v) -> deleteShopping());
            mRecyclerView = shoppingTrolley.findViewById(R.id.popupWindow_shoppingTrolley_rv);
            mPopupQuickAdapter.setNewData(listStr);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
            mRecyclerView.setAdapter(mPopupQuickAdapter);
            mRecyclerView.setNestedScrollingEnabled(false);
            // A focusable, outside-touchable popup closes on outside touches and back presses.
            mPopupWindow = new PopupWindow(shoppingTrolley, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(true);
            mInitPopWindow = true;
            layout_root.setOnClickListener((v) -> {
                mPopupWindow.dismiss();
            });
            view_car.setOnClickListener((v) -> {
                mPopupWindow.dismiss();
            });
            // Submitting from the popup passes the same extras and request code 309 as the bottom
            // bar, then closes the popup.
            view_commit.setOnClickListener((v) -> {
                String s = tv_shop_cart_num.getText().toString().trim();
                startActivityForResult(new Intent(OrderingActivity.this, SubmitOrderActivity.class).putExtra("merchantId", mMerchantId).putExtra("tablewarePrice", mTablewarePrice).putExtra("name", mName).putExtra("cartNumber", s), 309);
                mPopupWindow.dismiss();
            });
        }
        mPopupWindow.showAtLocation(ordering_bottom_LL, Gravity.BOTTOM, 0, 0);
        mPopupQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Backing list for the cart popup adapter, refilled from the cart table each time the popup
     * opens.
     */
    ArrayList<OrderingDaoBean> listStr = new ArrayList<>();
    /**
     * Binds the cart popup rows from OrderingDaoBean entries. Its plus and minus buttons first
     * delegate to the menu's adapter config using each row's stored position, so the database,
     * total and animation stay in one place. They then adjust the popup row's own count.
     */
    private BaseQuickAdapter<OrderingDaoBean, BaseViewHolder> mPopupQuickAdapter = new BaseQuickAdapter<OrderingDaoBean, BaseViewHolder>(R.layout.adapter_eleme_secondary_linear) {

        @Override
        protected void convert(@NonNull BaseViewHolder helper, OrderingDaoBean item) {
            TextView view = null;
            if (item != null) {
                double price = item.getPrice();
                String s = doubleTrans1(price);
                view = helper.getView(R.id.iv_goods_name);
                view.setText(item.getTitle());
                view = helper.getView(R.id.iv_goods_detail);
                view.setText(item.getContent());
                view = helper.getView(R.id.iv_goods_price);
                view.setText("¥" + s);
                ImageView imgurlView = helper.getView(R.id.iv_goods_img);
                Glide.with(getContext()).load(item.getImgUrl()).into(imgurlView);
                int orderNum = item.getOrderNum();
                TextView itemnum = helper.getView(R.id.tv_goods_num);
                ImageView iv_goods_subtract = helper.getView(R.id.iv_goods_subtract);
                if (orderNum == 0) {
                    itemnum.setVisibility(View.GONE);
                    iv_goods_subtract.setVisibility(View.GONE);
                } else {
                    itemnum.setVisibility(View.VISIBLE);
                    iv_goods_subtract.setVisibility(View.VISIBLE);
                    itemnum.setText(orderNum + "");
                }
            }
            // The config's addItem updates the database and total. The popup row then applies the
            // same stock cap to its own count before incrementing it.
            helper.getView(R.id.iv_goods_add).setOnClickListener((v) -> {
                mSecondaryAdapterConfig.addItem(item.getPosition(),(ImageView) helper.getView(R.id.iv_goods_add));
                if (item == null) {
                    return;
                }
                int orderNum = item.getOrderNum();
                if (orderNum >= item.getStock()) {
                    ToastUtils.showShort(OrderingActivity.this.getResources().getString(R.string.txt_55));
                    return;
                }
                item.setOrderNum(++orderNum);
                notifyDataSetChanged();
            });
            // The config's removeItem updates the database and total first, and then the popup row
            // lowers its own count.
            helper.getView(R.id.iv_goods_subtract).setOnClickListener((v) -> {
                mSecondaryAdapterConfig.removeItem(item.getPosition());

                if (item == null) {
                    return;
                }
                int orderNum = item.getOrderNum();
                item.setOrderNum(--orderNum);
                // A row whose count reaches zero leaves the popup list.
                if (item.getOrderNum() == 0) {
                    int adapterPosition = helper.getAdapterPosition();
                    remove(adapterPosition);
                }
                // The popup closes itself once its last row has been removed.
                if (getData().size() == 0) {
                    if (mPopupWindow != null) {
                        if (mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                    }
                }
                notifyDataSetChanged();
            });
        }
    };

    /**
     * Applies bgAlpha, from 0.0 to 1.0, to the activity window's attributes, which changes the
     * opacity of the whole window.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Stays null until the menu response builds it, so the cart popup's buttons depend on the menu
     * having loaded.
     */
    private ElemeSecondaryAdapterConfig mSecondaryAdapterConfig;

    /**
     * Starts two independent GET requests. The first stores the tableware fee. The second builds
     * the dish list. Both bodies are passed through Base64Encrypt.decrypt before JSON parsing, and
     * both paths log and stop on a non-200 code.
     */
    private void initLinkageDatas() {
        Log.d("getUserMerchant", "initLinkageDatas: " + mMerchantId);
        OkGo.<String>get("https://www.shop.example/merchant/detail/" + mMerchantId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() != 200) {
                            String data1 = response.body();
                            Log.d("merchantDetail", "onSuccess: " + data1);
                            return;
                        }
                        String data = response.body();
                        String decrypt = Base64Encrypt.decrypt(data);
                        Log.d("merchantDetail", "onSuccess: " + decrypt);
                        Gson gson = new Gson();
                        MerchantDetailBean merchantDetailBean = gson.fromJson(decrypt, MerchantDetailBean.class);
                        // Only response code 0 updates the fee. An empty total text is seeded with
                        // "0" so later arithmetic has a number to parse.
                        if (merchantDetailBean.getCode() == 0) {
                            mTablewarePrice = merchantDetailBean.getData().getTablewarePrice();
                            if (TextUtils.isEmpty(tv_price.getText().toString().trim())) {
                                tv_price.setText("0");
                            }
                        }

                    }
                });
        // The menu request uses a dialog callback bound to this activity, and its overrides call
        // super first.
        OkGo.<String>get("https://www.shop.example/menu/userMenu/" + mMerchantId)
                .execute(new StringDialogCallback(OrderingActivity.this, true) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200) {
                            String data1 = response.body();
                            Log.d("getUserMerchant", "onSuccess: " + data1);
                            return;
                        }
                        String data = response.body();
                        String decrypt = Base64Encrypt.decrypt(data);
                        Log.d("getUserMerchant", "onSuccess: " + decrypt);
                        try {
                            JSONObject jsonObject = new JSONObject(decrypt);
                            // org.json throws JSONException when "data" is missing, and the catch
                            // below then shows the empty view.
                            JSONArray dataJSONArray = jsonObject.getJSONArray("data");
                            if (dataJSONArray != null) {
                                String dataString = dataJSONArray.toString();
                                Gson gson = new Gson();
                                mItems = gson.fromJson(dataString, new TypeToken<List<ElemeGroupedItem>>() {
                                }.getType());
                                // The icon's location and width are read here, once the response
                                // arrives, and handed to the config for the add animation.
                                mShoppingCartPoint = new int[2];
                                iv_shop_cart.getLocationInWindow(mShoppingCartPoint);
                                mShoppingCartWidth = iv_shop_cart.getMeasuredWidth();
                                if (mItems != null) {
                                    if (mItems.size() > 0) {
                                        emptyView_rl.setVisibility(View.GONE);
                                        ArrayList<OrderingDaoBean> orderingDaoBeans= new ArrayList<>();
                                        // Keeps only the cart rows whose dish id appears in the
                                        // menu. Items with a null info are skipped.
                                        for (ElemeGroupedItem it : mItems) {
                                            if(it.info==null) continue;
                                            int id = it.info.getId();
                                            OrderingDaoBean unique = mOrderingDaoBeanDao.queryBuilder().where(OrderingDaoBeanDao.Properties.Id.eq(id)).unique();
                                            if(unique!=null ){
                                                orderingDaoBeans.add(unique);
                                            }
                                        }
                                        // The table is rebuilt from the kept rows, and the total
                                        // is restarted at "0" and recomputed so it matches those
                                        // rows only.
                                        mOrderingDaoBeanDao.deleteAll();
                                        tv_price.setText("0");
                                        for (OrderingDaoBean orderingDaoBean : orderingDaoBeans) {
                                            mOrderingDaoBeanDao.insertOrReplace(orderingDaoBean);
                                            updataPrice(orderingDaoBean);
                                        }
                                        // The config is built only after the reconcile step, so
                                        // its first binds read the filtered table.
                                        mSecondaryAdapterConfig = new ElemeSecondaryAdapterConfig(lrv_redering, mOrderingDaoBeanDao,mMerchantId,tv_price,ordering_submitOrder_rl,ll_price,mViewGroup,mShoppingCartPoint,mShoppingCartWidth,tv_shop_cart_num);
                                        lrv_redering.init(mItems, new ElemePrimaryAdapterConfig(), mSecondaryAdapterConfig);
                                    } else {
                                        emptyView_rl.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body shows the empty view and leaves the list
                            // uninitialised.
                            e.printStackTrace();
                            emptyView_rl.setVisibility(View.VISIBLE);
                        }
                    }

                    // Errors are only logged after the super call, and the screen keeps its
                    // current state.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        String s = response.body();
                        Log.e("getUserMerchant", "onError: " + s);
                    }
                });
    }

    /**
     * 一级联动左侧adapter的基本设置类
     */
    private class ElemePrimaryAdapterConfig implements ILinkagePrimaryAdapterConfig {

        private Context mContext;

        @Override
        public void setContext(Context context) {
            mContext = context;
        }

        @Override
        public void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean isSelected, String title) {
            TextView tvGroup = (TextView) holder.mGroupTitle;
            tvGroup.setText(title);
            tvGroup.setBackgroundColor(mContext.getResources().getColor(isSelected ? R.color.colorWhite : R.color.colorGray));
            tvGroup.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.colorback : R.color.colorGrayText));
            // 选中的 itemType 设置跑马灯效果
            tvGroup.setEllipsize(isSelected ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            // A marquee scrolls only on a focused or selected TextView, so focusability follows
            // the selection.
            tvGroup.setFocusable(isSelected);
            tvGroup.setFocusableInTouchMode(isSelected);
            tvGroup.setMarqueeRepeatLimit(isSelected ? MARQUEE_REPEAT_LOOP_MODE : MARQUEE_REPEAT_NONE_MODE);
        }

        @Override
        public void onItemClick(LinkagePrimaryViewHolder holder, View view, String title) {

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
    }

    /**
     * Formats a price without a trailing ".0" when it is whole. For example, 12.0 becomes "12",
     * while 12.5 stays "12.5".
     */
    public static String doubleTrans1(double num) {
        if (num % 1.0 == 0.0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }

    /**
     * Saves the working cart under the merchant-plus-user key, then empties the table and resets
     * the total text. onStart then rebuilds both when the screen returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        tv_price.setText("0");
        List<OrderingDaoBean> list = mOrderingDaoBeanDao.queryBuilder().list();
        // The saved entry is replaced on each stop, so it always holds the latest snapshot for
        // that key.
        mOrderingListDaoBeanDao.insertOrReplace(new OrderingListDaoBean(mMerchantId + SPUtils.getInstance().getInt("userid"), list));
        mOrderingDaoBeanDao.deleteAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}

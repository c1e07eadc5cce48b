/*
 * Shows a merchant's menu as a linked category list and item list, keeps a shopping cart in a
 * local database, and sends the cart to an order screen. The first view creation, and each later
 * setInfo call, fetch the merchant's fee and menu. The menu answer keeps only the stored cart
 * entries whose items are on the menu, rebuilds the price total, and hands the items to
 * ElemeSecondaryAdapterConfig. Add and remove taps, from the menu rows or from the cart popup, go
 * through that config, which writes the database, redraws the list and adjusts the total held as
 * the text of tv_price. A matching result from the order screen clears the cart on the next
 * resume.
 */
package com.telvenix.shuoshuosousou.fragment.community;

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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.telvenix.shuoshuosousou.activity.search.SubmitOrderActivity;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.MyApplication;
import com.telvenix.shuoshuosousou.bean.CommunityDetailsBean;
import com.telvenix.shuoshuosousou.bean.ElemeGroupedItem;
import com.telvenix.shuoshuosousou.bean.MerchantDetailBean;
import com.telvenix.shuoshuosousou.bean.OrderingDaoBean;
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

public class CommunityMallFragment extends BaseLazyFragment {

    @BindView(R.id.lrv_redering)
    LinkageRecyclerView lrv_redering;
    @BindView(R.id.ordering_shoppingTrolley_rl)
    RelativeLayout ordering_shoppingTrolley_rl;
    @BindView(R.id.ordering_submitOrder_rl)
    RelativeLayout ordering_submitOrder_rl;
    @BindView(R.id.tv_shop_cart_num)
    TextView tv_shop_cart_num;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.iv_shop_cart)
    ImageView iv_shop_cart;
    @BindView(R.id.ordering_bottom_LL)
    LinearLayout ordering_bottom_LL;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.emptyView_rl)
    RelativeLayout emptyView_rl;

    /**
     * Menu parsed from the last menu answer and given to lrv_redering; elements whose info is null
     * are skipped when the stored cart is matched against it.
     */
    private List<ElemeGroupedItem> mItems;
    private PopupWindow mPopupWindow;
    private FragmentActivity mContext;
    private RecyclerView mRecyclerView;

    /**
     * Set once the cart popup has been built, so later taps on the cart reuse the same popup and
     * adapter instead of inflating the layout again.
     */
    private boolean mInitPopWindow;
    private OrderingDaoBeanDao mOrderingDaoBeanDao;
    private OrderingListDaoBeanDao mOrderingListDaoBeanDao;
    private ViewGroup mViewGroup;
    /**
     * Window location of the cart icon and its measured width, both read when the menu arrives;
     * addItem aims the fly-to-cart animation at the icon's horizontal center.
     */
    private int[] mShoppingCartPoint;
    private int mShoppingCartWidth;
    /**
     * Raised by onActivityResult when the order screen returns with code 309, and read by
     * onResume, which then clears the cart.
     */
    private boolean isDeleteshoping;
    /**
     * Marquee repeat limits for setMarqueeRepeatLimit: -1 repeats without end for the selected
     * category, and 0 stops the marquee for the others.
     */
    private static final int MARQUEE_REPEAT_LOOP_MODE = -1;
    private static final int MARQUEE_REPEAT_NONE_MODE = 0;
    private ElemeSecondaryAdapterConfig mSecondaryAdapterConfig;
    private static final int SPAN_COUNT_FOR_GRID_MODE = 2;
    private int mMerchantId;
    private View mRootView;
    private Unbinder mUnbinder;
    protected boolean isFirstLoadView = true;
    /**
     * Tableware fee from the merchant detail answer. It stays 0 until that answer arrives, and it
     * is passed to the order screen and shown in the cart popup.
     */
    private double mTablewarePrice;
    private String mName;

    /**
     * Merchant data does not come from the argument bundle; it arrives later through setInfo.
     */
    public static CommunityMallFragment newInstance(int position) {
        Bundle args = new Bundle();
        CommunityMallFragment fragment = new CommunityMallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the merchant used in both request URLs and reloads the menu and fee, and the name that
     * the order screen shows. Before this call mMerchantId holds its default of 0.
     */
    public void setInfo(CommunityDetailsBean data) {
        mMerchantId = data.getMerchantId();
        mName = data.getName();
        initRv();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation. A kept view is detached from its old
        // parent before it is returned, and isFirstLoadView is cleared so that onViewCreated skips
        // initView.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.activity_ordering,
                    container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        // ButterKnife binds on every call, so the bound fields point at the children of the kept
        // view each time.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView sets the DAOs and listeners and starts the first load. It runs only for a
        // freshly inflated root.
        if (isFirstLoadView) {
            mContext = getActivity();
            initView();
        }
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Nothing beyond the base class work happens here, whether or not loading has completed.
        if (isLoadCompleted) {
            return;
        }
    }

    /**
     * Adds price times quantity for one cart entry to the total shown in tv_price. The numbers are
     * built as BigDecimal from their decimal strings, so the product and sum are exact until the
     * final conversion to double. An empty text counts as 0. Example: total "12.5", price 3.0 and
     * quantity 2 give 6.0, and the total becomes "18.5".
     */
    private void updataPrice(OrderingDaoBean data) {

        double price = data.getPrice();
        int quantity = data.getOrderNum();

        String totalPrice = tv_price.getText().toString().trim();

        if ("".equals(totalPrice)) {
            totalPrice = "0";
        }

        BigDecimal value = new BigDecimal(totalPrice);

        BigDecimal c = new BigDecimal("" + price).multiply(new BigDecimal("" + quantity));

        BigDecimal add = value.add(c);
        double v = add.doubleValue();
        tv_price.setText(v + "");
        // A positive total gives the submit bar its first color and shows the price row. A total
        // of zero or below greys the bar and hides the row.
        if (v > 0.0) {
            ordering_submitOrder_rl.setBackgroundColor(Color.parseColor("#FF6320"));
            ll_price.setVisibility(View.VISIBLE);
        } else {
            ordering_submitOrder_rl.setBackgroundColor(Color.parseColor("#A4A4A4"));
            ll_price.setVisibility(View.GONE);
        }
    }

    /**
     * Needs mContext set beforehand, because it takes the activity's decor view. That view later
     * hosts the fly-to-cart animation views.
     */
    private void initView() {
        DaoSession daoSession = MyApplication.getApplication().getDaoSession();
        mOrderingListDaoBeanDao = daoSession.getOrderingListDaoBeanDao();
        mOrderingDaoBeanDao = daoSession.getOrderingDaoBeanDao();
        ordering_submitOrder_rl.setOnClickListener(mOnClickListener);
        ordering_shoppingTrolley_rl.setOnClickListener(mOnClickListener);

        mViewGroup = (ViewGroup) mContext.getWindow().getDecorView();
        // Starts the first load, with mMerchantId still 0 unless setInfo ran earlier.
        initRv();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is raised only when both the request code and the result code are 309. It is
        // acted on in onResume, which follows this callback when the user returns from the order
        // screen.
        if (requestCode == 309 && resultCode == 309) {
            isDeleteshoping = true;
        }
    }

    private void initRv() {
        initLinkageDatas();
    }

    /**
     * 删除购物车
     */
    private void deleteShopping() {
        // Resets the total text and empties the stored cart. The following refresh makes each menu
        // row re-read its count from the now empty database, which sets every count to 0 and hides
        // the cart badge as rows rebind.
        tv_price.setText("0");
        mOrderingDaoBeanDao.deleteAll();
        Log.d("", "onClick: " + mOrderingDaoBeanDao.queryBuilder().list());
        lrv_redering.getSecondaryAdapter().notifyDataSetChanged();
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
        ordering_submitOrder_rl.setBackgroundColor(Color.parseColor("#A4A4A4"));
        ll_price.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after use, so the cart is emptied only once for each returned order.
        if (isDeleteshoping) {
            deleteShopping();
            isDeleteshoping = false;
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ordering_shoppingTrolley_rl:// 购物车
                    // Opens the cart popup, which does nothing when the stored cart is empty.
                    showPopupWindow();
                    break;
                case R.id.ordering_submitOrder_rl:
                    // 提交
                    List<OrderingDaoBean> shoppingdao = mOrderingDaoBeanDao.queryBuilder().list();
                    // A tap on an empty stored cart does nothing. Otherwise the order screen
                    // receives the merchant id, the fee, the name and the badge text, and its
                    // result comes back through onActivityResult under code 309.
                    if (shoppingdao.size() == 0) {
                        return;
                    }
                    String cartNumber = tv_shop_cart_num.getText().toString().trim();
                    startActivityForResult(new Intent(mContext, SubmitOrderActivity.class).putExtra("merchantId", mMerchantId).putExtra("tablewarePrice", mTablewarePrice).putExtra("name", mName).putExtra("cartNumber", cartNumber), 309);
                    break;
            }
        }
    };

    /**
     * Cart rows shown in the popup. The list is refilled from the database before each showing and
     * is handed to mPopupQuickAdapter only once, so the adapter keeps using this same list object.
     */
    ArrayList<OrderingDaoBean> listStr = new ArrayList<>();
    /**
     * Row adapter for the cart popup. Each OrderingDaoBean carries the menu position it was added
     * from. The plus and minus buttons pass that position to mSecondaryAdapterConfig, which
     * updates the menu item, the database and the total, and the popup then adjusts its own copy
     * of the count.
     */
    private BaseQuickAdapter mPopupQuickAdapter = new BaseQuickAdapter<OrderingDaoBean, BaseViewHolder>(R.layout.adapter_eleme_secondary_linear) {
        @Override
        protected void convert(@NonNull BaseViewHolder holder, OrderingDaoBean bean) {
            if (bean != null) {
                String num = doubleTrans1(bean.getPrice());
                ((TextView) holder.getView(R.id.iv_goods_name)).setText(bean.getTitle());
                ((TextView) holder.getView(R.id.iv_goods_detail)).setText(bean.getContent());
                ((TextView) holder.getView(R.id.iv_goods_price)).setText("¥" + num);
                Glide.with(getContext()).load(bean.getImgUrl()).into(((ImageView) holder.getView(R.id.iv_goods_img)));

                int orderNum = bean.getOrderNum();


                TextView tv_goods_num = (TextView) holder.getView(R.id.tv_goods_num);
                ImageView iv_goods_subtract = (ImageView) holder.getView(R.id.iv_goods_subtract);
                // A count of zero hides both the number and the minus button, the same as on a
                // menu row.
                if (orderNum == 0) {
                    tv_goods_num.setVisibility(View.GONE);
                    iv_goods_subtract.setVisibility(View.GONE);
                } else {
                    tv_goods_num.setVisibility(View.VISIBLE);
                    iv_goods_subtract.setVisibility(View.VISIBLE);
                    tv_goods_num.setText(orderNum + "");
                }

            }
            // After the shared config has handled the menu row, the popup bean's count goes up by
            // one, unless it has already reached the stock. This is the same limit that addItem
            // checks on the menu item.
            holder.getView(R.id.iv_goods_add).setOnClickListener(v -> {
                mSecondaryAdapterConfig.addItem(bean.getPosition(), (ImageView) holder.getView(R.id.iv_goods_add));
                if (bean == null) {
                    return;
                }
                int orderNum = bean.getOrderNum();
                if (orderNum >= bean.getStock()) {
                    ToastUtils.showShort(getResources().getString(R.string.txt_55));
                    return;
                }
                orderNum = orderNum + 1;
                bean.setOrderNum(orderNum);
                notifyDataSetChanged();
            });
            // The popup count drops by one. At zero the row leaves the popup list, and once the
            // list is empty the popup is closed.
            holder.getView(R.id.iv_goods_subtract).setOnClickListener(v -> {

                mSecondaryAdapterConfig.removeItem(bean.getPosition());

                if (bean == null) {
                    return;
                }
                bean.setOrderNum(bean.getOrderNum() - 1);
                if (bean.getOrderNum() == 0) {
                    remove(holder.getAdapterPosition());
                }
                List<OrderingDaoBean> data = getData();
                if (data.size() == 0) {//数据删完时隐藏pop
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
     * Reads the cart fresh from the database each time, and an empty cart shows nothing. The popup
     * view, its list setup and its listeners are built on the first call only, and the fee text is
     * also written at that point.
     */
    private void showPopupWindow() {
        List<OrderingDaoBean> shoppingdao = mOrderingDaoBeanDao.queryBuilder().list();
        if (shoppingdao.size() <= 0) {
            return;
        }

        listStr.clear();
        listStr.addAll(shoppingdao);
        if (!mInitPopWindow) {// 防止重复初始化 popupWindow
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popuwindow_shopping_trolley, null);

            TextView tv_meals_fee = contentView.findViewById(R.id.tv_meals_fee);
            tv_meals_fee.setText(mTablewarePrice + "");
            LinearLayout ll_delete_all = contentView.findViewById(R.id.ll_delete_all);
            FrameLayout layout_root = contentView.findViewById(R.id.layout_root);
            View view_car = contentView.findViewById(R.id.view_car);
            View view_commit = contentView.findViewById(R.id.view_commit);
            ll_delete_all.setOnClickListener(v -> deleteShopping());
            mRecyclerView = contentView.findViewById(R.id.popupWindow_shoppingTrolley_rv);

            // The adapter receives listStr itself, so the later clear and addAll calls on that
            // list change what it shows.
            mPopupQuickAdapter.setNewData(listStr);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 0, (getResources().getColor(R.color.transparent))));
            mRecyclerView.setAdapter(mPopupQuickAdapter);
            mRecyclerView.setNestedScrollingEnabled(false);
            // A focusable popup as wide as the window that also closes on outside touches.
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(true);
            mInitPopWindow = true;

            // The backdrop and the cart area close the popup. The commit area opens the order
            // screen with the same extras as the submit bar and then closes the popup.
            layout_root.setOnClickListener(v -> mPopupWindow.dismiss());
            view_car.setOnClickListener(v -> mPopupWindow.dismiss());
            view_commit.setOnClickListener(v -> {
                String cartNumber = tv_shop_cart_num.getText().toString().trim();
                startActivityForResult(new Intent(mContext, SubmitOrderActivity.class).putExtra("merchantId", mMerchantId).putExtra("tablewarePrice", mTablewarePrice).putExtra("name", mName).putExtra("cartNumber", cartNumber), 309);

                mPopupWindow.dismiss();
            });

        }
        // Shown at the bottom of the window over the bottom bar. notifyDataSetChanged makes the
        // adapter pick up the refilled listStr on every showing after the first.
        mPopupWindow.showAtLocation(ordering_bottom_LL, Gravity.BOTTOM, 0, 0);
        mPopupQuickAdapter.notifyDataSetChanged();
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // The changed attributes must be set back on the window for the new alpha to take effect.
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * 初始化数据
     */
    private void initLinkageDatas() {
        // Sends the detail request and the menu request together, so their answers may arrive in
        // either order. Both bodies are decoded with Base64Encrypt.decrypt before parsing, and
        // answers with a code other than 200 are only logged.
        Log.d("getUserMerchant", "initLinkageDatas: " + mMerchantId);
        OkGo.<String>get("https://api.shop.example/merchant/detail/" + mMerchantId).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() != 200) {
                    Log.d("merchantDetail", "onSuccess: " + response.body());
                } else {
                    String json = Base64Encrypt.decrypt(response.body());
                    Log.d("merchantDetail", "onSuccess: " + json);
                    MerchantDetailBean merchantDetailBean = new Gson().fromJson(json, MerchantDetailBean.class);
                    if (merchantDetailBean.getCode() == 0) {
                        // The total is the menu load's to reset: this answer may come after it and
                        // would zero the total of the cart it has just restored.
                        mTablewarePrice = merchantDetailBean.getData().getTablewarePrice();
                    }
                }
            }
        });
        // The menu callback uses the DAO, the bound views and mViewGroup, so it expects initView
        // to have run. super.onSuccess runs first.
        OkGo.<String>get("https://api.shop.example/menu/userMenu/" + mMerchantId).execute(new StringDialogCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response.code() != 200) {
                    Log.d("getUserMerchant", "onSuccess: " + response.body());
                } else {
                    String json = Base64Encrypt.decrypt(response.body());
                    Log.d("getUserMerchant", "onSuccess: " + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getJSONArray throws JSONException when "data" is missing or is not an
                        // array. That exception lands in the catch below, which shows the empty
                        // view.
                        JSONArray data = jsonObject.getJSONArray("data");
                        if (data != null) {
                            String string = data.toString();
                            Gson gson = new Gson();
                            mItems = gson.fromJson(string, new TypeToken<List<ElemeGroupedItem>>() {
                            }.getType());
                            // The cart icon's position and width are read at this point and passed
                            // into the new config for the add animation.
                            mShoppingCartPoint = new int[2];
                            iv_shop_cart.getLocationInWindow(mShoppingCartPoint);
                            mShoppingCartWidth = iv_shop_cart.getMeasuredWidth();
                            if (mItems != null) {
                                if (mItems.size() > 0) {
                                    emptyView_rl.setVisibility(View.GONE);
                                    // Keeps only the stored cart entries whose id matches an item
                                    // on this menu. Example: stored entries with ids 5 and 9
                                    // against a menu holding only id 5 leave just the entry with
                                    // id 5.
                                    ArrayList<OrderingDaoBean> orderingDaoBeans = new ArrayList<>();
                                    for (ElemeGroupedItem item : mItems) {
                                        if (item.info != null) {
                                            int id = item.info.getId();
                                            OrderingDaoBean orderingDaoBean = mOrderingDaoBeanDao.queryBuilder().where(OrderingDaoBeanDao.Properties.Id.eq(id)).unique();
                                            if (orderingDaoBean != null) {
                                                orderingDaoBeans.add(orderingDaoBean);
                                            }
                                        }


                                    }
                                    // The database is emptied and refilled with the kept entries.
                                    // The total restarts at "0" and is rebuilt by adding each kept
                                    // entry's price times its count.
                                    mOrderingDaoBeanDao.deleteAll();
                                    tv_price.setText("0");
                                    for (OrderingDaoBean bean : orderingDaoBeans) {
                                        mOrderingDaoBeanDao.insertOrReplace(bean);
                                        updataPrice(bean);
                                    }
                                    // A new config is made on each menu load, which replaces the
                                    // one that the popup adapter calls into.
                                    mSecondaryAdapterConfig = new ElemeSecondaryAdapterConfig(lrv_redering, mOrderingDaoBeanDao, mMerchantId, tv_price, ordering_submitOrder_rl, ll_price, mViewGroup, mShoppingCartPoint, mShoppingCartWidth, tv_shop_cart_num);
                                    lrv_redering.init(mItems,
                                            new ElemePrimaryAdapterConfig()
                                            , mSecondaryAdapterConfig);
                                } else {
                                    // An empty menu shows the empty view. A null list leaves both
                                    // the list and the empty view as they were.
                                    emptyView_rl.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        emptyView_rl.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failure is only logged, and the list and the empty view are left as they were.
                super.onError(response);
                String body = response.body();
                Log.e("getUserMerchant", "onError: " + body);

            }
        });

    }


    /**
     * Formats a price without a trailing ".0" when the value is whole: 12.0 gives "12" and 12.5
     * gives "12.5". The long cast is reached only for whole values.
     */
    public static String doubleTrans1(double d) {
        if (d % 1.0 == 0.0) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }


    /**
     * Config for the category column. Only the binding changes with selection, and a click adds no
     * behavior here.
     */
    private class ElemePrimaryAdapterConfig implements ILinkagePrimaryAdapterConfig {
        private Context mContext;

        @Override
        public void setContext(Context context) {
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
        public void onItemClick(LinkagePrimaryViewHolder holder, View clickView, String groupName) {
        }

        @Override
        public void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean isSelected, String groupName) {

            TextView tvGroup = (TextView) holder.mGroupTitle;
            tvGroup.setText(groupName);

            // The selected group uses colorWhite and colorback, and the others use colorGray and
            // colorGrayText. The selected title scrolls as a marquee, which needs the view to be
            // focusable, while the other titles end with an ellipsis.
            tvGroup.setBackgroundColor(mContext.getResources().getColor(isSelected ? R.color.colorWhite : R.color.colorGray));
            tvGroup.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.colorback : R.color.colorGrayText));


            tvGroup.setEllipsize(isSelected ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            tvGroup.setFocusable(isSelected);
            tvGroup.setFocusableInTouchMode(isSelected);
            tvGroup.setMarqueeRepeatLimit(isSelected ? MARQUEE_REPEAT_LOOP_MODE : MARQUEE_REPEAT_NONE_MODE);
        }

    }

    /**
     * Config for the item column. It holds the fragment's views and DAO that were passed in, and
     * every count and total change on the menu goes through its addItem and removeItem. Being
     * static, it reaches the fragment only through these references.
     */
    private static class ElemeSecondaryAdapterConfig implements ILinkageSecondaryAdapterConfig<ElemeGroupedItem.ItemInfo> {

        TextView tv_price;

        RelativeLayout ordering_submitOrder_rl;
        LinearLayout ll_price;

        private PopupWindow mPopupWindow;
        LinkageRecyclerView lrv_redering;
        OrderingDaoBeanDao mOrderingDaoBeanDao;
        int merchantId;
        private ArrayList<BaseGroupedItem<ElemeGroupedItem.ItemInfo>> mElemeGroupedItems = new ArrayList<>();
        ViewGroup viewGroup;
        int[] mShoppingCartPoint;
        int mShoppingCartWidth;
        /**
         * Scratch value holding the count of the row being bound.
         */
        private int mOrderNum;
        TextView tv_shop_cart_num;

        public ElemeSecondaryAdapterConfig(LinkageRecyclerView lrv_redering, OrderingDaoBeanDao mOrderingDaoBeanDao, int merchantId, TextView tv_price, RelativeLayout ordering_submitOrder_rl, LinearLayout ll_price, ViewGroup viewGroup, int[] mShoppingCartPoint, int mShoppingCartWidth, TextView tv_shop_cart_num) {
            this.lrv_redering = lrv_redering;
            this.mOrderingDaoBeanDao = mOrderingDaoBeanDao;
            this.merchantId = merchantId;
            this.tv_price = tv_price;
            this.ordering_submitOrder_rl = ordering_submitOrder_rl;
            this.ll_price = ll_price;
            this.viewGroup = viewGroup;
            this.mShoppingCartPoint = mShoppingCartPoint;
            this.mShoppingCartWidth = mShoppingCartWidth;
            this.tv_shop_cart_num = tv_shop_cart_num;
        }

        private Context mContext;

        @Override
        public void setContext(Context context) {
            mContext = context;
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
        public int getLinearLayoutId() {
            return R.layout.adapter_eleme_secondary_linear;
        }

        @Override
        public int getGridLayoutId() {
            return 0;
        }

        @Override
        public int getSpanCountOfGridMode() {
            return SPAN_COUNT_FOR_GRID_MODE;
        }

        @Override
        public void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<ElemeGroupedItem.ItemInfo> item) {

            TextView tv_new_product = (TextView) holder.getView(R.id.tv_new_product);//新品

            // A value of 0 hides the new-product tag, and any other value shows it.
            if (item.info.getIsNew() == 0) {
                tv_new_product.setVisibility(View.GONE);
            } else {
                tv_new_product.setVisibility(View.VISIBLE);
            }
            ((TextView) holder.getView(R.id.iv_goods_name)).setText(item.info.getTitle());// 菜名

            String num = doubleTrans1(item.info.getPrice());
            ((TextView) holder.getView(R.id.iv_goods_price)).setText("¥" + num);// 价格

            ((TextView) holder.getView(R.id.iv_goods_detail)).setText(item.info.getContent());

            ((TextView) holder.getView(R.id.iv_goods_comment)).setText(mContext.getResources().getString(R.string.txt_272) + item.info.getMonthSales());// 销量

            Glide.with(mContext).load(item.info.getImgUrl()).into(((ImageView) holder.getView(R.id.iv_goods_img)));// 图片


            // The listeners read the holder's position at click time, so they follow the row if it
            // moves. That position indexes the adapter's item list in addItem, removeItem and
            // showPopupWindow.
            holder.getView(R.id.iv_goods_add).setOnClickListener(v -> addItem(holder.getAdapterPosition(), (ImageView) holder.getView(R.id.iv_goods_add)));
            holder.getView(R.id.iv_goods_subtract).setOnClickListener(v -> removeItem(holder.getAdapterPosition()));
            holder.getView(R.id.iv_goods_item).setOnClickListener(v -> showPopupWindow(holder.getAdapterPosition()));

            mOrderNum = item.info.getOrderNum();
            TextView tv_goods_num = (TextView) holder.getView(R.id.tv_goods_num);
            ImageView iv_goods_subtract = (ImageView) holder.getView(R.id.iv_goods_subtract);


            OrderingDaoBean orderingDaoBeanes = mOrderingDaoBeanDao.queryBuilder().where(OrderingDaoBeanDao.Properties.Id.eq(item.info.getId())).unique();

            // Every bind sums the counts of all stored entries to fill the cart badge, and an
            // empty cart hides the badge.
            List<OrderingDaoBean> orderingDaoBeanList = mOrderingDaoBeanDao.queryBuilder().list();
            if (orderingDaoBeanList == null || orderingDaoBeanList.size() == 0) {
                tv_shop_cart_num.setVisibility(View.GONE);
            } else {
                int totalNum = 0;
                for (OrderingDaoBean bean : orderingDaoBeanList) {
                    totalNum += bean.getOrderNum();
                }
                // The badge width grows with the number of digits: below 100 it is 15dp, from 100
                // to 999 it is 20dp, and from 1000 to 9999 it is 25dp.
                int dp = 15;
                if (totalNum >= 100) {
                    if (totalNum < 1000) {
                        dp = 20;
                    } else if (totalNum < 10000) {
                        dp = 25;
                    }
                }
                int catAmountWight = dpToPx(dp);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_shop_cart_num.getLayoutParams();
                layoutParams.width = catAmountWight;
                tv_shop_cart_num.setLayoutParams(layoutParams);
                tv_shop_cart_num.setVisibility(View.VISIBLE);
                tv_shop_cart_num.setText(totalNum + "");
            }

            // The stored entry overrides the parsed count. An item with no stored entry is reset
            // to 0, so after the cart is cleared every row reads 0 here.
            if (orderingDaoBeanes != null) {
                mOrderNum = orderingDaoBeanes.getOrderNum();
                item.info.setOrderNum(mOrderNum);
            } else {
                item.info.setOrderNum(0);
            }
            mOrderNum = item.info.getOrderNum();
            // At zero the number and the minus button are hidden. A positive count shows both and
            // records the item in mElemeGroupedItems once.
            if (mOrderNum == 0) {
                tv_goods_num.setVisibility(View.GONE);
                iv_goods_subtract.setVisibility(View.GONE);
                tv_goods_num.setText(mOrderNum + "");
            } else {

                tv_goods_num.setVisibility(View.VISIBLE);
                iv_goods_subtract.setVisibility(View.VISIBLE);
                tv_goods_num.setText(mOrderNum + "");
                if (!mElemeGroupedItems.contains(item)) {
                    mElemeGroupedItems.add(item);
                }
            }


        }

        /**
         * Rounds to the nearest pixel, away from zero. Example: 15dp at density 2.0 gives 30.0,
         * plus 0.5 is 30.5, and the cast gives 30.
         */
        private int dpToPx(float dp) {
            float density = mContext.getResources().getDisplayMetrics().density;
            return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
        }

        /**
         * Opens a full-screen detail popup for the tapped item. Each tap creates a new popup and
         * stores it in mPopupWindow, and the close icon or the background dismisses it. With
         * clipping turned off, the popup may extend past the screen edges.
         */
        private void showPopupWindow(int adapterPosition) {
            List<ElemeGroupedItem> mItems2 = lrv_redering.getSecondaryAdapter().getItems();

            ElemeGroupedItem elemeGroupedItem = mItems2.get(adapterPosition);
            if (elemeGroupedItem == null) {
                return;
            }

            String imgUrl = elemeGroupedItem.info.getImgUrl();
            String title = elemeGroupedItem.info.getTitle();
            String content = elemeGroupedItem.info.getContent();
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.window_ordering_info,
                    null, false);
            ImageView iv_delete = contentView.findViewById(R.id.iv_delete);
            iv_delete.setOnClickListener(v -> {
                if (mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            });
            ImageView iv_window_icon = contentView.findViewById(R.id.iv_window_icon);
            TextView tv_window_title = contentView.findViewById(R.id.tv_window_title);
            TextView tv_window_content = contentView.findViewById(R.id.tv_window_content);
            RelativeLayout rl_bg = contentView.findViewById(R.id.rl_bg);
            rl_bg.setOnClickListener(v -> {
                if (mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            });

            Glide.with(mContext).load(imgUrl).into(iv_window_icon);

            tv_window_title.setText(title);

            tv_window_content.setText(content);

            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);

        }

        /**
         * 删除item
         */
        private void removeItem(int adapterPosition) {
            // Lowers the item's count by one, then either stores the new count or deletes the
            // entry when the count reaches zero. It then refreshes the list and subtracts one unit
            // price from the total. Example: total "18.5" and price 3.0 give "15.5".
            List<ElemeGroupedItem> mItems2 = lrv_redering.getSecondaryAdapter().getItems();

            ElemeGroupedItem item = mItems2.get(adapterPosition);

            if (item == null) {
                return;
            }
            int orderNum = item.info.getOrderNum();
            item.info.setOrderNum(orderNum - 1);
            // The entry records adapterPosition, which the cart popup later passes back into
            // addItem and removeItem.
            OrderingDaoBean orderingDaoBean = new OrderingDaoBean(item.info.getTitle(), item.info.getCost(), item.info.getImgUrl(), item.info.getContent(), item.info.getPrice(), item.info.getId(), item.info.getStock(), item.info.getOrderNum(), adapterPosition);

            if (item.info.getOrderNum() > 0) {
                mOrderingDaoBeanDao.insertOrReplace(orderingDaoBean);
            } else {
                mOrderingDaoBeanDao.delete(orderingDaoBean);
                Log.d("delete", "removeItem: " + orderNum);
            }
            lrv_redering.getSecondaryAdapter().notifyDataSetChanged();


            String totalPrice = tv_price.getText().toString().trim();

            if ("".equals(totalPrice)) {
                totalPrice = "0";
            }

            BigDecimal value = new BigDecimal(totalPrice);

            double price = item.info.getPrice();
            BigDecimal c = new BigDecimal("" + price);

            BigDecimal add = value.subtract(c);
            double v = add.doubleValue();
            tv_price.setText(v + "");
            if (v > 0.0) {
                ordering_submitOrder_rl.setBackgroundColor(Color.parseColor("#FF6320"));
                ll_price.setVisibility(View.VISIBLE);
            } else {
                ordering_submitOrder_rl.setBackgroundColor(Color.parseColor("#A4A4A4"));
                ll_price.setVisibility(View.GONE);
            }


        }

        /**
         * 添加购物车
         *
         * @param adapterPosition
         */
        private void addItem(int adapterPosition, ImageView iv_goods_add) {
            // Shows a toast and stops when the count has reached the stock. Otherwise it raises
            // the count by one, stores the entry, refreshes the list and adds one unit price to
            // the total. Example: count 2 with stock 2 stops, while count 1 goes to 2 and a total
            // of "3.0" with price 3.0 becomes "6.0".
            List<ElemeGroupedItem> mItems2 = lrv_redering.getSecondaryAdapter().getItems();
            ElemeGroupedItem item = mItems2.get(adapterPosition);
            if (item == null) {
                return;
            }
            int orderNum = item.info.getOrderNum();
            if (orderNum >= item.info.getStock()) {
                ToastUtils.showShort(mContext.getResources().getString(R.string.txt_55));
                return;
            }
            orderNum = orderNum + 1;
            item.info.setOrderNum(orderNum);
            OrderingDaoBean orderingDaoBean = new OrderingDaoBean(item.info.getTitle(), item.info.getCost(), item.info.getImgUrl(), item.info.getContent(), item.info.getPrice(), item.info.getId(), item.info.getStock(), item.info.getOrderNum(), adapterPosition);

            if (item.info.getOrderNum() > 0) {
                mOrderingDaoBeanDao.insertOrReplace(orderingDaoBean);
            } else {
                mOrderingDaoBeanDao.delete(orderingDaoBean);
                Log.d("delete", "removeItem: " + orderNum);
            }
            // The refresh rebinds the rows, which re-read their counts from the database and
            // update the badge.
            lrv_redering.getSecondaryAdapter().notifyDataSetChanged();


            String totalPrice = tv_price.getText().toString().trim();
            if ("".equals(totalPrice)) {
                totalPrice = "0";
            }

            BigDecimal value = new BigDecimal(totalPrice);

            double price = item.info.getPrice();
            BigDecimal c = new BigDecimal("" + price);
            BigDecimal add = value.add(c);
            double v = add.doubleValue();
            tv_price.setText(v + "");
            if (v > 0.0) {
                ordering_submitOrder_rl.setBackgroundColor(Color.parseColor("#FF6320"));
                ll_price.setVisibility(View.VISIBLE);
            } else {
                ordering_submitOrder_rl.setBackgroundColor(Color.parseColor("#A4A4A4"));
                ll_price.setVisibility(View.GONE);
            }

            // Only a call that passes a button gets the animation. A GoodsView starts at the
            // button's window location, ends at the top of the cart icon's horizontal center, and
            // is added to the decor view passed into the constructor.
            if (iv_goods_add != null) {
//                获取商品所在的坐标
                int[] parentLocation = new int[2];
                iv_goods_add.getLocationInWindow(parentLocation);
//                创建动画图层
                GoodsView goods = new GoodsView(mContext);
//                设置当前坐标
                goods.setCircleStartPoint(parentLocation[0], parentLocation[1]);
                goods.setCircleEndPoint(mShoppingCartPoint[0] + mShoppingCartWidth / 2, mShoppingCartPoint[1]);
                viewGroup.addView(goods);
//                执行动画
                goods.startAnimation();
            }
        }

        /**
         * Header rows show the group's header text in the view that getHeaderTextViewId names.
         */
        @Override
        public void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<ElemeGroupedItem.ItemInfo> item) {
            ((TextView) holder.getView(getHeaderTextViewId())).setText(item.header);
        }

        /**
         * Returns 0 for the footer layout, and the footer bind leaves the holder unchanged.
         */
        @Override
        public int getFooterLayoutId() {
            return 0;
        }

        @Override
        public void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<ElemeGroupedItem.ItemInfo> item) {

        }
    }


    /**
     * onStop and onDestroy only call through to the base class.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

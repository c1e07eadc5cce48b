/*
 * Shows a paged list of audio posts for one map coordinate, with a merchant header built from that
 * coordinate's marker info. Arguments are read, EventBus is registered and the adapter is set up
 * only on the first view creation; loadData then requests page 1 and the marker info until a
 * non-empty page has loaded. Sort events, search events, pull-to-refresh, load-more and a
 * successful pin toggle all go through requestAudioList, which shares mPage and mList with the
 * adapter. Page 1 responses replace mList and later pages append to it. Tapping an item opens the
 * player for a result, and the list it returns replaces mList.
 */
package com.telvenix.shuoshuosousou.fragment.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.my.user.MyHomeActivity;
import com.telvenix.shuoshuosousou.activity.play.PlayAudioActivity;
import com.telvenix.shuoshuosousou.adapter.AudioListAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.MarkerInfo;
import com.telvenix.shuoshuosousou.bean.MyPublishInfo;
import com.telvenix.shuoshuosousou.bean.eventbus.EventMessageSearch;
import com.telvenix.shuoshuosousou.event.FiltrateChangeEvent;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.LongLog;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 坐标页面语音列表fragment
 */
public class CoordinateAudioFragment extends BaseLazyFragment implements OnItemLongClickListener {
    /**
     * ButterKnife fills both view fields in onCreateView, and the unbinder sets them back to null,
     * so callbacks that run after unbinding must check them for null.
     */
    @BindView(R.id.activity_coordinateAudio_rv)
    RecyclerView activity_coordinateAudio_rv;
    @BindView(R.id.activity_coordinateAudio_srl)
    SmartRefreshLayout activity_coordinateAudio_srl;
    private View mRootView;
    private Unbinder mUnbinder;// 绑定View
    private ArrayList<MyPublishInfo> mList = new ArrayList<>();
    private AudioListAdapter mQuickAdapter;// 音频列表页面Adapter
    /**
     * mPage is the 1-based page last requested. Load-more raises it before the request, and an
     * empty, rejected or failed later page lowers it again. mMarkerId is sent as coordinateId and
     * is appended to the marker info path.
     */
    private int mPage = 1, mMarkerId, mMerchantId;
    private String mSearchStr = ""; // 默认搜索全部
    private FragmentActivity mContext;
    /**
     * The sort field and direction are sent together as the jsonParam string. mName comes from the
     * arguments and becomes the header's merchant name.
     */
    private String mSortField = "releaseTime", mSortMethod = "desc",mName;
    private int mIsSuper;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //第一步加载layout
        //如果onCreateView 返回的view 已经有父container 抛异常
        if (mRootView == null) {
            // This flag tells onViewCreated whether to read the arguments, register with EventBus
            // and build the adapter. A reused root view keeps all of these from its first
            // creation.
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_coordinate_audio, container, false);
        } else {
            // A reused root view can still be attached to its previous container, so it is
            // detached here before being returned.
            ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        // Binding runs on every call, so the view fields always point at mRootView's children,
        // even after an earlier unbind.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //第二步根据layout 去实例化View
        super.onViewCreated(view, savedInstanceState);
        // Guarded so EventBus registration happens only once, because EventBus throws when the
        // same subscriber registers twice.
        if (isFirstLoadView) {
            // getArguments() must be non-null and should carry these keys. Missing int keys read
            // as 0.
            mMerchantId = getArguments().getInt("is_merchantId");// 商铺ID
            mName=getArguments().getString("name");//商家昵称
            mMarkerId = getArguments().getInt("markerId");
            mIsSuper = getArguments().getInt("isSuper");
            mContext = getActivity();
            // If a sticky EventMessageSearch is pending, registering delivers it at once on this
            // main-thread call, so a search request may start here, before initView runs.
            EventBus.getDefault().register(this);
            initView();
        }
        // This runs on every view creation, but loadData only sends requests while isLoadCompleted
        // is still false.
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // isLoadCompleted is set only when a page returns items. An empty, rejected or failed
        // first load is therefore requested again the next time loadData runs.
        if (!isLoadCompleted) {
            requestAudioList(mSearchStr, mPage, true);
            requestMarkerInfo();
        }
    }

    @Subscribe
    public void onEventMainThread(FiltrateChangeEvent event) {
        int type = event.getType(); //筛选类型
        int isShowPos = event.getIsShow();
        Log.e("hehe", " 语音  type " + type + "    isShowPos   " + isShowPos);
        // This list ignores events whose isShow value is non-zero.
        if (isShowPos != 0) return;

        // Type 1 sorts by release time and type 2 by listen count. Any other type keeps the
        // previous field, but still applies the new sort method and reloads page 1.
        switch (type) {
            case 1:
                mSortField = "releaseTime";
                break;
            case 2:
                mSortField = "listenTimes";
                break;
            default:
                break;
        }
        mSortMethod = event.getSortMethod();
        mPage = 1;
        // The list is scrolled to the top because the page 1 response replaces the whole list.
        activity_coordinateAudio_rv.scrollToPosition(0);
        requestAudioList(mSearchStr, mPage, true);
    }

    private void initView() {
        // mList is later changed in place and followed by notifyDataSetChanged, and the click
        // listeners read the same items through mList or adapter.getData().
        mQuickAdapter = new AudioListAdapter(mContext, true);
        mQuickAdapter.setNewData(mList);
        activity_coordinateAudio_rv.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,
                0, getResources().getColor(R.color.transparent)));
        activity_coordinateAudio_rv.setAdapter(mQuickAdapter);
        // Only the avatar view is registered, so it is the only child view that reaches
        // mOnItemChildClickListener.
        mQuickAdapter.addChildClickViewIds(R.id.item_myPublish_head_iv); // 找到头像ID
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener); // RV_Item点击事件
        mQuickAdapter.setOnItemChildClickListener(mOnItemChildClickListener); // 点击事件
        mQuickAdapter.setOnItemLongClickListener(this);
        activity_coordinateAudio_rv.setNestedScrollingEnabled(false);
        activity_coordinateAudio_srl.setOnRefreshListener(mOnRefreshListener); // 下拉刷新
        activity_coordinateAudio_srl.setOnLoadMoreListener(mOnLoadMoreListener); // 上拉加载
    }

    /**
     * 从播放页面返回时用返回的数据更新列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the startActivityForResult call in mRvOnItemClickListener. A
        // result code of 100 means the player sent back an "audio" list, which replaces the
        // current items.
        if (requestCode == 100 && resultCode == 100) {
            if (null != mList)
                mList.clear();
            // When both codes are 100, data must be non-null and must carry the "audio" extra.
            mList.addAll(data.getParcelableArrayListExtra("audio"));
            mQuickAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call made on the first onViewCreated.
        EventBus.getDefault().unregister(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * 通过OkGo请求接口数据
     *
     * @param searchValue 搜索内容
     * @param page        页码
     * @param showDialog  是否显示加载框
     */
    private void requestAudioList(String searchValue, int page, boolean showDialog) {
        // showDialog is passed to StringDialogCallback to turn its loading dialog on or off.
        // Refresh and load-more pass false.
        PostRequest request = OkGo.post("https://www.app-server.example/contentVoice/search");
        request.params("searchValue", searchValue);
        request.params("coordinateId", mMarkerId);
        // For example, sorting by listens produces
        // {"sortField":"listenTimes","sortMethod":"desc"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sortField", mSortField);
            jsonObject.put("sortMethod", mSortMethod);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.params("jsonParam", jsonObject.toString());
        request.params("page", page);
        request.execute(new StringDialogCallback(mContext, showDialog) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // 判断下拉刷新控件状态刷新放在前面
                if (activity_coordinateAudio_srl != null) {
                    if (activity_coordinateAudio_srl.getState() == RefreshState.Refreshing) {
                        activity_coordinateAudio_srl.finishRefresh();
                    } else if (activity_coordinateAudio_srl.getState() == RefreshState.Loading) {
                        activity_coordinateAudio_srl.finishLoadMore();
                    }
                }
                // The body is decoded with Base64Encrypt.decrypt and then parsed by Gson into a
                // BaseResponseModel wrapping the item list.
                if (response.code() != 200) return;
                LongLog.e("contentVoiceSearch", Base64Encrypt.decrypt(response.body()));
                Type type = new TypeToken<BaseResponseModel<ArrayList<MyPublishInfo>>>() { }.getType();
                BaseResponseModel<ArrayList<MyPublishInfo>> model = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                ArrayList<MyPublishInfo> list = model.getData();
                if (model.getCode() == 0) {
                    // An empty page 1 clears the list and shows the no-data view. An empty later
                    // page only steps mPage back. For example, if page 3 comes back empty, mPage
                    // returns to 2 and the next load-more asks for page 3 again.
                    if (list.size() == 0) {
                        if(page == 1){
                            mList.clear();
                            // This lets the adapter show its header together with the empty view
                            // instead of hiding the header.
                            mQuickAdapter.setHeaderWithEmptyEnable(true);
                            View view = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                            mQuickAdapter.setEmptyView(view);
                            mQuickAdapter.notifyDataSetChanged();
                        }
                        if(page != 1){
                            mPage = page - 1;
                        }
                    } else {
                        // Page 1 replaces the list and later pages append to it.
                        if (page == 1)
                            mList.clear();
                        mList.addAll(list);
                        mQuickAdapter.notifyDataSetChanged();
                        isLoadCompleted = true;
                    }
                } else {
                    // A non-zero code on a later page only rolls mPage back. On page 1 it clears
                    // the list, shows the empty view and toasts the server message.
                    if(page != 1){
                        mPage = page - 1;
                    }else{
                        mList.clear();
                        View view = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                        mQuickAdapter.setEmptyView(view);
                        mQuickAdapter.notifyDataSetChanged();
                        ToastUtils.showShort(model.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request leaves the list as it was and undoes the page increment made by
                // load-more.
                if (page != 1) {
                    mPage = page - 1;
                }
                if (activity_coordinateAudio_srl != null) {
                    if (activity_coordinateAudio_srl.getState() == RefreshState.Refreshing) {
                        activity_coordinateAudio_srl.finishRefresh();
                    } else if (activity_coordinateAudio_srl.getState() == RefreshState.Loading) {
                        activity_coordinateAudio_srl.finishLoadMore();
                    }
                }
            }
        });
    }


    /**
     * Refresh starts again from page 1 with no dialog, because the refresh layout shows its own
     * indicator.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        //刷新
        mPage = 1;
        requestAudioList(mSearchStr, mPage, false);
    };

    /**
     * The page advances before the request. It steps back on an empty result, a non-zero code
     * or a failed request.
     */
    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        //加载
        mPage++;
        requestAudioList(mSearchStr, mPage, false);
    };

    // 监听事件
    private OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
            switch (view.getId()) {
                case R.id.item_myPublish_head_iv:
                    Intent intent = new Intent(mContext, MyHomeActivity.class);
                    MyPublishInfo audioBean = mList.get(position);
                    Log.e("item_myPublish_head_iv",audioBean.getCreateBy());
                    // createBy must hold a numeric string, or parseInt throws. The user id is
                    // passed to MyHomeActivity as an int.
                    intent.putExtra("user_Id", Integer.parseInt(audioBean.getCreateBy()));
                    startActivity(intent);

                    break;
            }
        }
    };

    // 监听事件
    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
            // The player receives every loaded item and the tapped position. Request code 100
            // routes its reply to onActivityResult.
            ArrayList<MyPublishInfo> mNewData = (ArrayList<MyPublishInfo>) adapter.getData();
            Intent intent = new Intent(mContext, PlayAudioActivity.class);
            intent.putParcelableArrayListExtra("audio", mNewData);
            intent.putExtra("position", position);
            startActivityForResult(intent, 100);
        }
    };

    /**
     * 请求商家标注信息
     */
    private void requestMarkerInfo() {
        // On code 0, the marker info fills a header layout with the name from the arguments and
        // the audio count from the response.
        OkGo.get("https://www.app-server.example/marker/markerInfo/" + mMarkerId)
                .execute(new StringDialogCallback(mContext, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200) return;
                        Log.e("getMarkerInfo", Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<MarkerInfo>>() {
                        }.getType();
                        BaseResponseModel<MarkerInfo> model = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        MarkerInfo markerInfo = model.getData();
                        if (model.getCode() == 0) {
                            // Inflating against the RecyclerView's parent with attach set to false
                            // gives the header the right layout params without adding it to that
                            // parent.
                            View headView = getLayoutInflater().inflate(R.layout.headview_coordinate_audio,
                                    (ViewGroup) activity_coordinateAudio_rv.getParent(), false);
                            TextView tv_merchant_name = headView.findViewById(R.id.tv_merchant_name);
                            TextView audioCount_tv = headView.findViewById(R.id.audioCount_tv);
                            RelativeLayout callPhone_rl = headView.findViewById(R.id.callPhone_rl);
                            String phone = markerInfo.getPhone();
                            tv_merchant_name.setText(mName);
                            audioCount_tv.setText(markerInfo.getCount() + ""); // 商家语音数量
                            // The call row is made visible only for a non-null, non-empty phone
                            // number. Otherwise it keeps the visibility set in the layout.
                            if (phone != null && !"".equals(phone)) {
                                callPhone_rl.setVisibility(View.VISIBLE);
                                // 联动跳转拨打手机界面
                                callPhone_rl.setOnClickListener(v -> {
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // does not place the call itself.
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + phone);
                                    intent.setData(data);
                                    startActivity(intent);
                                });
                            }
                        }
                    }
                });
    }

    /**
     * 接收搜索内容并刷新列表
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBusMsg(EventMessageSearch message) {
        mSearchStr = message.getMessage();
        mPage = 1;
        requestAudioList(mSearchStr, mPage, false);
        Log.e("getEventBusMsg", " 语音 " + mSearchStr);
    }

    /**
     * 长按事件
     */
    @Override
    public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        final MyPublishInfo data = (MyPublishInfo) adapter.getData().get(position);
        final String id = data.getId();
        final int isTop = data.getIsTop();
        // Only users whose stored isSuper value is 1 get the dialog. For everyone else the long
        // press is consumed and nothing happens.
        if (SPUtils.getInstance().getInt("isSuper") != 1)
            return true;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.txt_95));//提示
        // isTop 1 asks whether to unpin, and any other value asks whether to pin. The current
        // isTop value is sent in the request path.
        if (isTop == 1)
            builder.setMessage(getResources().getString(R.string.txt_96));//是否取消置顶
        else
            builder.setMessage(getResources().getString(R.string.txt_97));//是否置顶
        builder.setPositiveButton(getResources().getString(R.string.Confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The path carries the item id, a constant 1 and the current isTop value. A code
                // of 0 reloads page 1 with a dialog, so the list shows the new order.
                OkGo.get("https://www.app-server.example/content/setTop/" + id + "/1/" + isTop)
                        .execute(new StringDialogCallback(mContext, false) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                Log.d("setIsTop", "onSuccess: ");
                                if (response.code() != 200)
                                    return;
                                String s = Base64Encrypt.decrypt(response.body());
                                Log.d("setIsTop", "onSuccess: " + s);
                                try {
                                    // The decoded body is read as raw JSON. A malformed body only
                                    // prints the JSONException and leaves the list unchanged.
                                    JSONObject jsonObject1 = new JSONObject(s);
                                    if (jsonObject1.getInt("code") == 0) {
                                        mPage = 1;
                                        requestAudioList(mSearchStr, mPage, true);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
        return true;
    }
}

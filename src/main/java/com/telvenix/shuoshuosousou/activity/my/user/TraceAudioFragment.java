/*
 * A lazily loaded list of the user's voice browsing records, paged from the server with
 * pull-to-refresh and load-more. The root view is inflated once and reused. Setup, EventBus
 * registration and the first page run only when the view is first created. The sort field and
 * order come from BrowseChangeEvent, and the free filter comes from IsFreeChangeEvent or the
 * popup; each change resets to page 1 and calls requestData, the single path that posts the query
 * and fills mList for the adapter. Tapping a row opens the player with the whole list and takes
 * back its updated list on return; tapping an avatar opens that user's home page.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.play.PlayAudioActivity;
import com.telvenix.shuoshuosousou.adapter.AudioListAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.MyPublishInfo;
import com.telvenix.shuoshuosousou.bean.TraceAudioInfo;
import com.telvenix.shuoshuosousou.event.BrowseChangeEvent;
import com.telvenix.shuoshuosousou.event.IsFreeChangeEvent;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音足迹
 */
public class TraceAudioFragment extends BaseLazyFragment {


  @BindView(R.id.activity_myTunein_srl)
  SmartRefreshLayout activity_myTunein_srl;
  @BindView(R.id.activity_myTunein_rv)
  RecyclerView activity_myTunein_rv;

  @BindView(R.id.activity_myTunein_filtration_tv)
  TextView activity_myTunein_filtration_tv;

  @BindView(R.id.activity_myTunein_back_iv)
  ImageView activity_myTunein_back_iv;

  private View mRootView;
  private Unbinder mUnbinder;

  /**
   * The page last requested. It moves forward before a load-more and moves back by one when that
   * page fails or comes back empty, so the next load-more asks for it again.
   */
  private int mPage = 1;
  private FragmentActivity mContext;
  private AudioListAdapter mQuickAdapter;
  private String mSearchStr = "";


  /**
   * The backing list shared with mQuickAdapter. It is cleared and refilled in place, never
   * replaced, so notifyDataSetChanged sees the changes.
   */
  private ArrayList<MyPublishInfo> mList = new ArrayList<>();
  private PopupWindow mPopupWindow;
  /**
   * Set once the popup has been built, so its labels are added to mPopupList only once.
   */
  private boolean mInitPopWindow;
  private BaseQuickAdapter mPopupQuickAdapter;
  ArrayList<String> mPopupList = new ArrayList<>();
  private int mFiltrationType;
  /**
   * The free filter. With -1, isFree is left out of the request; any other value is sent as it is.
   */
  private int mIsFree=-1 ;
  /**
   * Sort settings sent inside jsonParam. They keep their last values across requests until an
   * event changes them.
   */
  private String mSortField = "createTime";
  private String mSortMethod = "desc";

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // A cached root view still belongs to its old container, and a view can have only one parent,
    // so it is detached before being returned again. isFirstLoadView tells onViewCreated whether
    // the view was freshly inflated.
    if (mRootView == null) {
      isFirstLoadView = true;
      mRootView = inflater.inflate(R.layout.activity_my_tunein, container, false);
    } else {
      ViewGroup parent = (ViewGroup) mRootView.getParent();
      if (parent != null) {
        parent.removeView(mRootView);
      }
      isFirstLoadView = false;
    }
    // Binding runs on every call, so the fields point at the views of the returned root.
    mUnbinder = ButterKnife.bind(this, mRootView);
    return mRootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Setup and EventBus registration happen only for a freshly inflated view, so the fragment
    // registers once.
    if (isFirstLoadView) {
      mContext = getActivity();
      initView();
      initData();
      EventBus.getDefault().register(this);
    }
    lazyLoadData();
  }

  @Override
  protected void loadData() {
    super.loadData();
    // isLoadCompleted becomes true only after a page with rows arrives. Until then, each loadData
    // call fetches page 1 again with the dialog.
    if (!isLoadCompleted) {
      requestData(1, true);
    }
  }

  @Subscribe
  public void onEventMainThread(BrowseChangeEvent event) {
    int type = event.getType();
    int isShowPos = event.getIsShow();
    Log.e("hehe", " 语音  type " + type + "    isShowPos   " + isShowPos);
    // Events with any other isShow value are ignored. A type other than 1 or 2 keeps the previous
    // sort field, but the sort order is always taken from the event.
    if (isShowPos == 0) {
      //type  1  时间   2  热门
      switch (type) {
        case 1:
          mSortField = "createTime";
          break;
        case 2:
          mSortField = "listenTimes";
          break;
      }
      mSortMethod = event.getSortMethod();
      // Goes back to page 1 and the top of the list, since the loaded rows were in the old order.
      mPage = 1;
      activity_myTunein_rv.scrollToPosition(0);
      requestData(mPage, true);
    }
  }



  @Subscribe
  public void onEventMainThread(IsFreeChangeEvent event) {
    // The value goes straight into mIsFree, so a -1 from the event drops the isFree parameter.
    mIsFree = event.isFree;
    mPage = 1;
    activity_myTunein_rv.scrollToPosition(0);
    requestData(mPage, true);
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Matches the one-time registration in onViewCreated.
    EventBus.getDefault().unregister(this);
  }

  private void initData() {
    activity_myTunein_filtration_tv.setOnClickListener(mOnClickListener);
    activity_myTunein_back_iv.setOnClickListener(mOnClickListener);

  }

  /**
   * Only the filter label is handled here; tapping it opens the filter popup.
   */
  private View.OnClickListener mOnClickListener = (v) -> {
    switch (v.getId()) {
      case R.id.activity_myTunein_filtration_tv:
        showPopupWindow();
        break;

    }
  };

  private void initView() {
    mQuickAdapter = new AudioListAdapter(mContext,false);
    mQuickAdapter.setNewData(mList);
    // Registering the avatar id is what routes taps on it to mOnItemChildClickListener instead of
    // the row click.
    mQuickAdapter.addChildClickViewIds(R.id.item_myPublish_head_iv);
    mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
    mQuickAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
    activity_myTunein_rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    activity_myTunein_rv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
    activity_myTunein_rv.setAdapter(mQuickAdapter);
    activity_myTunein_rv.setNestedScrollingEnabled(false);
    activity_myTunein_srl.setOnRefreshListener(mOnRefreshListener);
    activity_myTunein_srl.setOnLoadMoreListener(mOnLoadMoreListener);
  }

  /**
   * Pull-to-refresh reloads page 1 without the progress dialog, since the refresh layout shows its
   * own indicator.
   */
  private OnRefreshListener mOnRefreshListener = refreshLayout -> {
    mPage = 1;
    requestData(mPage, false);
  };

  /**
   * The page moves forward before the request. requestData or finishFailedRequest steps it back if
   * that page is empty or fails.
   */
  private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
    ++mPage;
    requestData(mPage, false);
  };

  private OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
      switch (view.getId()) {
        case R.id.item_myPublish_head_iv://头像
          // Row data is read from mList, which is the adapter's data, so the position maps
          // straight to the record. The user id string is parsed to an int for the user_Id extra.
          MyPublishInfo info = mList.get(position);
          if (info != null&&info.getUserId()!=null) {
            Intent intent = new Intent(mContext, MyHomeActivity.class);
            intent.putExtra("user_Id", Integer.parseInt(info.getUserId()));
            startActivity(intent);
          }
          break;
      }
    }
  };
  private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      // The whole current list and the tapped index go to the player, which is started with
      // request code 100.
      ArrayList<MyPublishInfo> list = (ArrayList<MyPublishInfo>) adapter.getData();
      Intent intent = new Intent(mContext, PlayAudioActivity.class);
      intent.putParcelableArrayListExtra("audio",list);
      intent.putExtra("position",position);
      intent.putExtra("isListen",true);
      startActivityForResult(intent,100);
    }
  };

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The audio extra is read only when both the request code and the result code are 100. mList
    // is emptied and refilled in place, so the adapter stays bound to it.
    if(requestCode==100&&resultCode==100) {
      mList.clear();
      mList.addAll(data.getParcelableArrayListExtra("audio"));
      mQuickAdapter.notifyDataSetChanged();
    }
  }

  private OnItemClickListener mPopupRvOnItemClickListener = new OnItemClickListener() {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      // Rows 0, 1 and 2 match the all, free and txt_100 labels added in showPopupWindow. Each row
      // sets that filter type, sent as isFree -1 (not sent), 0 or 1, and restarts from page 1.
      mPopupWindow.dismiss();
      mIsFree = position - 1;
      switch (position) {
        case 0://0:全部
          mPage = 1;
          mFiltrationType = 0;
          requestData(mPage, true);
          break;
        case 1:
          mPage=1;
          mFiltrationType=1;
          requestData(mPage,true);

          break;
        case 2:
          mPage=1;
          mFiltrationType=2;
          requestData(mPage,true);
          break;
      }
    }
  };

  private void showPopupWindow() {
    // The popup and its adapter are built on first use and reused after that.
    if (!mInitPopWindow) {
      View popposView = LayoutInflater.from(mContext).inflate(R.layout.layout_popuwindow_time_filtration, null);

      mPopupList.add(getResources().getString(R.string.all_List));
      mPopupList.add(getResources().getString(R.string.free));
      mPopupList.add(getResources().getString(R.string.txt_100));
      RecyclerView popupWindow_filtration_rv = popposView.findViewById(R.id.popupWindow_filtration_rv);
      mPopupQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_popup_filtration) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
          helper.setText(R.id.item_popup_filtration_tv, item);
        }
      };
      mPopupQuickAdapter.setNewData(mPopupList);
      mPopupQuickAdapter.setOnItemClickListener(mPopupRvOnItemClickListener);
      popupWindow_filtration_rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
      popupWindow_filtration_rv.setAdapter(mPopupQuickAdapter);
      popupWindow_filtration_rv.setNestedScrollingEnabled(false);
      // A focusable popup sized to its content.
      mPopupWindow = new PopupWindow(popposView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
      mPopupWindow.setOutsideTouchable(false);
      //点击外边可关闭PopupWindow
      mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
      mInitPopWindow = true;
    }
    // Shown under the filter label, shifted 5 px to the right, each time the label is tapped.
    mPopupWindow.showAsDropDown(activity_myTunein_filtration_tv, 5, 0, 0);
  }

  /**
   * Posts one page of browse records. For example, page 2 with mSortField listenTimes, mSortMethod
   * desc and mIsFree 0 sends page=2, contentType=0, isFree=0, and jsonParam as a JSON object
   * string holding the two sort values. With mIsFree at -1, isFree is left out. showDialog lets
   * the callback show its progress dialog.
   */
  private void requestData(int page, boolean showDialog) {
    PostRequest request = OkGo.post("https://www.app-backend.example/browseRecord/contentVoice");
    request.params("page", page);
    request.params("contentType", 0);
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("sortField", mSortField);
      jsonObject.put("sortMethod", mSortMethod);

    } catch (JSONException e) {
      e.printStackTrace();
    }
    if(mIsFree != -1) {//是-1就不传送
      request.params("isFree", mIsFree);
    }
    request.params("jsonParam", jsonObject.toString());
    request.execute(new StringDialogCallback(mContext, showDialog) {
      @Override
      public void onSuccess(Response<String> response) {
        super.onSuccess(response);
        // A non-200 status is handled like a network error: the indicator stops and the page steps
        // back.
        if (response.code() != 200) {
          finishFailedRequest(page);
          return;
        }

        Log.e("getAudioTrace", Base64Encrypt.decrypt(response.body()));
        // The refresh or load-more indicator stops before parsing, whatever the reply code. The
        // null check covers the case where the bound layout is absent.
        if (activity_myTunein_srl != null) {
          if (activity_myTunein_srl.getState() == RefreshState.Refreshing) {
            activity_myTunein_srl.finishRefresh();
          } else if (activity_myTunein_srl.getState() == RefreshState.Loading) {
            activity_myTunein_srl.finishLoadMore();
          }
        }

        Type type = new TypeToken<BaseResponseModel<TraceAudioInfo>>() {
        }.getType();
        // The body goes through Base64Encrypt.decrypt before Gson reads it into a TraceAudioInfo
        // wrapper.
        BaseResponseModel<TraceAudioInfo> responseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
        if (responseModel.getCode() == 0) {
          ArrayList<MyPublishInfo> list = responseModel.getData().getRows();

          // An empty page 1 clears the list and shows the empty view. An empty later page keeps
          // the rows and steps mPage back. For example, a load-more to page 3 with no rows leaves
          // mPage at 2, so the next pull asks for page 3 again. Both cases show the txt_101 toast.
          if (list.size() == 0) {
            if (page == 1) {
              mList.clear();
              View emptyView = LayoutInflater.from(mContext).inflate(R.layout.emptyview_notrace, null, false);
              mQuickAdapter.setEmptyView(emptyView);
              mQuickAdapter.notifyDataSetChanged();
            }
            if (page != 1) {
              mPage = page - 1;
            }
            ToastUtils.showShort(mContext.getString(R.string.txt_101));
            return;
          }
          // Page 1 replaces the rows; any other page appends to them.
          if (page == 1) {
            mList.clear();
          }

          mList.addAll(list);
          mQuickAdapter.notifyDataSetChanged();
          // Marks the first load as done, so later loadData calls do not fetch again.
          isLoadCompleted = true;
        }
      }

      @Override
      public void onError(Response<String> response) {
        super.onError(response);
        finishFailedRequest(page);
      }
    });
  }

  /**
   * The shared failure path. For example, a failed request for page 4 leaves mPage at 3, while a
   * failed page 1 leaves mPage at 1.
   */
  private void finishFailedRequest(int page) {
    if (activity_myTunein_srl != null) {
      if (activity_myTunein_srl.getState() == RefreshState.Refreshing) {
        activity_myTunein_srl.finishRefresh();
      } else if (activity_myTunein_srl.getState() == RefreshState.Loading) {
        activity_myTunein_srl.finishLoadMore();
      }
    }
    if (page != 1) {
      mPage = page - 1;
    }
  }
}

/*
 * Shows the user's own published voice recordings in a swipeable list, with pull-to-refresh, paged
 * loading, in-row playback, swipe-to-delete and a tap that opens VoiceEditActivity. requestData
 * posts a page number and a createTime-descending sort to the server, runs the body through
 * Base64Encrypt.decrypt and parses it with Gson. It then either replaces mList (page 1) or appends
 * to it, and notifies mQuickAdapter. mPage is the last page loaded: load-more raises it before the
 * request, and requestData lowers it again when that page fails or comes back empty. One
 * MediaPlayer is shared by all rows, and mPosition records which row is playing so that convert
 * draws a stop icon there and a play icon on every other row.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.telvenix.shuoshuosousou.activity.say.VoiceEditActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.MyPublishInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的音频
 **/
public class MyRecordActivity extends BaseTitleActivity {

    /**
     * Rows shown by mQuickAdapter; requestData clears it for page 1 and appends later pages, and
     * the delete menu removes entries from it by position.
     */
    private ArrayList<MyPublishInfo> mList = new ArrayList<>();
    /**
     * Starts at 1; refresh and onActivityResult reset it to 1, and requestData steps it back by
     * one when a later page fails or is empty.
     */
    private int mPage = 1;
    /**
     * Created in initView, so the delete listener that uses it can only work once onCreate has
     * run.
     */
    private Utils mUtils;

    @BindView(R.id.activity_myRecord_rv)
    SwipeRecyclerView activity_myRecord_rv;
    @BindView(R.id.activity_myRecord_srl)
    SmartRefreshLayout activity_myRecord_srl;

    /**
     * 添加删除按键
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        // Each row gets one right-side delete item, as wide as the dp_70 dimension and as tall as
        // the row.
        int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
        SwipeMenuItem deleteItem = new SwipeMenuItem(MyRecordActivity.this).
                setBackground(R.color.holo_red_light).
                setText(getResources().getString(R.string.txt_22)).
                setTextColor(Color.WHITE).
                setWidth(width).
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    };
    /**
     * 删除按键点击监听事件
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        // The row's id is read before mList.remove, because after removal the same position points
        // at the next row. The list is updated at once, and then the delete request for that id is
        // sent through mUtils.setDeleteMedia.
        @Override
        public void onItemClick(SwipeMenuBridge rightMenu, int position) {
            //关闭已打开的侧滑菜单
            rightMenu.closeMenu();
            //获取id
            String id = mList.get(position).getId();
            //删除对象，并更新列表
            mList.remove(position);
            mQuickAdapter.notifyDataSetChanged();
            //删除请求
            mUtils.setDeleteMedia("https://www.voiceapp.example/contentVoice/delete/" + id, id, new StringDialogCallback(MyRecordActivity.this, false) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    // A non-200 HTTP code ends here, without touching the refresh layout or
                    // parsing the body.
                    if (response.code() != 200) {
                        return;
                    }
                    // Any refresh or load-more still running is ended, chosen by the layout's
                    // current state, so its spinner stops.
                    if (activity_myRecord_srl != null) {
                        if (activity_myRecord_srl.getState() == RefreshState.Refreshing) {
                            activity_myRecord_srl.finishRefresh();
                        } else if (activity_myRecord_srl.getState() == RefreshState.Loading) {
                            activity_myRecord_srl.finishLoadMore();
                        }
                    }
                    //解析数据
                    Type type = new TypeToken<BaseResponseModel<Object>>() {
                    }.getType();
                    // The body goes through Base64Encrypt.decrypt before Gson reads it as a
                    // BaseResponseModel.
                    String decrypt = Base64Encrypt.decrypt(response.body());
                    BaseResponseModel<Object> responseModel = new Gson().fromJson(decrypt, type);
                    //刷新数据
                    if (responseModel.getCode() == 0) {
                        // A server code of 0 means the delete went through; the no-record empty
                        // view is set so an emptied list shows it. Any other code shows the txt_90
                        // toast instead.
                        View emptyView = getLayoutInflater().inflate(R.layout.emptyview_norecord, null, false);
                        mQuickAdapter.setEmptyView(emptyView);
                        mQuickAdapter.notifyDataSetChanged();
                        int size = mQuickAdapter.getData().size();
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.txt_90));
                    }
                }
            });
        }
    };
    /**
     * A single player is shared by every row; it is created in onCreate and released in onDestroy,
     * so each new track starts with reset.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Holds the adapter position of the row whose audio is playing or being prepared, or -1 when
     * none is.
     */
    private int mPosition = -1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myrecord);
        setTitleName(this, getResources().getString(R.string.my_voice));
        // Binding must come before initView, which uses the bound list and refresh layout.
        ButterKnife.bind(this);
        initView();
        mMediaPlayer = new MediaPlayer();
        // The first load asks for page 1 with the dialog shown; pull-to-refresh and load-more pass
        // false.
        requestData(1, true);
    }

    /**
     * mQuickAdapter already exists here, because field initializers run when the activity is
     * constructed, before onCreate.
     */
    private void initView() {
        //设置adapter
        mQuickAdapter.setNewData(mList);
        //设置侧滑菜单
        activity_myRecord_rv.setSwipeMenuCreator(swipeMenuCreator);
        //创建分割线
        activity_myRecord_rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,0,getResources().getColor(R.color.transparent)));
        //创建删除监听
        activity_myRecord_rv.setOnItemMenuClickListener(mMenuItemClickListener);
        activity_myRecord_rv.setAdapter(mQuickAdapter);
        // Taps on iv_play go to the child listener and start or stop playback; taps elsewhere on
        // the row go to the item listener and open the editor.
        mQuickAdapter.addChildClickViewIds(R.id.iv_play);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        mQuickAdapter.setOnItemChildClickListener(onItemChildClickListener);
        activity_myRecord_rv.setNestedScrollingEnabled(false);

        mUtils = new Utils(this);


        //下拉刷新与加载更多
        activity_myRecord_srl.setOnRefreshListener(mOnRefreshListener);
        activity_myRecord_srl.setOnLoadMoreListener(mOnLoadMoreListener);
    }

    OnItemChildClickListener onItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.iv_play) {
                // The clicked view is iv_play itself, so this lookup returns that same view.
                ImageView iv_play = view.findViewById(R.id.iv_play);

                // Tapping the row that is playing stops it. Example: row 2 is playing; tapping row
                // 2 resets the player and sets mPosition to -1, while tapping row 3 starts row 3.
                if (mPosition == position && mMediaPlayer.isPlaying()) {
                    iv_play.setImageResource(R.mipmap.icon_play2);
                    mMediaPlayer.reset();
                    mPosition = -1;
                } else {
                    // Any other tap makes this row current; the full refresh draws the stop icon
                    // here and the play icon back on the row played before.
                    mPosition = position;
                    mQuickAdapter.notifyDataSetChanged();

                    // setDataSource is only allowed in the idle state, so the player is reset
                    // first.
                    mMediaPlayer.reset();
                    String url = mList.get(position).getUrl();

                    try {
                        mMediaPlayer.setDataSource(url);
                        // Preparation runs in the background, and the prepared listener starts
                        // playback once the source is ready.
                        mMediaPlayer.prepareAsync();
                        mMediaPlayer.setOnPreparedListener(player -> player.start());

                        // When the track ends, the row is cleared and redrawn so its icon goes
                        // back to play.
                        mMediaPlayer.setOnCompletionListener(player -> {
                            mPosition = -1;
                            mMediaPlayer.reset();
                            mQuickAdapter.notifyItemChanged(position);
                        });
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        // If the source cannot be set, the row is cleared and redrawn, and a
                        // playback-failed toast is shown.
                        mPosition = -1;
                        mMediaPlayer.reset();
                        mQuickAdapter.notifyItemChanged(position);
                        ToastUtils.showShort("播放失败");
                    }
                }
            }
        }
    };

    /**
     * 下拉刷新
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        // Pull-to-refresh starts again from page 1 without the dialog, so requestData replaces
        // mList.
        mPage = 1;
        requestData(mPage, false);
    };
    /**
     * 加载更多
     */
    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        // mPage goes up before the request; requestData lowers it again if that page comes back
        // empty or the request fails.
        requestData(++mPage, false);
    };

    /**
     * 适配器
     */
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<MyPublishInfo, BaseViewHolder>(R.layout.item_my_record) {
        @Override
        protected void convert(BaseViewHolder helper, MyPublishInfo item) {
            helper.setText(R.id.item_myRecord_title, item.getTitle());
            helper.setText(R.id.item_myRecord_time, item.getCreateTime());
            ImageView iv_play = helper.getView(R.id.iv_play);

            // The icon is chosen from mPosition on every bind, so notifying the adapter is enough
            // to move the stop icon between rows.
            if (mPosition == helper.getAdapterPosition()) {
                iv_play.setImageResource(R.mipmap.icon_stop2);
            } else {
                iv_play.setImageResource(R.mipmap.icon_play2);
            }
        }
    };
    /**
     * 列表点击事件
     */
    private OnItemClickListener mRvOnItemClickListener = (adapter, view, position) -> {
        ImageView iv_play = view.findViewById(R.id.iv_play);
        // Any playback is stopped before the editor opens, and mPosition is cleared so no row
        // counts as playing.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.reset();
            iv_play.setImageResource(R.mipmap.icon_play2);
        }
        mPosition = -1;

        String id = mList.get(position).getId();
        // The edit screen gets the row id as voiceId, and its result returns to onActivityResult
        // with request code 401.
        startActivityForResult(new Intent(this, VoiceEditActivity.class).putExtra("voiceId", id), 401);
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 401 on that request reloads the list from page 1 with the dialog
        // shown.
        if (requestCode == 401 && resultCode == 401) {
            mPosition = -1;
            mPage = 1;
            requestData(mPage, true);
        }

    }

    /**
     * 请求
     */
    private void requestData(int page, boolean isShowDialog) {

        //请求数据
        PostRequest<String> request = OkGo.post("https://www.voiceapp.example/contentVoice/searchMyRelease");
        // Each request sends the page number, an isDeploy value of 2, and jsonParam, a JSON string
        // asking for sorting by createTime descending.
        request.params("page", page);
        request.params("isDeploy", 2);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sortField", "createTime");
            jsonObject.put("sortMethod", "desc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.params("jsonParam", jsonObject.toString());
        request.execute(new StringDialogCallback(MyRecordActivity.this, isShowDialog) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);

                // Uses the same decoding as the delete response, and logs the decoded body before
                // anything else.
                String data = Base64Encrypt.decrypt(response.body());
                Log.e("searchMyContentAudio", data);

                //结束刷新与加载
                if (activity_myRecord_srl != null) {
                    // The layout is finished before the HTTP code is checked, so a failed response
                    // still stops the spinner.
                    if (activity_myRecord_srl.getState() == RefreshState.Refreshing) {
                        activity_myRecord_srl.finishRefresh();
                    } else if (activity_myRecord_srl.getState() == RefreshState.Loading) {
                        activity_myRecord_srl.finishLoadMore();
                    }
                }
                //解析
                Type type = new TypeToken<BaseResponseModel<ArrayList<MyPublishInfo>>>() {
                }.getType();

                // On a non-200 code, a later page rolls mPage back. Example: load-more raised
                // mPage from 2 to 3 and sent page 3; the failure sets mPage to 2, so the next
                // load-more asks for page 3 again.
                if (response.code() != 200) {
                    if (page != 1) {
                        mPage = page - 1;
                    }
                    return;
                }
                BaseResponseModel<ArrayList<MyPublishInfo>> responseModel = new Gson().fromJson(data, type);

                // info is used only when the code is 0; an empty list there means the server has
                // no more rows.
                ArrayList<MyPublishInfo> info = responseModel.getData();

                if (responseModel.getCode() == 0) {
                    if (info.size() == 0) {

                        // An empty first page clears the old rows and shows the no-record view.
                        if (page == 1) {
                            mList.clear();
                            View emptyView = getLayoutInflater().inflate(R.layout.emptyview_norecord, null, false);
                            mQuickAdapter.setEmptyView(emptyView);
                            mQuickAdapter.notifyDataSetChanged();
                        }
                        if (page != 1) {
                            mPage = page - 1;
                        }
                    } else {
                        // A first page with rows replaces mList; any later page is appended after
                        // the rows already shown.
                        if (page == 1) {
                            mList.clear();
                        }
                        mList.addAll(info);
                        mQuickAdapter.notifyDataSetChanged();
                        int size1 = mList.size();
                        int size2 = mQuickAdapter.getData().size();
                    }
                } else if (page != 1) {
                    // A non-zero server code also rolls a later page back.
                    mPage = page - 1;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network error ends the spinner and rolls back a later page, the same as a
                // failed response.
                if (activity_myRecord_srl != null) {
                    if (activity_myRecord_srl.getState() == RefreshState.Refreshing) {
                        activity_myRecord_srl.finishRefresh();
                    } else if (activity_myRecord_srl.getState() == RefreshState.Loading) {
                        activity_myRecord_srl.finishLoadMore();
                    }
                }
                if (page != 1) {
                    mPage = page - 1;
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops playback that is running; reset drops the prepared source, so
        // coming back needs a new tap to play.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mMediaPlayer.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources and nulls the field, which is why onStop checks for
        // null.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

}

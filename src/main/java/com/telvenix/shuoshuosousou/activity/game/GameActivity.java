/*
 * Lists the games for one marker, loaded in a single request for page 1. A tap opens
 * GameWebActivity with that game's URL, extended with the stored token and the merchant id. The
 * activity expects the intent extras markerId and merchantId, and mGameList is the list shared
 * with GameAdapter.
 */
package com.telvenix.shuoshuosousou.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.GameAdapter;
import com.telvenix.shuoshuosousou.adapter.GameListBean;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends BaseTitleActivity implements OnItemClickListener {
    private GameActivity mContext;
    @BindView(R.id.rcv_game)
    RecyclerView rcv_game;
    private GameAdapter mGameAdapter;
    private List<GameListBean.DataBean.RowsBean> mGameList = new ArrayList<>();
    private int mMarkerId;
    private int mMerchantId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        mContext = this;
        setTitleName(mContext, getResources().getString(R.string.Game));
        ButterKnife.bind(mContext);
        // getExtras() must be non-null here; a missing key yields 0 from getInt.
        mMarkerId = getIntent().getExtras().getInt("markerId");
        mMerchantId = getIntent().getExtras().getInt("merchantId");
        initView();
    }

    private void initView() {
        rcv_game = findViewById(R.id.rcv_game);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_game.setLayoutManager(recyclerViewLayoutManager);
        // Nested scrolling is turned off on the list.
        rcv_game.setNestedScrollingEnabled(false);
        mGameAdapter = new GameAdapter(this, R.layout.item_game, mGameList);
        rcv_game.setAdapter(mGameAdapter);

        mGameAdapter.setOnItemClickListener(this);

        // Only page 1 is requested, and markerId is sent as markId.
        OkGo.<String>post("https://www.app.example/markerGame/getMarkerGame")
                .params("markId", mMarkerId)
                .params("page", 1)
                .execute(new StringDialogCallback(GameActivity.this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200) {
                            return;
                        }
                        String listGame = Base64Encrypt.decrypt(response.body());
                        Gson gson = new Gson();
                        GameListBean bean = gson.fromJson(listGame, GameListBean.class);
                        GameListBean.DataBean data = bean.getData();
                        // The list is refilled in place because GameAdapter holds this same list
                        // object.
                        mGameList.clear();
                        mGameList.addAll(data.getRows());
                        mGameAdapter.notifyDataSetChanged();
                        Log.e("getLiveInfo", listGame + mMarkerId);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GameListBean.DataBean.RowsBean item = mGameList.get(position);
        String token = SPUtils.getInstance().getString("token");
        // For a game URL g, token T and merchant 5, this builds "g?token=T&merchantId=5" and
        // passes it with the game name as the page title.
        String gameUrl = item.getGameUrl() + "?token=" + token + "&merchantId=" + mMerchantId;
        startActivity(new Intent(mContext, GameWebActivity.class)
                .putExtra("webUrl", gameUrl)
                .putExtra("titleName", item.getGameName()));
    }
}

/*
 * Presents a fixed list of nine actions for a community and routes each tap to another screen,
 * passing the community id taken from the arguments. The host activity must be a
 * CommunityDetailsActivity, because the click handler casts to it to check whether live play is
 * running. setInfo must have supplied the details bean before any tap, since its name is read
 * before the position switch. Like the sibling fragments, the root view is inflated once and
 * reused, and initView fills the list only on the first inflation. Two popup builders share
 * mPopupWindow and both act only when mCheckPermission is 0.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ServiceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.StartLiveActivity;
import com.telvenix.shuoshuosousou.activity.community.CommunityDetailsActivity;
import com.telvenix.shuoshuosousou.activity.community.CreateCommunityActivity;
import com.telvenix.shuoshuosousou.activity.community.PeopleNearbyActivity;
import com.telvenix.shuoshuosousou.activity.game.GameActivity;
import com.telvenix.shuoshuosousou.activity.play.LivePlayActivity;
import com.telvenix.shuoshuosousou.activity.say.PublishVideoActivity;
import com.telvenix.shuoshuosousou.activity.search.CoordinateDetailsActivity;
import com.telvenix.shuoshuosousou.activity.vip.VipDetailsActivity;
import com.telvenix.shuoshuosousou.adapter.MoreAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.bean.CommunityDetailsBean;
import com.telvenix.shuoshuosousou.bean.MoreBean;
import com.telvenix.shuoshuosousou.service.FloatingWindowService;
import com.velratix.ryim.utils.GlideEngine;

import java.util.ArrayList;

public class CommunityMoreFragment extends BaseLazyFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private Unbinder mUnbinder; //这里对应平时使用的Unbinder
    protected boolean isFirstLoadView = true;
    private FragmentActivity mContext;
    private View mRootView;
    private MoreAdapter adapter;
    /**
     * Holds the nine entries in the order they are added. The click handler switches on the
     * position index, so reordering the entries changes which screen each one opens.
     */
    private ArrayList<MoreBean> listStr = new ArrayList<>();
    /**
     * Read from the "communityId" argument in initView. It is sent as "markerId" to every screen
     * opened from the list except the create-community one.
     */
    private int communityId;
    /**
     * Shared by both popup builders and by the listeners that dismiss the popup; each new popup
     * overwrites the previous reference.
     */
    private PopupWindow mPopupWindow;

    /**
     * Starts at -1. The membership prompt and the block on starting a live stream apply only when
     * it equals 0.
     */
    private int mCheckPermission = -1;
    private CommunityDetailsBean mDetailsBean;


    /**
     * 保存圈子详情，供点击更多列表时使用
     *
     * @param pListBean 圈子详情
     */
    public void setInfo(CommunityDetailsBean pListBean) {
        // Only stores the reference and touches no view, so it can be called before the view
        // exists.
        mDetailsBean = pListBean;
    }

    /**
     * Stores the id under "communityId", the key that initView reads back.
     */
    public static CommunityMoreFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("communityId", id);
        CommunityMoreFragment fragment = new CommunityMoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the root view kept from an earlier inflation, so the list and adapter persist.
        // isFirstLoadView tells onViewCreated whether setup is still needed.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_community_more, container, false);
        } else {
            isFirstLoadView = false;
            //缓存的rootView需要判断是否已经被加过parent
            // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        //返回得到view
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this guard, initView would append the nine entries to listStr again on a reused
        // view, and the list would show eighteen.
        if (isFirstLoadView) {
            mContext = getActivity();
            initView();
        }
        lazyLoadData();

    }


    @Override
    protected void loadData() {
        super.loadData();
        if (isLoadCompleted) {

        }
    }

    private void initView() {

        // Expects non-null arguments, which holds when the fragment is built through newInstance.
        communityId = getArguments().getInt("communityId");

        listStr.add(new MoreBean(getString(R.string.audio_more), R.drawable.icon_more_0));
        listStr.add(new MoreBean(getString(R.string.video_more), R.drawable.icon_more_1));
        listStr.add(new MoreBean(getString(R.string.photo_more), R.drawable.icon_more_2));
        listStr.add(new MoreBean(getString(R.string.Webcast), R.drawable.icon_more_3));
        listStr.add(new MoreBean(getString(R.string.Start_Your_Webcast), R.drawable.icon_more_4));
        listStr.add(new MoreBean(getString(R.string.Game), R.drawable.icon_more_5));
        listStr.add(new MoreBean(getString(R.string.apply_marker_manager), R.drawable.icon_more_6));
        listStr.add(new MoreBean(getString(R.string.create_marker), R.drawable.icon_more_7));
        listStr.add(new MoreBean(getString(R.string.people_nearby), R.drawable.icon_more_8));

        adapter = new MoreAdapter(listStr);
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // Casts the host activity. Attaching this fragment to any other activity type
                // throws ClassCastException on the first tap.
                CommunityDetailsActivity activity = (CommunityDetailsActivity) mContext;

                // While live play runs, every entry except position 3 (Webcast) only shows the
                // exit dialog. Position 3 stops the floating window service and then continues on
                // to open LivePlayActivity.
                if (activity.isLivePlayRunning()) {
                    if (position != 3) {
                        activity.showExitDialog(false);
                        return;
                    } else {
                        ServiceUtils.stopService(FloatingWindowService.class);
                    }
                }
                // Built before the switch and used only by positions 0 to 2. mDetailsBean must
                // already be set, or reading its name throws for every position.
                Intent intent = new Intent(getActivity(), CoordinateDetailsActivity.class);
                intent.putExtra("markerId", communityId);
                intent.putExtra("name", mDetailsBean.getName());

                switch (position) {
                    // The item values are not the positions: audio at position 0 sends item 0,
                    // video at position 1 sends item 2, and photo at position 2 sends item 1.
                    case 0:
                        intent.putExtra("item", 0);
                        startActivity(intent);

                        break;
                    case 1:
                        intent.putExtra("item", 2);
                        startActivity(intent);

                        break;
                    case 2:
                        intent.putExtra("item", 1);
                        startActivity(intent);
                        break;
                    case 3:
                        startActivity(new Intent(mContext, LivePlayActivity.class).putExtra("markerId", communityId).putExtra("merchantId", mDetailsBean.getMerchantId()));
                        break;
                    case 4:
                        // With mCheckPermission at 0, the membership popup is shown and nothing is
                        // started. At its initial -1, StartLiveActivity opens directly.
                        if (mCheckPermission == 0) {// 非优会
                            showVerifiedMember();
                            return;
                        }

                        mContext.startActivity(new Intent(mContext, StartLiveActivity.class).putExtra("markerId", communityId));

                        break;
                    case 5:
                        startActivity(new Intent(mContext, GameActivity.class).putExtra("markerId", communityId).putExtra("merchantId", mDetailsBean.getMerchantId()));
                        break;
                    case 6:
                        // Started from the host activity with request code 120, so the result is
                        // delivered to the activity's onActivityResult, not to this fragment's.
                        mContext.startActivityForResult(new Intent(mContext, VipDetailsActivity.class).putExtra("markerId", communityId).putExtra("markerName",mDetailsBean.getName()), 120);
                        break;
                    case 7:
                        startActivity(new Intent(getActivity(), CreateCommunityActivity.class));
                        break;
                    case 8:
                        startActivity(new Intent(getActivity(), PeopleNearbyActivity.class).putExtra("markerId", communityId));
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * 权限弹窗(window_checkpermission)的点击事件
     */
    View.OnClickListener checkPermissionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's id. The send branch reads the tag that
            // showCheckPermission stored on the view, either the video label or the picture label.
            switch (view.getId()) {
                case R.id.tv_send_exclusive:
                    String tag = (String) view.getTag();
                    if ("视频".equals(tag)) {// 发专属视频

                        mContext.startActivity(new Intent(mContext, PublishVideoActivity.class));

                    } else if ("图片".equals(tag)) {// 发专属图片

                        // Opens the image gallery from the host activity, allowing one to nine
                        // images shown four per row, with compression and a minimum compress size
                        // of 200. The selection comes back under PictureConfig.CHOOSE_REQUEST.
                        PictureSelector.create(mContext)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .theme(R.style.picture_Sina_style)
                                .maxSelectNum(9)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .compress(true).minimumCompressSize(200)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                    // Runs after either send branch, so the popup closes once a publish screen or
                    // the gallery has been started. The checks cover the case where no popup
                    // exists or it is already closed.
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    break;
                case R.id.tv_boarduser:// 圈子优会员
                    mContext.startActivity(new Intent(mContext, VipDetailsActivity.class));
                    break;
                case R.id.iv_back:
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    break;
            }

        }
    };

    /**
     * 非优会员时弹出开通会员提示
     */
    private void showVerifiedMember() {
        // Repeats the caller's check, so the method does nothing unless mCheckPermission is 0.
        if (mCheckPermission == 0) {// 权限 --> 非优会
            View view = LayoutInflater.from(mContext).inflate(R.layout.window_checkpermission_a, null, false);

            TextView tvSendExclusive = view.findViewById(R.id.tv_send_exclusive);
            TextView tvBoarduser = view.findViewById(R.id.tv_boarduser);
            ImageView ivBack = view.findViewById(R.id.iv_back);

            // All three buttons close the popup; only the membership button also opens
            // VipDetailsActivity, after dismissing it.
            tvBoarduser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                    mContext.startActivity(new Intent(mContext, VipDetailsActivity.class));
                }
            });
            tvSendExclusive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                }
            });
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                }
            });


            // Builds a full-screen window with clipping disabled, so it may extend past the screen
            // edges. It is anchored to the activity's decor view at the top-start corner with no
            // offset.
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, 0);
        }
    }

    /**
     * 权限弹窗(视频\图片)
     *
     * @param pTag 视频或图片
     */
    private void showCheckPermission(String pTag) {
        // Uses the same guard as showVerifiedMember. The tag placed on all three views lets the
        // shared listener tell which kind of exclusive content to publish.
        if (mCheckPermission == 0) {// 权限 --> 非优会
            View view = LayoutInflater.from(mContext).inflate(R.layout.window_checkpermission, null, false);

            TextView tvSendExclusive = view.findViewById(R.id.tv_send_exclusive);
            TextView tvBoarduser = view.findViewById(R.id.tv_boarduser);
            ImageView ivBack = view.findViewById(R.id.iv_back);

            tvSendExclusive.setTag(pTag);
            tvBoarduser.setTag(pTag);
            ivBack.setTag(pTag);

            // Unlike showVerifiedMember, clicks here go through checkPermissionListener, which
            // dismisses the popup on the send and back buttons.
            tvBoarduser.setOnClickListener(checkPermissionListener);
            tvSendExclusive.setOnClickListener(checkPermissionListener);
            ivBack.setOnClickListener(checkPermissionListener);


            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, 0);
        }
    }

}

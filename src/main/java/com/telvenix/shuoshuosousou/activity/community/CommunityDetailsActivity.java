/*
 * Shows one community's details screen. The header holds the name, a masked phone, a mood tag and
 * the cover, with a collapsible manager list below it and four tabbed pages in a ViewPager2.
 * onCreate binds the views and builds the pager, then fires four independent OkGo requests keyed
 * by the community id from the launching intent. Each response is Base64-decrypted and parsed with
 * Gson, and counts as success only when the HTTP code is 200 and the body code is 0. The details
 * response fills the header and pushes the same bean into all four page fragments. The manager
 * response publishes manager ids into static lists on UserPermissionUtils. A back press never
 * finishes directly: it goes through an optional stop-live prompt while FloatingWindowService
 * runs, then a mood tag picker whose choice is posted before the activity finishes.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.my.user.MyHomeActivity;
import com.telvenix.shuoshuosousou.adapter.CommunityManagerAdapter;
import com.telvenix.shuoshuosousou.adapter.TagAdapter;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.CommunityDetailsBean;
import com.telvenix.shuoshuosousou.bean.CommunityManagerBean;
import com.telvenix.shuoshuosousou.bean.EmotionTagBean;
import com.telvenix.shuoshuosousou.bean.PicStringBean;
import com.telvenix.shuoshuosousou.constants.Constant;
import com.telvenix.shuoshuosousou.fragment.community.CommunityChatRoomFragment;
import com.telvenix.shuoshuosousou.fragment.community.CommunityIntroduceFragment;
import com.telvenix.shuoshuosousou.fragment.community.CommunityMallFragment;
import com.telvenix.shuoshuosousou.fragment.community.CommunityMoreFragment;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.ui.dialog.CommonDialog;
import com.telvenix.shuoshuosousou.service.FloatingWindowService;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.GlideUtils;
import com.velratix.ryim.utils.UserPermissionUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the loaded details bean and emotion tag list as shared state. Click handlers, the page
 * callback and the dialogs read them once the network callbacks have filled them, so each reader
 * must cope with them still being null.
 */
public class CommunityDetailsActivity extends BaseTitleActivity {
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.tv_emotion)
    TextView tvEmotion;
    @BindView(R.id.tl_title)
    TabLayout tlTitle;
    @BindView(R.id.iv_open)
    ImageView ivOpen;
    @BindView(R.id.tv_community_manager)
    TextView tvCommunityManager;
    @BindView(R.id.rv_community_manager)
    RecyclerView rvCommunityManager;
    @BindView(R.id.layout_community_manager)
    LinearLayout layoutCommunityManager;
    /**
     * Collapsed when the store page is selected, so that page gets the most vertical room.
     */
    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.vp_container)
    ViewPager2 vpContainer;
    @BindView(R.id.tv_manage_type)
    TextView tvManageType;


    /**
     * Mood tag picker dialog, kept in a field so its button listeners can dismiss it.
     */
    private CommonDialog dialog;
    /**
     * Stop-live prompt. It is rebuilt on every showExitDialog call, and the listeners read this
     * field, so they always dismiss the latest instance.
     */
    private CommonDialog exitLivePlayDialog;
    private MYFragmentStateAdapter myFragmentStateAdapter;
    //管理员列表 隐藏/显示
    private boolean isOpen = false;
    /**
     * Id sent in every request URL or form parameter. It comes from the "marker_id" extra and is 0
     * when the extra is absent.
     */
    private int communityId;
    private CommunityManagerAdapter managerAdapter;
    /**
     * Null until requestCommunityDetails succeeds. The click handlers return early on null, and
     * the page callback treats null as "not a manager".
     */
    private CommunityDetailsBean detailsBean;
    private List<EmotionTagBean> emotionTagBeanList;
    /**
     * Tab labels in page order. The length of this array sets both the tab count and the fragment
     * slot count, so pages are added here.
     */
    private int[] title = {R.string.Group_Introduction, R.string.Community_Chatroom, R.string.Online_Store, R.string.More};
    /**
     * Seven mood backgrounds, indexed by a 1-based color id minus one.
     */
    private int[] icons = {R.drawable.icon_tag_1, R.drawable.icon_tag_2, R.drawable.icon_tag_3, R.drawable.icon_tag_4,
            R.drawable.icon_tag_5, R.drawable.icon_tag_6, R.drawable.icon_tag_7,};
    /**
     * Alias of this, used wherever a Context or the activity is needed inside anonymous classes.
     */
    private CommunityDetailsActivity mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_details);
        mContext = this;
        ButterKnife.bind(mContext);
        // The page, tab and click wiring in initView comes before the requests so that the pager
        // adapter exists when the responses look up page fragments.
        communityId = getIntent().getIntExtra("marker_id", 0);
        initView();
        requestCommunityDetails();
        requestManagerList();
        requestEmotionTagList();
        requestAddMarkBrowse();
    }

    private void initView() {
        myFragmentStateAdapter = new MYFragmentStateAdapter(this);
        vpContainer.setAdapter(myFragmentStateAdapter);
        // A limit of 4 keeps all four pages alive, so the fragments that responses push data into
        // stay attached while the user switches tabs.
        vpContainer.setOffscreenPageLimit(4);
        // Labels each tab from the title array by the same position the pager uses.
        new TabLayoutMediator(tlTitle, vpContainer, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(title[position]);
            }
        }).attach();
        vpContainer.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each case renames the screen title after the selected page. Positions outside
                // 0..3 leave the title unchanged.
                switch (position) {
                    case 0:
                        setTitleName(mContext, getString(R.string.Group_Introduction));
                        break;
                    case 1:
                        setTitleName(mContext, getString(R.string.Community_Chatroom));
                        break;
                    case 2:
                        app_bar.setExpanded(false);
                        setTitleName(mContext, getString(R.string.Online_Store));

                        break;
                    case 3:
                        setTitleName(mContext, getString(R.string.More));
                        break;
                }
                // The edit icon appears only on the introduction page and only for a manager
                // (isManager == 1). The details callback repeats this rule for the case where the
                // data arrives after a page was already selected.
                if (position == 0) {
                    if (detailsBean != null && detailsBean.getIsManager() == 1) {
                        ivEdit.setVisibility(View.VISIBLE);
                    } else {
                        ivEdit.setVisibility(View.GONE);
                    }
                } else {
                    ivEdit.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * One handler for the four bound header views, dispatched by view id.
     */
    @OnClick({R.id.iv_edit, R.id.tv_name, R.id.tv_phone, R.id.ll_community_manager})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                // Editing is blocked while the live floating window runs. The prompt is called
                // with false, so stopping the live play does not open the tag picker afterwards.
                if (isLivePlayRunning()) {
                    showExitDialog(false);
                    return;
                }
                Intent intent = new Intent(mContext, EditCommunityIntroduceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("details", detailsBean);
                intent.putExtras(bundle);
                // Request code 100 is matched in onActivityResult, which reloads the screen after
                // a successful edit.
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_community_manager:
                // A tap before the manager list has loaded, or when it loaded empty, only shows a
                // toast.
                if (managerAdapter == null || managerAdapter.getData().size() == 0) {
                    ToastUtils.showShort("社群暂无群主");
                    return;
                }

                // Both lines read isOpen before it flips. From the initial false state the first
                // tap shows the list with the down arrow, and the next tap hides it with the up
                // arrow.
                layoutCommunityManager.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                ivOpen.setImageResource(isOpen ? R.drawable.icon_arrow_top_black : R.drawable.icon_arrow_down_black);
                isOpen = !isOpen;

                break;
            case R.id.tv_name:
                if (detailsBean == null) {
                    return;
                }
                // Opens a map screen at the community's coordinates, labelled with its name.
                Intent intent1 = new Intent(this, MapLocationActivity.class);
                intent1.putExtra("lat", Double.valueOf(detailsBean.getLatitude()));
                intent1.putExtra("lon", Double.valueOf(detailsBean.getLongitude()));
                intent1.putExtra("name", detailsBean.getName());
                startActivity(intent1);
                break;
            case R.id.tv_phone:
                if (detailsBean == null || StringUtils.isEmpty(detailsBean.getUserPhone())) {
                    return;
                }
                // ACTION_DIAL only pre-fills the dialer with the full, unmasked number, so the
                // user still has to confirm the call.
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + detailsBean.getUserPhone());
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setData(data);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Back is fully overridden and super is not called. The activity finishes only through the tag
     * picker's buttons, and cancelling the stop-live prompt keeps the screen open.
     */
    @Override
    public void onBackPressed() {
        if (isLivePlayRunning()) {
            showExitDialog(true);
        } else {
            showDialog();
        }
    }

    /**
     * 选择标签弹框
     */
    private void showDialog() {
        // The picker's items come from emotionTagBeanList, as loaded by requestEmotionTagList, not
        // from this local list.
        List<PicStringBean> list = new ArrayList<>();
        list.add(new PicStringBean(R.drawable.shape_tag_bg_2, "喜悦"));
        list.add(new PicStringBean(R.drawable.shape_tag_bg_3, "温暖"));
        list.add(new PicStringBean(R.drawable.shape_tag_bg_4, "惬意"));
        list.add(new PicStringBean(R.drawable.shape_tag_bg_5, "平静"));
        list.add(new PicStringBean(R.drawable.shape_tag_bg_6, "寂寞"));
        list.add(new PicStringBean(R.drawable.shape_tag_bg_7, "郁闷"));

        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_select_tag, null, false);
        TextView tvEnsure = inflate.findViewById(R.id.tv_ensure);
        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
        RecyclerView recycleView = inflate.findViewById(R.id.recycle_view);
        TagAdapter tagAdapter = new TagAdapter(emotionTagBeanList);
        recycleView.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tag whose isClick is non-zero cannot be selected and shows a toast instead.
                // Any other tag becomes the adapter's single checked position.
                if (emotionTagBeanList.get(position).getIsClick() == 0) {
                    tagAdapter.setCheckPosition(position);
                } else {
                    ToastUtils.showShort(R.string.is_attach_tag);
                }
            }
        });
        // A two-column grid whose first item spans both columns, with all later items one per
        // cell. For example, five tags lay out as 1 full row followed by two rows of two.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        recycleView.setLayoutManager(manager);
        dialog = new CommonDialog(
                this,
                R.style.BaseDialog,
                inflate)
                .isBottom(false).isFull(false);
        dialog.show();

        // Cancel leaves without posting a tag and finishes the activity.
        tvCancel.setOnClickListener(v -> {
            //不选标签直接退出
            dialog.dismiss();
            finish();
        });
        tvEnsure.setOnClickListener(v -> {
            //选择标签并提交
            if (tagAdapter.getCheckPosition() == -1) {
                ToastUtils.showShort(R.string.Select_your_tag);
            } else {
                // The tag is posted and the activity finishes at once, so the request's callback
                // may run after the screen is gone and does not block the exit.
                requestAddEmotionTag(emotionTagBeanList.get(tagAdapter.getCheckPosition()).getColorId());
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 退出直播弹窗
     */
    public void showExitDialog(boolean showTagDialogAfter) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_exit_live_play, null, false);
        TextView tvEnsure = inflate.findViewById(R.id.tv_ensure);
        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
        tvEnsure.setOnClickListener(v -> {
            //停止直播
            ServiceUtils.stopService(FloatingWindowService.class);
            exitLivePlayDialog.dismiss();
            if (showTagDialogAfter) {
                showDialog();
            }
        });
        tvCancel.setOnClickListener(v -> {
            exitLivePlayDialog.dismiss();
        });
        exitLivePlayDialog = new CommonDialog(
                this,
                R.style.BaseDialog,
                inflate)
                .isBottom(false).isFull(false);
        exitLivePlayDialog.show();
    }

    /**
     * Pager adapter that also keeps its own references to the page fragments. This lets the
     * activity call setInfo on them directly through getFragments.
     */
    class MYFragmentStateAdapter extends FragmentStateAdapter {

        /**
         * One slot per tab title, so four slots. Each slot stays null until createFragment first
         * runs.
         */
        Fragment[] fragments = new Fragment[title.length];

        public Fragment[] getFragments() {
            return fragments;
        }

        public MYFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The first request for any empty slot creates all four pages at once. Later requests
            // for other positions then return those same instances instead of new ones.
            if (fragments[position] == null) {
                fragments[0] = CommunityIntroduceFragment.newInstance(communityId);
                fragments[1] = CommunityChatRoomFragment.newInstance();
                fragments[2] = CommunityMallFragment.newInstance(communityId);
                fragments[3] = CommunityMoreFragment.newInstance(communityId);
            }
            return fragments[position];
        }


        @Override
        public int getItemCount() {
            // Page count follows the title array through the slot array length.
            return fragments.length;
        }
    }

    /**
     * 获取社群详情
     */
    private void requestCommunityDetails() {
        // GET of the details by id. On success it fills the header, sets the edit icon and hands
        // the bean to every page.
        OkGo.<String>get("https://api.example/marker/markerDetail/" + communityId)
                .execute(new StringDialogCallback(mContext, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // The HTTP 200 check comes first, and the decrypted body's own code of 0
                        // marks success. Any other body code shows the server's message.
                        if (response.code() == 200) {
                            String json = Base64Encrypt.decrypt(response.body());
                            Log.e("requestCommunityDetails", json);
                            Type type = new TypeToken<BaseResponseModel<CommunityDetailsBean>>(){}.getType();
                            BaseResponseModel<CommunityDetailsBean> responseModel = new Gson().fromJson(json, type);
                            if (responseModel.getCode() == 0) {
                                detailsBean = responseModel.getData();
                                //保存用户是不是管理员
                                SPUtils.getInstance().put("isSuper",detailsBean.getIsManager());
                                tvName.setText(detailsBean.getName());
                                tvPhone.setText(StringUtils.isEmpty(detailsBean.getUserPhone()) ? getString(R.string.no_set_phone_number) : getPhone(detailsBean.getUserPhone()));
                                setEmotionTag(detailsBean.getColor());
                                GlideUtils.setCirclePicture(mContext, detailsBean.getCover(), ivImage);
                                // Color is a 1-based id: color 3 picks background index 2 here
                                // and, through setEmotionTag, text and icon index 2.
                                ivImage.setBackgroundResource(Constant.COMMUNITY_TAG_BG[detailsBean.getColor() - 1]);

                                // Manage type 1 shows the shared-community badge and 2 the
                                // own-community badge. 0 hides the badge, and any other value
                                // leaves it as it was.
                                switch (detailsBean.getManageType()) {
                                    case 1:
                                        tvManageType.setVisibility(View.VISIBLE);
                                        tvManageType.setText(R.string.share_community);
                                        tvManageType.setBackgroundResource(R.drawable.bg_community_tag_v);
                                        break;
                                    case 2:
                                        tvManageType.setVisibility(View.VISIBLE);
                                        tvManageType.setText(R.string.own_community);
                                        tvManageType.setBackgroundResource(R.drawable.bg_community_tag_o);
                                        break;
                                    case 0:
                                        tvManageType.setVisibility(View.GONE);
                                        break;
                                }
                                ((CommunityIntroduceFragment) getPageFragment(0)).setInfo(detailsBean);
                                ((CommunityMoreFragment) getPageFragment(3)).setInfo(detailsBean);
                                ((CommunityChatRoomFragment) getPageFragment(1)).setInfo(detailsBean);
                                ((CommunityMallFragment) getPageFragment(2)).setInfo(detailsBean);

                                // Same edit-icon rule as onPageSelected, applied once the bean
                                // arrives. The early return keeps the icon visible. Otherwise the
                                // line after the block hides it.
                                if (vpContainer.getCurrentItem() == 0) {
                                    //判断社区是不是我的
                                    if (detailsBean != null && detailsBean.getIsManager() == 1) {
                                        ivEdit.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                }
                                ivEdit.setVisibility(View.GONE);
                            } else {
                                ToastUtils.showShort(responseModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * 获取管理员列表
     */
    private void requestManagerList() {
        // GET of the community's managers. The result drives the collapsible list and the
        // permission id lists.
        OkGo.<String>get("https://api.example/marker/markerAdminList/" + communityId)
                .execute(new StringDialogCallback(mContext, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() == 200) {
                            String json = Base64Encrypt.decrypt(response.body());
                            Log.e("requestManagerList", json);
                            Type type = new TypeToken<BaseResponseModel<List<CommunityManagerBean>>>(){}.getType();
                            BaseResponseModel<List<CommunityManagerBean>> responseModel = new Gson().fromJson(json, type);
                            if (responseModel.getCode() == 0) {
                                ArrayList<CommunityManagerBean> data = (ArrayList<CommunityManagerBean>) responseModel.getData();
                                List<Integer> permission = new ArrayList<>();
                                List<Integer> role = new ArrayList<>();
                                // Splits managers by type: user ids with type 2 go to
                                // permissionIds and type 1 to roleIds. Other types are shown in
                                // the list but go into neither.
                                for (int i = 0; i < data.size(); i++) {
                                    if (data.get(i).getManageType() == 2) {
                                        permission.add(data.get(i).getUserId());
                                    }
                                    if (data.get(i).getManageType() == 1) {
                                        role.add(data.get(i).getUserId());
                                    }
                                }
                                // These are static fields, so the ids stay readable after this
                                // screen is gone, and each reload replaces them wholesale.
                                UserPermissionUtils.permissionIds = permission;
                                UserPermissionUtils.roleIds = role;
                                managerAdapter = new CommunityManagerAdapter(data);
                                // Tapping a manager opens that user's home page by user id.
                                managerAdapter.setOnItemClickListener((adapter, view, position) -> {
                                    Intent intent = new Intent(CommunityDetailsActivity.this, MyHomeActivity.class);
                                    intent.putExtra("user_Id", data.get(position).getUserId());
                                    startActivity(intent);
                                });
                                rvCommunityManager.setAdapter(managerAdapter);
                                // Fixes the list height at 50 dp per manager, so the whole list
                                // shows without scrolling. Three managers, for example, give
                                // dp2px(150).
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        SizeUtils.dp2px(data.size() * 50)
                                );
                                rvCommunityManager.setLayoutParams(params);

                            } else {
                                ToastUtils.showShort(responseModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * POST of the community's mood tags. The result replaces emotionTagBeanList, which the tag
     * picker builds its items from.
     */
    private void requestEmotionTagList() {
        OkGo.<String>post("https://api.example/markEmotion/getEmotion")
                .params("markId", communityId)
                .execute(new StringDialogCallback(mContext, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() == 200) {
                            String json = Base64Encrypt.decrypt(response.body());
                            Log.e("requestEmotionTagList", json);
                            Type type = new TypeToken<BaseResponseModel<List<EmotionTagBean>>>(){}.getType();
                            BaseResponseModel<List<EmotionTagBean>> responseModel = new Gson().fromJson(json, type);
                            if (responseModel.getCode() == 0) {
                                emotionTagBeanList = responseModel.getData();
                            } else {
                                ToastUtils.showShort(responseModel.getMsg());

                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * POST of the chosen tag's color id for this community. Only a failure body code is reported,
     * as a toast.
     */
    private void requestAddEmotionTag(int colorId) {
        OkGo.<String>post("https://api.example/markEmotion/add")
                .params("markId", communityId)
                .params("colorId", colorId)
                .execute(new StringDialogCallback(mContext, false) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response.code() == 200) {
                    String json = Base64Encrypt.decrypt(response.body());
                    Log.e("addEmotion", json);
                    Type type = new TypeToken<BaseResponseModel<Integer>>(){}.getType();
                    BaseResponseModel<Integer> responseModel = new Gson().fromJson(json, type);
                    if (responseModel.getCode() != 0) {
                        ToastUtils.showShort(responseModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * POST recording a visit to this community. It runs once per onCreate and is not repeated
     * after edits.
     */
    private void requestAddMarkBrowse() {
        OkGo.<String>post("https://api.example/markBrowse/add")
                .params("markId", communityId)
                .execute(new StringDialogCallback(mContext, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() == 200) {
                            String json = Base64Encrypt.decrypt(response.body());
                            Log.e("addEmotion", json);
                            Type type = new TypeToken<BaseResponseModel<Integer>>(){}.getType();
                            BaseResponseModel<Integer> responseModel = new Gson().fromJson(json, type);
                            if (responseModel.getCode() != 0) {
                                ToastUtils.showShort(responseModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    /**
     * colorId is 1-based and must lie within both EMOTION_TAG_LIST and icons. colorId 1 uses the
     * first tag text and icon_tag_1.
     */
    private void setEmotionTag(int colorId) {

        tvEmotion.setText(getResources().getString(Constant.EMOTION_TAG_LIST[colorId - 1]));
        tvEmotion.setBackgroundResource(icons[colorId - 1]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen reloads details, managers and tags. A
        // cancelled edit keeps the current data.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            requestCommunityDetails();
            requestManagerList();
            requestEmotionTagList();
        }
    }

    /**
     * Prefers the adapter's own slot and falls back to the fragment manager. For a page,
     * FragmentStateAdapter tags its fragment "f" plus the item id, and with the default ids that
     * id is the position.
     */
    private Fragment getPageFragment(int position) {
        Fragment fragment = myFragmentStateAdapter.getFragments()[position];
        return fragment != null ? fragment : getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    //判断当前是否正在直播
    public boolean isLivePlayRunning() {
        // "Live playing" is defined here as FloatingWindowService being running.
        return ServiceUtils.isServiceRunning(FloatingWindowService.class);
    }

    /**
     * Masks a phone number while keeping its length. Seven characters or fewer pass through
     * unchanged. Longer numbers keep the first 3 and last 4 and star the middle, so "12345678901"
     * (11 characters, 4 stars) becomes "123****8901".
     */
    private String getPhone(String phone) {
        if (phone.length() <= 7) {
            return phone;
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < phone.length() - 7; i++) {
                builder.append("*");
            }
            return phone.substring(0, 3) + builder + phone.substring(phone.length() - 4);
        }
    }
}

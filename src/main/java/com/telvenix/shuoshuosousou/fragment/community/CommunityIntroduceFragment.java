/*
 * Shows a community's introduction: setInfo fills a text view and an image list from a details
 * bean and shows a placeholder layout when both are empty. The root view is inflated once and
 * kept. onCreateView re-attaches the cached view, and onViewCreated runs initView only on the
 * first inflation before calling the base class's lazyLoadData. The view fields are filled by
 * ButterKnife through the matching _ViewBinding class, so setInfo must be called after
 * onCreateView has bound them.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.StringUtils;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.ImageListAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.bean.CommunityDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class CommunityIntroduceFragment extends BaseLazyFragment {


    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rv_publishPicture)
    RecyclerView recyclerView;
    @BindView(R.id.layout_no_introduce)
    RelativeLayout layoutNoIntroduce;
    private ImageListAdapter imageListAdapter;

    private Unbinder mUnbinder; //这里对应平时使用的Unbinder
    protected boolean isFirstLoadView = true;
    private FragmentActivity mContext;
    private View mRootView;

    /**
     * Stores the id in the arguments bundle under the key "id", so it stays with the fragment when
     * the framework recreates it.
     */
    public static CommunityIntroduceFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        CommunityIntroduceFragment fragment = new CommunityIntroduceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Expects a non-null picture list. Collects the URL strings in the bean's order and replaces
     * any earlier adapter on each call. The placeholder shows only when the content is null or
     * empty and there are no pictures. Empty text with two pictures hides it; empty text with no
     * pictures shows it.
     */
    public void setInfo(CommunityDetailsBean detailsBean) {
        tvContent.setText(detailsBean.getContent());
        List<String> list = new ArrayList<>();
        for (int i = 0; i < detailsBean.getPictureList().size(); i++) {
            list.add(detailsBean.getPictureList().get(i).getPictureUrl());
        }
        imageListAdapter = new ImageListAdapter(list);

        recyclerView.setAdapter(imageListAdapter);
        if (StringUtils.isEmpty(detailsBean.getContent()) && list.size() == 0) {
            layoutNoIntroduce.setVisibility(View.VISIBLE);
        } else {
            layoutNoIntroduce.setVisibility(View.GONE);
        }
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null root means this is the first inflation. Otherwise the view kept from an earlier
        // pass is reused and must first be detached from its old parent before it is returned.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_community_introduce, container, false);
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
        // One-time setup runs only for a freshly inflated view, not for a reused one.
        if (isFirstLoadView) {
            mContext = getActivity();
            initView();
        }
        lazyLoadData();

    }

    @Override
    protected void loadData() {
        super.loadData();
        if (isLoadCompleted){

        }
    }

    private void initView() {

    }



}

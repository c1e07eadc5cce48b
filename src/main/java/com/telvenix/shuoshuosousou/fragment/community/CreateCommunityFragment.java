/*
 * Shows a screen with a single button that opens CreateCommunityActivity. The view follows the
 * same cache-and-reuse pattern as the other community fragments. onCreateView inflates the layout
 * once and afterwards detaches the kept root from its old parent. onViewCreated runs initView only
 * on the first inflation and then calls the base class's lazyLoadData. The click handler is wired
 * by CreateCommunityFragment_ViewBinding when ButterKnife.bind runs.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.CreateCommunityActivity;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;

public class CreateCommunityFragment extends BaseLazyFragment {
    private Unbinder mUnbinder; //这里对应平时使用的Unbinder
    protected boolean isFirstLoadView = true;

    public static CreateCommunityFragment newInstance() {
        return new CreateCommunityFragment();
    }

    private FragmentActivity mContext;
    private View mRootView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // isFirstLoadView is recorded here and read in onViewCreated, which the framework calls
        // right after this method returns.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_create_community, container, false);
        } else {
            isFirstLoadView = false;
            //缓存的rootView需要判断是否已经被加过parent
            // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            // Detaching is needed because a view that still has a parent cannot be added to the
            // new container.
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

    /**
     * Called by the generated binding when btn_take_video is clicked, through a debouncing
     * listener.
     */
    @OnClick(R.id.btn_take_video)
    public void click(){
        startActivity(new Intent(getActivity(), CreateCommunityActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }


}

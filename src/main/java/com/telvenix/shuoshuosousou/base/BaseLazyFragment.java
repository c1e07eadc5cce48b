package com.telvenix.shuoshuosousou.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the pages that load their data only when they are shown. A subclass keeps its root
 * view, calls lazyLoadData() from onViewCreated and overrides loadData(); loadData() runs when the
 * page is visible and again each time it becomes visible (ViewPager page selected, fragment
 * shown). isLoadCompleted is for the subclass to mark that its data is in.
 */
public class BaseLazyFragment extends Fragment {

    protected boolean isFirstLoadView = true;
    protected boolean isLoadCompleted = false;

    /** True once the view exists and lazyLoadData() has been called. */
    private boolean isViewReady = false;

    protected void lazyLoadData() {
        isViewReady = true;
        if (isShownToUser()) {
            loadData();
        }
    }

    protected void loadData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewReady && getView() != null) {
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isViewReady && getView() != null) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewReady = false;
    }

    private boolean isShownToUser() {
        return getUserVisibleHint() && !isHidden();
    }
}

/*
 * Callbacks the shared presenter calls on its view after each successful request. Errors arrive
 * through onError inherited from IView.
 */
package com.velratix.ryim.ui.activity.info;

import com.velratix.ryim.base.mvp.IView;
import com.velratix.ryim.bean.GroupDetailBean;
import com.velratix.ryim.bean.UserBean;

import java.util.List;

public interface InfoContract {
    interface View extends IView {
        void onQuerySuccess(UserBean data);

        void onDeleteSuccess();

        void onRemoveSuccess();

        void onGroupInfoSuccess(GroupDetailBean data);

        void onGroupUserSuccess(List<UserBean> data);

    }
}

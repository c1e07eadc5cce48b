/*
 * Callbacks the presenter calls on the view: a loaded request page, and a completed audit.
 */
package com.velratix.ryim.ui.activity.apply;

import com.velratix.ryim.base.mvp.IView;
import com.velratix.ryim.bean.ApplyListBean;

public interface ApplyContract {
    interface View extends IView {
        void onQueryListSuccess(ApplyListBean listBean);

        void onAuditSuccess();
    }
}

/*
 * The edit view is told which edit type succeeded.
 */
package com.velratix.ryim.ui.activity.edit;

import com.velratix.ryim.base.mvp.IView;

public interface EditContract {

    interface View extends IView {
        void onSuccess(int type);
    }
}

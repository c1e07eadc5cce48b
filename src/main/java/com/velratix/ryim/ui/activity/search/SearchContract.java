/*
 * Contract for the search screen: the view receives a successful search's SearchBean through one
 * callback.
 */
package com.velratix.ryim.ui.activity.search;

import com.velratix.ryim.base.mvp.IView;
import com.velratix.ryim.bean.SearchBean;

public interface SearchContract {
    interface View extends IView {
        void onSearchSuccess(SearchBean data);
    }
}

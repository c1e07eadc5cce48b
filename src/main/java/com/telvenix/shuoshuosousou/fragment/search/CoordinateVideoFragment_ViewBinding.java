/*
 * ButterKnife binding for CoordinateVideoFragment: the constructor finds the RecyclerView and
 * SmartRefreshLayout in source by id and assigns them to the fragment's fields, failing if either
 * is missing or of another type.
 */
package com.telvenix.shuoshuosousou.fragment.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CoordinateVideoFragment_ViewBinding implements Unbinder {
    private CoordinateVideoFragment target;

    @UiThread
    public CoordinateVideoFragment_ViewBinding(CoordinateVideoFragment target, View source) {
        this.target = target;

        target.activity_coordinateVideo_rv = Utils.findRequiredViewAsType(source, R.id.activity_coordinateVideo_rv, "field 'activity_coordinateVideo_rv'", RecyclerView.class);
        target.activity_coordinateVideo_srl = Utils.findRequiredViewAsType(source, R.id.activity_coordinateVideo_srl, "field 'activity_coordinateVideo_srl'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoordinateVideoFragment target = this.target;
        // A second unbind throws, since the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activity_coordinateVideo_rv = null;
        target.activity_coordinateVideo_srl = null;
    }
}

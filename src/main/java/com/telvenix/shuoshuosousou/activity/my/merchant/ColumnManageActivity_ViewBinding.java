/*
 * Fills the four view fields of ColumnManageActivity by id and clears them again, so that unbind
 * can only run once. The one-argument constructor looks the views up in the activity's decor view,
 * and findRequiredViewAsType checks each view's type.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ColumnManageActivity_ViewBinding implements Unbinder {
    private ColumnManageActivity target;

    @UiThread
    public ColumnManageActivity_ViewBinding(ColumnManageActivity target) {
        // Uses the decor view as the root, so setContentView must already have been called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ColumnManageActivity_ViewBinding(ColumnManageActivity target, View source) {
        this.target = target;

        // Each lookup names its field in the message used when a required view is missing.
        target.activity_columnManage_rv = Utils.findRequiredViewAsType(source, R.id.activity_columnManage_rv, "field 'activity_columnManage_rv'", SwipeRecyclerView.class);
        target.activity_columnManage_add_LL = Utils.findRequiredViewAsType(source, R.id.activity_columnManage_add_LL, "field 'activity_columnManage_add_LL'", LinearLayout.class);
        target.activity_columnManage_back_iv = Utils.findRequiredViewAsType(source, R.id.activity_columnManage_back_iv, "field 'activity_columnManage_back_iv'", ImageView.class);
        target.activity_columnManage_srl = Utils.findRequiredViewAsType(source, R.id.activity_columnManage_srl, "field 'activity_columnManage_srl'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColumnManageActivity target = this.target;
        // A second unbind call throws, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulls the activity's fields, which is why the activity checks the refresh layout for
        // null before using it.
        target.activity_columnManage_rv = null;
        target.activity_columnManage_add_LL = null;
        target.activity_columnManage_back_iv = null;
        target.activity_columnManage_srl = null;
    }
}

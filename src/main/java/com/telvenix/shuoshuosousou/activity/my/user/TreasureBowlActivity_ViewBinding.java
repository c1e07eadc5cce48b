/*
 * Binds seven views of TreasureBowlActivity by id into its fields and clears them again in unbind.
 * The one-argument constructor searches the activity's whole decor view, so it has to run after
 * setContentView, and unbind may be called only once.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class TreasureBowlActivity_ViewBinding implements Unbinder {
    private TreasureBowlActivity target;

    @UiThread
    public TreasureBowlActivity_ViewBinding(TreasureBowlActivity target) {
        // Passes the window's decor view as the search root, so any id in the activity's content
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TreasureBowlActivity_ViewBinding(TreasureBowlActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type, and the error
        // names the field, so a layout change that drops or retypes one of these views fails here
        // at binding time.
        target.jubaopen_shouzhi_rl = Utils.findRequiredViewAsType(source, R.id.jubaopen_shouzhi_rl, "field 'jubaopen_shouzhi_rl'", RelativeLayout.class);
        target.jubaopen_chongzhi_rl = Utils.findRequiredViewAsType(source, R.id.jubaopen_chongzhi_rl, "field 'jubaopen_chongzhi_rl'", RelativeLayout.class);
        target.jubaopen_tixian_rl = Utils.findRequiredViewAsType(source, R.id.jubaopen_tixian_rl, "field 'jubaopen_tixian_rl'", RelativeLayout.class);
        target.Jubaopen_pay_tv = Utils.findRequiredViewAsType(source, R.id.Jubaopen_pay_tv, "field 'Jubaopen_pay_tv'", TextView.class);
        target.Jubaopen_deposit_tv = Utils.findRequiredViewAsType(source, R.id.Jubaopen_deposit_tv, "field 'Jubaopen_deposit_tv'", TextView.class);
        target.cash_tv = Utils.findRequiredViewAsType(source, R.id.cash_tv, "field 'cash_tv'", TextView.class);
        target.tv_freeze_price = Utils.findRequiredViewAsType(source, R.id.tv_freeze_price, "field 'tv_freeze_price'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TreasureBowlActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting target to null first makes a second unbind throw instead of clearing the fields
        // again.
        this.target = null;

        target.jubaopen_shouzhi_rl = null;
        target.jubaopen_chongzhi_rl = null;
        target.jubaopen_tixian_rl = null;
        target.Jubaopen_pay_tv = null;
        target.Jubaopen_deposit_tv = null;
        target.cash_tv = null;
        target.tv_freeze_price = null;
    }
}

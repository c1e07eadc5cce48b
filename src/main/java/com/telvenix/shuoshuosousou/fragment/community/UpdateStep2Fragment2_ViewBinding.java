/*
 * Assigns each view field of UpdateStep2Fragment2 from the layout by id and sends taps on the
 * area-code label to its area method; unbind undoes both. The constructor runs when
 * ButterKnife.bind is called in onCreateView, and each required lookup throws with a message
 * naming the field when the id is missing or the view has another type. Only one unbind is
 * allowed, because it clears target first.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class UpdateStep2Fragment2_ViewBinding implements Unbinder {
    private UpdateStep2Fragment2 target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View areaCodeView;

    @UiThread
    public UpdateStep2Fragment2_ViewBinding(UpdateStep2Fragment2 target, View source) {
        this.target = target;

        View view;
        target.credentialsFront_iv = Utils.findRequiredViewAsType(source, R.id.credentialsFront_iv, "field 'credentialsFront_iv'", ImageView.class);
        target.credentialsReverse_iv = Utils.findRequiredViewAsType(source, R.id.credentialsReverse_iv, "field 'credentialsReverse_iv'", ImageView.class);
        target.upgradeConfirm_ll = Utils.findRequiredViewAsType(source, R.id.upgradeConfirm_ll, "field 'upgradeConfirm_ll'", LinearLayout.class);
        target.main_sv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'main_sv'", ScrollView.class);
        target.phoneNumber_et = Utils.findRequiredViewAsType(source, R.id.phoneNumber_et, "field 'phoneNumber_et'", EditText.class);
        target.email_et = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'email_et'", EditText.class);
        target.traitBody_et = Utils.findRequiredViewAsType(source, R.id.traitBody_et, "field 'traitBody_et'", EditText.class);
        // This one view serves both a field and a click method, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tv_area_code' and method 'area'");
        target.tv_area_code = Utils.castView(view, R.id.tv_area_code, "field 'tv_area_code'", TextView.class);
        areaCodeView = view;
        // DebouncingOnClickListener drops a tap that arrives right after another, so a quick
        // double tap opens AreaCodeActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.area();
            }
        });
        target.tv_own_leader = Utils.findRequiredViewAsType(source, R.id.tv_own_leader, "field 'tv_own_leader'", TextView.class);
        target.protocol_tv = Utils.findRequiredViewAsType(source, R.id.protocol_tv, "field 'protocol_tv'", TextView.class);
        target.protocol_check = Utils.findRequiredViewAsType(source, R.id.protocol_check, "field 'protocol_check'", ImageView.class);
        target.layout_manage_type = Utils.findRequiredViewAsType(source, R.id.layout_manage_type, "field 'layout_manage_type'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateStep2Fragment2 target = this.target;
        // A null target means unbind has already run; a second call fails here instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.credentialsFront_iv = null;
        target.credentialsReverse_iv = null;
        target.upgradeConfirm_ll = null;
        target.main_sv = null;
        target.phoneNumber_et = null;
        target.email_et = null;
        target.traitBody_et = null;
        target.tv_area_code = null;
        target.tv_own_leader = null;
        target.protocol_tv = null;
        target.protocol_check = null;
        target.layout_manage_type = null;

        // Removing the listener drops the anonymous listener that references target.
        areaCodeView.setOnClickListener(null);
        areaCodeView = null;
    }
}

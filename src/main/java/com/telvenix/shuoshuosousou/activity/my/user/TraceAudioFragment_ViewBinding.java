/*
 * Finds four views of a TraceAudioFragment inside a given root view and stores them in its fields,
 * and unbind sets those fields back to null. The constructor needs the fragment's layout already
 * inflated into source, and unbind may run only once for each binding.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TraceAudioFragment_ViewBinding implements Unbinder {
    private TraceAudioFragment target;

    @UiThread
    public TraceAudioFragment_ViewBinding(TraceAudioFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the requested
        // class; the quoted text names the field in that error.
        target.activity_myTunein_rv = Utils.findRequiredViewAsType(source, R.id.activity_myTunein_rv, "field 'activity_myTunein_rv'", RecyclerView.class);
        target.activity_myTunein_back_iv = Utils.findRequiredViewAsType(source, R.id.activity_myTunein_back_iv, "field 'activity_myTunein_back_iv'", ImageView.class);
        target.activity_myTunein_filtration_tv = Utils.findRequiredViewAsType(source, R.id.activity_myTunein_filtration_tv, "field 'activity_myTunein_filtration_tv'", TextView.class);
        target.activity_myTunein_srl = Utils.findRequiredViewAsType(source, R.id.activity_myTunein_srl, "field 'activity_myTunein_srl'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TraceAudioFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Because target is cleared before the fields, any later unbind call fails the check above
        // and throws.
        this.target = null;

        target.activity_myTunein_rv = null;
        target.activity_myTunein_back_iv = null;
        target.activity_myTunein_filtration_tv = null;
        target.activity_myTunein_srl = null;
    }
}

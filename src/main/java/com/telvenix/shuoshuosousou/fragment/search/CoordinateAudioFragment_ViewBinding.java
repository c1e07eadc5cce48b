/*
 * Connects the fragment's two annotated view fields to views in the inflated layout and later
 * clears them. The constructor finds each view by id and casts it to the field's type, and unbind
 * nulls both fields exactly once.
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

public class CoordinateAudioFragment_ViewBinding implements Unbinder {
    private CoordinateAudioFragment target;

    @UiThread
    public CoordinateAudioFragment_ViewBinding(CoordinateAudioFragment target, View source) {
        this.target = target;

        // A required lookup throws when source has no view with this id or the view has a
        // different type.
        target.activity_coordinateAudio_rv = Utils.findRequiredViewAsType(source,
                R.id.activity_coordinateAudio_rv, "field 'activity_coordinateAudio_rv'", RecyclerView.class);
        target.activity_coordinateAudio_srl = Utils.findRequiredViewAsType(source,
                R.id.activity_coordinateAudio_srl, "field 'activity_coordinateAudio_srl'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoordinateAudioFragment target = this.target;
        // Clearing target first makes a second unbind call throw instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activity_coordinateAudio_rv = null;
        target.activity_coordinateAudio_srl = null;
    }
}

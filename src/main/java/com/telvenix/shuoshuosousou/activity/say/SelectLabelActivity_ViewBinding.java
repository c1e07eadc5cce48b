/*
 * Sets SelectLabelActivity's grid, text field and save layout from views found by id in a source
 * view, using the window's decor view when no source is given. No listeners are attached here.
 * unbind() nulls the three fields, and a second call throws IllegalStateException.
 */
package com.telvenix.shuoshuosousou.activity.say;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class SelectLabelActivity_ViewBinding implements Unbinder {
    private SelectLabelActivity target;

    @UiThread
    public SelectLabelActivity_ViewBinding(SelectLabelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectLabelActivity_ViewBinding(SelectLabelActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is absent or the
        // view has the wrong type.
        target.selectLabel_gv = Utils.findRequiredViewAsType(source, R.id.selectLabel_gv, "field 'selectLabel_gv'", GridView.class);
        target.selectLabel_et = Utils.findRequiredViewAsType(source, R.id.selectLabel_et, "field 'selectLabel_et'", EditText.class);
        target.rl_save = Utils.findRequiredViewAsType(source, R.id.rl_save, "field 'rl_save'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectLabelActivity target = this.target;
        // target is nulled on the first unbind, so a repeat call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectLabel_gv = null;
        target.selectLabel_et = null;
        target.rl_save = null;
    }
}

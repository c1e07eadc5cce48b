/*
 * Sets the sixteen view fields of VoiceEditActivity from views found by id in a source view; the
 * one-argument constructor searches the activity window's decor view. No click listeners are set,
 * so event handling stays in the activity. unbind() nulls all sixteen fields once, and a second
 * call throws IllegalStateException because the stored target is already null.
 */
package com.telvenix.shuoshuosousou.activity.say;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class VoiceEditActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; nulled by unbind, and that null is what later calls check.
     */
    private VoiceEditActivity target;

    @UiThread
    public VoiceEditActivity_ViewBinding(VoiceEditActivity target) {
        // Uses the whole window's view tree, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VoiceEditActivity_ViewBinding(VoiceEditActivity target, View source) {
        this.target = target;

        // Every lookup below throws IllegalStateException naming the field if the layout lacks the
        // id or the view is not of the declared class, so layout and field types must change
        // together.
        target.newVoice_check_LL = Utils.findRequiredViewAsType(source, R.id.newVoice_check_LL, "field 'newVoice_check_LL'", LinearLayout.class);
        target.setting_signature_rl = Utils.findRequiredViewAsType(source, R.id.setting_signature_rl, "field 'setting_signature_rl'", RelativeLayout.class);
        target.newVoice_label_rl = Utils.findRequiredViewAsType(source, R.id.newVoice_label_rl, "field 'newVoice_label_rl'", RelativeLayout.class);
        target.login_ll = Utils.findRequiredViewAsType(source, R.id.login_ll, "field 'login_ll'", LinearLayout.class);
        target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
        // The money input is bound as an EditText, so the layout view with this id must be one.
        target.ed_money = Utils.findRequiredViewAsType(source, R.id.ed_money, "field 'ed_money'", EditText.class);
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
        target.select_coordinate_rl = Utils.findRequiredViewAsType(source, R.id.select_coordinate_rl, "field 'select_coordinate_rl'", RelativeLayout.class);
        target.newVoice_main_ll = Utils.findRequiredViewAsType(source, R.id.newVoice_main_ll, "field 'newVoice_main_ll'", LinearLayout.class);
        target.notifierCount_tv = Utils.findRequiredViewAsType(source, R.id.notifierCount_tv, "field 'notifierCount_tv'", TextView.class);
        target.coordinate_tv = Utils.findRequiredViewAsType(source, R.id.coordinate_tv, "field 'coordinate_tv'", TextView.class);
        target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
        target.save_tv = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'save_tv'", TextView.class);
        // The progress bar is bound like the other views; nothing here shows or hides it.
        target.loading_pb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'loading_pb'", ProgressBar.class);
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceEditActivity target = this.target;
        // A repeated unbind fails here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding views of a layout that is no longer
        // in use; the order of clearing does not matter.
        target.newVoice_check_LL = null;
        target.setting_signature_rl = null;
        target.newVoice_label_rl = null;
        target.login_ll = null;
        target.et_title = null;
        target.ed_money = null;
        target.iv_cover = null;
        target.tv_tag = null;
        target.select_coordinate_rl = null;
        target.newVoice_main_ll = null;
        target.notifierCount_tv = null;
        target.coordinate_tv = null;
        target.back_iv = null;
        target.save_tv = null;
        target.loading_pb = null;
        target.title_tv = null;
    }
}

/*
 * Fills PublishVideoActivity's view fields from views found by id in a source view, and sends
 * clicks on the rl_marker layout to the activity's onClicked method through a debouncing listener.
 * The one-argument constructor uses the activity window's decor view as the source, so it must run
 * after the layout has been set. The binding can be undone only once: unbind() clears every field
 * and the click listener, and a second call throws IllegalStateException.
 */
package com.telvenix.shuoshuosousou.activity.say;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.widget.MyVideoPlayer;

public class PublishVideoActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it to null, and that null also marks the
     * binding as cleared.
     */
    private PublishVideoActivity target;

    /**
     * Kept only so unbind can remove the click listener from the marker layout later.
     */
    private View rlMarkerView;

    @UiThread
    public PublishVideoActivity_ViewBinding(PublishVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishVideoActivity_ViewBinding(final PublishVideoActivity target, View source) {
        this.target = target;

        target.activity_publishVideo_rv = Utils.findRequiredViewAsType(source, R.id.activity_publishVideo_rv, "field 'activity_publishVideo_rv'", RecyclerView.class);
        target.back_tv = Utils.findRequiredViewAsType(source, R.id.back_tv, "field 'back_tv'", TextView.class);
        target.activity_publishVideo_complete_tv = Utils.findRequiredViewAsType(source, R.id.activity_publishVideo_complete_tv, "field 'activity_publishVideo_complete_tv'", TextView.class);
        target.activity_publishVideo_title_tv = Utils.findRequiredViewAsType(source, R.id.activity_publishVideo_title_tv, "field 'activity_publishVideo_title_tv'", EditText.class);
        // Looked up as a plain View first so the same instance can be cast into the field and also
        // given the click listener; a missing id throws IllegalStateException.
        View view = Utils.findRequiredView(source, R.id.rl_marker, "field 'rl_marker' and method 'onClicked'");
        target.rl_marker = Utils.castView(view, R.id.rl_marker, "field 'rl_marker'", RelativeLayout.class);
        rlMarkerView = view;
        // The debouncing listener ignores clicks that arrive before the main thread re-enables it,
        // so a quick double tap reaches onClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicked(clickedView);
            }
        });
        target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
        target.tv_marker = Utils.findRequiredViewAsType(source, R.id.tv_marker, "field 'tv_marker'", TextView.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", MyVideoPlayer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishVideoActivity target = this.target;
        // A second unbind finds target already null and fails here instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activity_publishVideo_rv = null;
        target.back_tv = null;
        target.activity_publishVideo_complete_tv = null;
        target.activity_publishVideo_title_tv = null;
        target.rl_marker = null;
        target.iv_delete = null;
        target.tv_marker = null;
        target.videoPlayer = null;

        // The anonymous listener holds the activity, so removing it stops the view from keeping
        // the activity reachable.
        rlMarkerView.setOnClickListener(null);
        rlMarkerView = null;
    }
}

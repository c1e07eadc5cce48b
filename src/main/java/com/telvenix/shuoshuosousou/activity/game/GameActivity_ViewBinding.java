/*
 * Binds GameActivity's rcv_game field to the RecyclerView with that id, looked up from the
 * window's decor view or a given root, and sets the field back to null on unbind. A second unbind
 * throws.
 */
package com.telvenix.shuoshuosousou.activity.game;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class GameActivity_ViewBinding implements Unbinder {
    private GameActivity target;

    @UiThread
    public GameActivity_ViewBinding(GameActivity target) {
        // With no root given, the lookup starts at the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GameActivity_ViewBinding(GameActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView.
        target.rcv_game = Utils.findRequiredViewAsType(source, R.id.rcv_game, "field 'rcv_game'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GameActivity target = this.target;
        // target is cleared on the first unbind, so a second call fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcv_game = null;
    }
}

/*
 * Binds GameWebActivity's gameWebView_wv field to the WebView with that id, looked up from the
 * window's decor view or a given root, and sets the field back to null on unbind. A second unbind
 * throws.
 */
package com.telvenix.shuoshuosousou.activity.game;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class GameWebActivity_ViewBinding implements Unbinder {
    private GameWebActivity target;

    @UiThread
    public GameWebActivity_ViewBinding(GameWebActivity target) {
        // With no root given, the lookup starts at the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GameWebActivity_ViewBinding(GameWebActivity target, View source) {
        this.target = target;

        // This throws if the id is missing or the view found is not a WebView.
        target.gameWebView_wv = Utils.findRequiredViewAsType(source, R.id.gameWebView_wv, "field 'gameWebView_wv'", WebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GameWebActivity target = this.target;
        // Once target is cleared, calling unbind again fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gameWebView_wv = null;
    }
}

/*
 * Binds six views of a LivePlayActivity by id: three tappable views whose clicks all go to
 * onViewClicked, an input field and a list that are only stored, and a barrage list whose item
 * taps go to onItemClick. Each view that gets a listener is also kept in its own field, so unbind
 * can detach it after clearing the activity's fields. A second unbind throws.
 */
package com.telvenix.shuoshuosousou.activity.play;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class LivePlayActivity_ViewBinding implements Unbinder {
  private LivePlayActivity target;

  private View view7f0902a1;

  private View view7f090275;

  private View view7f0905c3;

  private View view7f090345;

  @UiThread
  public LivePlayActivity_ViewBinding(LivePlayActivity target) {
    // Uses the window's decor view as the root, so the content view must be set first; a missing
    // id makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LivePlayActivity_ViewBinding(final LivePlayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_live_play_back, "field 'mIvLivePlayBack' and method 'onViewClicked'");
    target.mIvLivePlayBack = Utils.castView(view, R.id.iv_live_play_back, "field 'mIvLivePlayBack'", ImageView.class);
    view7f0902a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One handler serves three views, so it receives the clicked view to tell them apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_cart, "field 'ivAddCart' and method 'onViewClicked'");
    target.ivAddCart = Utils.castView(view, R.id.iv_add_cart, "field 'ivAddCart'", ImageView.class);
    view7f090275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_live_play_send, "field 'mTv_live_play_send' and method 'onViewClicked'");
    target.mTv_live_play_send = Utils.castView(view, R.id.tv_live_play_send, "field 'mTv_live_play_send'", TextView.class);
    view7f0905c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The input field and the list get no listener here, so unbind only clears their fields.
    target.mEt_live_play_commit = Utils.findRequiredViewAsType(source, R.id.et_live_play_commit, "field 'mEt_live_play_commit'", EditText.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    // Looked up as a plain view first, then cast to ListView for the field.
    view = Utils.findRequiredView(source, R.id.lv_live_play_barrage, "field 'mLvLivePlayBarrage' and method 'onItemClick'");
    target.mLvLivePlayBarrage = Utils.castView(view, R.id.lv_live_play_barrage, "field 'mLvLivePlayBarrage'", ListView.class);
    view7f090345 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position reaches the activity; the row view and its id are dropped.
        target.onItemClick(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLivePlayBack = null;
    target.ivAddCart = null;
    target.mTv_live_play_send = null;
    target.mEt_live_play_commit = null;
    target.mRvList = null;
    target.mLvLivePlayBarrage = null;

    view7f0902a1.setOnClickListener(null);
    view7f0902a1 = null;
    view7f090275.setOnClickListener(null);
    view7f090275 = null;
    view7f0905c3.setOnClickListener(null);
    view7f0905c3 = null;
    ((AdapterView<?>) view7f090345).setOnItemClickListener(null);
    view7f090345 = null;
  }
}

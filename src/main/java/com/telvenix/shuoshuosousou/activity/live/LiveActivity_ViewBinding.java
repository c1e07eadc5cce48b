/*
 * Connects LiveActivity's barrage ListView to its field and routes list item clicks to onItemClick
 * with the clicked position. The one-argument constructor searches the window's decor view. unbind
 * clears the field and the listener, and throws if it is called a second time.
 */
package com.telvenix.shuoshuosousou.activity.live;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class LiveActivity_ViewBinding implements Unbinder {
  private LiveActivity target;

  /**
   * Kept so that unbind can remove the item click listener from the same view.
   */
  private View view7f090345;

  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveActivity_ViewBinding(final LiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks this id, and names the field and the method in
    // its message.
    view = Utils.findRequiredView(source, R.id.lv_live_play_barrage, "field 'mLvLivePlayBarrage' and method 'onItemClick'");
    target.mLvLivePlayBarrage = Utils.castView(view, R.id.lv_live_play_barrage, "field 'mLvLivePlayBarrage'", ListView.class);
    view7f090345 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(position);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvLivePlayBarrage = null;

    ((AdapterView<?>) view7f090345).setOnItemClickListener(null);
    view7f090345 = null;
  }
}

/*
 * Connects MapLocationActivity's map view and its btn_go_there click to the layout. The debouncing
 * listener calls target.click, and unbind clears both the field and the listener, throwing on a
 * second call.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.telvenix.shuoshuosousou.R;

public class MapLocationActivity_ViewBinding implements Unbinder {
  private MapLocationActivity target;

  private View view7f0900f6;

  @UiThread
  public MapLocationActivity_ViewBinding(MapLocationActivity target) {
    // Searches the whole decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapLocationActivity_ViewBinding(final MapLocationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if map_view is missing or is not a MapView.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.btn_go_there, "method 'click'");
    view7f0900f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;

    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
  }
}

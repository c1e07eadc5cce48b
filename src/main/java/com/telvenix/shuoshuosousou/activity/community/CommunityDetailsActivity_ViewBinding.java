/*
 * Binds CommunityDetailsActivity's views and clicks with ButterKnife. The constructor finds each
 * required view in the given root, stores it in the activity's field, and sends clicks on four of
 * these views to the activity's click(View) method. Those four views are also kept in this object
 * so unbind() can detach their listeners later. unbind() clears the activity's view fields and
 * those listeners, and it can run only once per binding.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telvenix.shuoshuosousou.R;

public class CommunityDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, and a second unbind() call is caught by
   * that null.
   */
  private CommunityDetailsActivity target;

  /**
   * These four fields hold the views that get click listeners: ll_community_manager here, then
   * tv_phone, iv_edit and tv_name. They are kept only so unbind() can remove the listeners, since
   * ll_community_manager has no matching field in the activity.
   */
  private View view7f090105;

  private View view7f0901e6;

  private View view7f09021d;

  private View view7f09024d;

  /**
   * Searches the activity window's decor view, so the activity's content view must already be set
   * when this runs.
   */
  @UiThread
  public CommunityDetailsActivity_ViewBinding(CommunityDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, quoting the field or method string, if the id is
   * missing from source or the view is not of the requested class.
   */
  @UiThread
  public CommunityDetailsActivity_ViewBinding(final CommunityDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'tlTitle'", TabLayout.class);
    // A view that is both a field and a click target is found once, cast into the field, kept for
    // unbind(), and then given its listener.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'click'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    view7f09024d = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs its posted re-enable. Every handler here calls the same target.click, which must tell
    // the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'click'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view7f0901e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvCommunityManager = Utils.findRequiredViewAsType(source, R.id.tv_community_manager, "field 'tvCommunityManager'", TextView.class);
    target.tvEmotion = Utils.findRequiredViewAsType(source, R.id.tv_emotion, "field 'tvEmotion'", TextView.class);
    target.tvManageType = Utils.findRequiredViewAsType(source, R.id.tv_manage_type, "field 'tvManageType'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.ivOpen = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'click'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    view7f09021d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.layoutCommunityManager = Utils.findRequiredViewAsType(source, R.id.layout_community_manager, "field 'layoutCommunityManager'", LinearLayout.class);
    target.rvCommunityManager = Utils.findRequiredViewAsType(source, R.id.rv_community_manager, "field 'rvCommunityManager'", RecyclerView.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager2.class);
    target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    // ll_community_manager is bound only for its click; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.ll_community_manager, "method 'click'");
    view7f090105 = view;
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
    CommunityDetailsActivity target = this.target;
    // A second unbind() fails here instead of calling setOnClickListener on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvCommunityManager = null;
    target.tvEmotion = null;
    target.tvManageType = null;
    target.ivImage = null;
    target.ivOpen = null;
    target.ivEdit = null;
    target.layoutCommunityManager = null;
    target.rvCommunityManager = null;
    target.vpContainer = null;
    target.app_bar = null;

    // Removing the listeners drops the anonymous listeners' references to the activity from views
    // that may outlive this binding.
    view7f09024d.setOnClickListener(null);
    view7f09024d = null;
    view7f0901e6.setOnClickListener(null);
    view7f0901e6 = null;
    view7f09021d.setOnClickListener(null);
    view7f09021d = null;
    view7f090105.setOnClickListener(null);
    view7f090105 = null;
  }
}

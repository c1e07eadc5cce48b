/*
 * Connects MineActivity's annotated fields and click methods to views found under a root view, and
 * later undoes that connection. The one-argument constructor uses the window's decor view as that
 * root. Each view that gets a listener is also kept in its own field here. That lets unbind remove
 * the listener, which forwards to onClick, back or dataClick. unbind clears the activity's view
 * fields and these listeners, and it may run only once.
 */
package com.telvenix.shuoshuosousou.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class MineActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind. The null value then marks the bindings as cleared.
   */
  private MineActivity target;

  /**
   * This field and the similar ones below hold the views that were given listeners, named as they
   * stand. unbind needs them to detach those listeners.
   */
  private View view2131296963;

  private View view2131297831;

  private View view2131297696;

  private View view2131297644;

  private View view2131297666;

  private View view2131296889;

  private View view2131296748;

  private View view2131297026;

  private View view2131297018;

  private View view2131297029;

  private View view2131297017;

  @UiThread
  public MineActivity_ViewBinding(MineActivity target) {
    // Uses the whole window as the search root, so views anywhere in the activity's layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is missing from the layout, and the quoted text names the field
    // and method in the error message. castView then checks the type before assigning the field.
    view = Utils.findRequiredView(source, R.id.iv_userhead, "field 'iv_userhead' and method 'onClick'");
    target.iv_userhead = Utils.castView(view, R.id.iv_userhead, "field 'iv_userhead'", ImageView.class);
    view2131296963 = view;
    // The listener forwards to the activity's onClick, which tells the header targets apart by the
    // clicked view's id. Rapid repeat clicks are filtered out before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is only assigned to a field and gets no listener, so findRequiredViewAsType does
    // the lookup and the cast in one step.
    target.manageType_iv = Utils.findRequiredViewAsType(source, R.id.manageType_iv, "field 'manageType_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'tv_username' and method 'onClick'");
    target.tv_username = Utils.castView(view, R.id.tv_username, "field 'tv_username'", TextView.class);
    view2131297831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans, "field 'tv_fans' and method 'onClick'");
    target.tv_fans = Utils.castView(view, R.id.tv_fans, "field 'tv_fans'", TextView.class);
    view2131297696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'tv_attention' and method 'onClick'");
    target.tv_attention = Utils.castView(view, R.id.tv_attention, "field 'tv_attention'", TextView.class);
    view2131297644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_gold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tv_gold'", TextView.class);
    target.tv_allcoin = Utils.findRequiredViewAsType(source, R.id.tv_allcoin, "field 'tv_allcoin'", TextView.class);
    target.tv_node = Utils.findRequiredViewAsType(source, R.id.tv_node, "field 'tv_node'", TextView.class);
    target.tv_adv = Utils.findRequiredViewAsType(source, R.id.tv_adv, "field 'tv_adv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_community, "field 'tvCommunity' and method 'onClick'");
    target.tvCommunity = Utils.castView(view, R.id.tv_community, "field 'tvCommunity'", TextView.class);
    view2131297666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // The back arrow has no field in the activity; it is bound only to forward clicks to back().
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131296889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // frame_into has no field either. It shares onClick with the avatar, so both open the same
    // profile-data screen.
    view = Utils.findRequiredView(source, R.id.frame_into, "method 'onClick'");
    view2131296748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four currency rows all forward to dataClick, which picks the action from the row's id.
    view = Utils.findRequiredView(source, R.id.linear_gold, "method 'dataClick'");
    view2131297026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dataClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_allcoin, "method 'dataClick'");
    view2131297018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dataClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_node, "method 'dataClick'");
    view2131297029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dataClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_adv, "method 'dataClick'");
    view2131297017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dataClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineActivity target = this.target;
    // A second call to unbind fails here instead of trying to clear views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.iv_userhead = null;
    target.manageType_iv = null;
    target.tv_username = null;
    target.tv_fans = null;
    target.tv_attention = null;
    target.tv_gold = null;
    target.tv_allcoin = null;
    target.tv_node = null;
    target.tv_adv = null;
    target.tvCommunity = null;
    target.recyclerview = null;

    // Removing each listener drops the anonymous classes, which hold a reference to the activity.
    view2131296963.setOnClickListener(null);
    view2131296963 = null;
    view2131297831.setOnClickListener(null);
    view2131297831 = null;
    view2131297696.setOnClickListener(null);
    view2131297696 = null;
    view2131297644.setOnClickListener(null);
    view2131297644 = null;
    view2131297666.setOnClickListener(null);
    view2131297666 = null;
    view2131296889.setOnClickListener(null);
    view2131296889 = null;
    view2131296748.setOnClickListener(null);
    view2131296748 = null;
    view2131297026.setOnClickListener(null);
    view2131297026 = null;
    view2131297018.setOnClickListener(null);
    view2131297018 = null;
    view2131297029.setOnClickListener(null);
    view2131297029 = null;
    view2131297017.setOnClickListener(null);
    view2131297017 = null;
  }
}

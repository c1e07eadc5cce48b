/*
 * Fills the view fields of MainSearchFragment from a root view, with one lookup per id, and clears
 * the same fields in unbind. The constructor sets eleven fields, and unbind nulls all eleven and
 * refuses to run twice.
 */
package com.telvenix.shuoshuosousou.fragment.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.widget.MyVideoPlayer;

public class MainSearchFragment_ViewBinding implements Unbinder {
  private MainSearchFragment target;

  @UiThread
  public MainSearchFragment_ViewBinding(MainSearchFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another class, so the layout must
    // contain all eleven ids with these types; the quoted text names the field in that error.
    target.zbd_bt = Utils.findRequiredViewAsType(source, R.id.zbd_bt, "field 'zbd_bt'", Button.class);
    // Field and id names differ here: bt_live fills mBtLive and bt_live_push fills mBtLivePush,
    // and the error text uses the field name.
    target.mBtLive = Utils.findRequiredViewAsType(source, R.id.bt_live, "field 'mBtLive'", Button.class);
    target.mBtLivePush = Utils.findRequiredViewAsType(source, R.id.bt_live_push, "field 'mBtLivePush'", Button.class);
    target.my_iv = Utils.findRequiredViewAsType(source, R.id.my_iv, "field 'my_iv'", ImageView.class);
    target.discovery_iv = Utils.findRequiredViewAsType(source, R.id.discovery_iv, "field 'discovery_iv'", ImageView.class);
    target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", RoundedImageView.class);
    target.main_rl = Utils.findRequiredViewAsType(source, R.id.main_rl, "field 'main_rl'", RelativeLayout.class);
    // The view with this id must be a MyVideoPlayer, not just any view.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", MyVideoPlayer.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.tv_into = Utils.findRequiredViewAsType(source, R.id.tv_into, "field 'tv_into'", TextView.class);
    target.linear_video = Utils.findRequiredViewAsType(source, R.id.linear_video, "field 'linear_video'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainSearchFragment target = this.target;
    // A cleared binding has a null target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zbd_bt = null;
    target.mBtLive = null;
    target.mBtLivePush = null;
    target.my_iv = null;
    target.discovery_iv = null;
    target.iv_location = null;
    target.main_rl = null;
    target.videoPlayer = null;
    target.iv_delete = null;
    target.tv_into = null;
    target.linear_video = null;
  }
}

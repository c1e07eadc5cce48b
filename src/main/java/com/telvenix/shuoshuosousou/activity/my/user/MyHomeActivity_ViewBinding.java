/*
 * Binds the views of a MyHomeActivity layout to that activity's fields and sends clicks on two of
 * them to its onClicked method. The constructor finds each view by id under a root view, casts it
 * to the field's type, and keeps the two clickable views so their listeners can be removed later.
 * unbind reverses this by nulling every field and detaching both listeners. It may run only once,
 * because it clears target first and throws if target is already null.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.kd.easybarrage.BarrageView;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.widget.WhewView;

public class MyHomeActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views; unbind sets it to null, which is how a second unbind call
     * is detected.
     */
    private MyHomeActivity target;

    /**
     * Kept only so unbind can remove the click listener set on this view; tvHasCommunityView below
     * is kept for the same reason.
     */
    private View activityMyHomeIvView;
    private View tvHasCommunityView;

    @UiThread
    public MyHomeActivity_ViewBinding(MyHomeActivity target) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // window; the activity's content view must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyHomeActivity_ViewBinding(final MyHomeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not found under source; the quoted text names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.activity_myHome_iv, "field 'activity_myHome_iv' and method 'onClicked'");
        target.activity_myHome_iv = Utils.castView(view, R.id.activity_myHome_iv, "field 'activity_myHome_iv'", ImageView.class);
        activityMyHomeIvView = view;
        // The debouncing listener keeps one burst of rapid taps from calling onClicked repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicked(clickedView);
            }
        });
        // Lookup and cast in one call; a missing id, or a view of another class under the id,
        // fails with the quoted field name.
        target.activity_myHome_Attention_tv = Utils.findRequiredViewAsType(source, R.id.activity_myHome_Attention_tv, "field 'activity_myHome_Attention_tv'", TextView.class);
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.title_tv1 = Utils.findRequiredViewAsType(source, R.id.title_tv1, "field 'title_tv1'", TextView.class);
        target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
        target.back_iv1 = Utils.findRequiredViewAsType(source, R.id.back_iv1, "field 'back_iv1'", ImageView.class);
        target.manageType_iv = Utils.findRequiredViewAsType(source, R.id.manageType_iv, "field 'manageType_iv'", ImageView.class);
        target.mBarrages = Utils.findRequiredViewAsType(source, R.id.barrageView, "field 'mBarrages'", BarrageView.class);
        target.merchant_my_home_vp = Utils.findRequiredViewAsType(source, R.id.merchant_my_home_vp, "field 'merchant_my_home_vp'", ViewPager.class);
        target.merchant_my_home_tl = Utils.findRequiredViewAsType(source, R.id.merchant_my_home_tl, "field 'merchant_my_home_tl'", TabLayout.class);
        target.whewview = Utils.findRequiredViewAsType(source, R.id.whewview, "field 'whewview'", WhewView.class);
        target.tv_fans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tv_fans'", TextView.class);
        target.tv_attention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tv_attention'", TextView.class);
        target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
        target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
        target.tv_sing = Utils.findRequiredViewAsType(source, R.id.tv_sing, "field 'tv_sing'", TextView.class);
        target.relative_top = Utils.findRequiredViewAsType(source, R.id.relative_top, "field 'relative_top'", RelativeLayout.class);
        target.iv_home_bg = Utils.findRequiredViewAsType(source, R.id.iv_home_bg, "field 'iv_home_bg'", ImageView.class);
        // Wired like activity_myHome_iv; both views share onClicked, which gets the clicked view
        // and so can tell them apart by id.
        view = Utils.findRequiredView(source, R.id.tv_has_community, "field 'tvHasCommunity' and method 'onClicked'");
        target.tvHasCommunity = Utils.castView(view, R.id.tv_has_community, "field 'tvHasCommunity'", TextView.class);
        tvHasCommunityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicked(clickedView);
            }
        });
        target.layoutPrivate = Utils.findRequiredViewAsType(source, R.id.layout_private, "field 'layoutPrivate'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyHomeActivity target = this.target;
        // target is read and cleared before the fields are nulled, so a repeated call fails here
        // instead of nulling fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activity_myHome_iv = null;
        target.activity_myHome_Attention_tv = null;
        target.title_tv = null;
        target.title_tv1 = null;
        target.back_iv = null;
        target.back_iv1 = null;
        target.manageType_iv = null;
        target.mBarrages = null;
        target.merchant_my_home_vp = null;
        target.merchant_my_home_tl = null;
        target.whewview = null;
        target.tv_fans = null;
        target.tv_attention = null;
        target.tv_sex = null;
        target.tv_age = null;
        target.tv_address = null;
        target.tv_sing = null;
        target.relative_top = null;
        target.iv_home_bg = null;
        target.tvHasCommunity = null;
        target.layoutPrivate = null;

        // The anonymous listeners capture the activity, so removing them stops both views from
        // holding a reference to it.
        activityMyHomeIvView.setOnClickListener(null);
        activityMyHomeIvView = null;
        tvHasCommunityView.setOnClickListener(null);
        tvHasCommunityView = null;
    }
}

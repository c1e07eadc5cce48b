/*
 * Binds the fragment's join text view by id and routes its debounced clicks to click(); unbind
 * clears the field and listener, and a second unbind throws.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class CommunityChatRoomFragment_ViewBinding implements Unbinder {
	private CommunityChatRoomFragment target;

	private View tvJoinView;

	@UiThread
	public CommunityChatRoomFragment_ViewBinding(final CommunityChatRoomFragment target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails at bind time if the layout lacks tv_join, so layout and field
		// must stay in step.
		view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'click'");
		target.tvJoin = Utils.castView(view, R.id.tv_join, "field 'tvJoin'", TextView.class);
		tvJoinView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		CommunityChatRoomFragment target = this.target;
		// A null target means unbind already ran, so a repeated unbind fails loudly.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvJoin = null;

		tvJoinView.setOnClickListener(null);
		tvJoinView = null;
	}
}

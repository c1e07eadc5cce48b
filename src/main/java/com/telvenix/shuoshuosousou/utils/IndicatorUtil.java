/*
 * Posts a task to the TabLayout so that it runs after layout, then walks the tab strip. For each
 * tab view it finds the first TextView depth-first. It then fixes the tab to that text's width,
 * with equal side margins and no weight, so the indicator under each tab matches its text.
 */
package com.telvenix.shuoshuosousou.utils;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * Makes a TabLayout's indicator as wide as each tab's text: every tab view shrinks to its text
 * width and gets the given margin (dp) on both sides.
 */
public class IndicatorUtil {

    public static void reflex(final TabLayout tabLayout, final float marginDp) {
        tabLayout.post(() -> {
            // Without a LinearLayout as first child there is no tab strip to resize, so nothing
            // changes.
            if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof LinearLayout)) {
                return;
            }
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            // Converts dp to px with rounding by the system density: 8 dp at density 3 gives (int)
            // 24.5 = 24.
            int margin = (int) (marginDp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                TextView textView = findTextView(tabView);
                if (textView == null) {
                    continue;
                }
                tabView.setPadding(0, 0, 0, 0);
                int width = textView.getWidth();
                // A text not laid out yet has width 0; measure(0, 0) passes UNSPECIFIED specs and
                // so yields its natural width.
                if (width == 0) {
                    textView.measure(0, 0);
                    width = textView.getMeasuredWidth();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.width = width;
                // Weight 0 keeps the LinearLayout from stretching the tab past the fixed width.
                params.weight = 0;
                params.leftMargin = margin;
                params.rightMargin = margin;
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        });
    }

    /**
     * Depth-first search for the first TextView; returns null when the subtree has none.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

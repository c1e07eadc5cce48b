/*
 * Adds a global layout listener to the first child of the activity's content frame. On each layout
 * it compares the bottom of the visible window frame with the last value. When that value changes,
 * it sets the child's height to the visible bottom or back to MATCH_PARENT. The instance stays
 * reachable only through that listener.
 */
package com.telvenix.shuoshuosousou.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps the input of a full-screen (immersive) activity above the soft keyboard: when the visible
 * part of the window shrinks, the content view is shortened to it, and restored when the keyboard
 * hides.
 */
public class SoftHideKeyBoardUtil {

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // With no content child no listener is added, and the call has no effect.
        mChildOfContent = content.getChildAt(0);
        frameLayoutParams = mChildOfContent == null ? null : (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        if (mChildOfContent != null) {
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        }
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // The early return keeps the requestLayout below from resizing again on the layout that it
        // causes.
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        // A shrink of more than a quarter of the root height counts as the keyboard: root 2000
        // with visible bottom 1200 gives 800 > 500, so the height becomes 1200.
        if (heightDifference > usableHeightSansKeyboard / 4) {
            // 键盘弹出
            frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
        } else {
            frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom edge is used rather than the height, so an offset at the top does not change
        // the value.
        return r.bottom;
    }
}

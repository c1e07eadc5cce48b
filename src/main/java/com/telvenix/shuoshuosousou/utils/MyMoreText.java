package com.telvenix.shuoshuosousou.utils;

import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Folds a text to a number of lines, with an arrow that unfolds and folds it again.
 */
public class MyMoreText {

    private static MyMoreText instance;

    public static MyMoreText getInstance() {
        if (instance == null) {
            instance = new MyMoreText();
        }
        return instance;
    }

    /**
     * Shows content in textView. When it needs more than maxLines lines, it is cut to maxLines with
     * "…" and the arrow is shown; tapping the arrow (or the text) unfolds or folds it, and the
     * arrow turns over. Otherwise the arrow is hidden.
     */
    public void getLastIndexForLimit(final TextView textView, final int maxLines, String content, final ImageView arrow) {
        textView.setText(content);
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setEllipsize(null);
        arrow.setVisibility(View.GONE);
        arrow.setRotation(0);
        textView.post(() -> {
            Layout layout = textView.getLayout();
            int lines = layout != null ? layout.getLineCount() : textView.getLineCount();
            if (lines <= maxLines) {
                return;
            }
            fold(textView, maxLines, arrow);
            arrow.setVisibility(View.VISIBLE);
            View.OnClickListener toggle = v -> {
                if (textView.getMaxLines() == maxLines) {
                    textView.setMaxLines(Integer.MAX_VALUE);
                    textView.setEllipsize(null);
                    arrow.setRotation(180);
                } else {
                    fold(textView, maxLines, arrow);
                }
            };
            arrow.setOnClickListener(toggle);
            textView.setOnClickListener(toggle);
        });
    }

    private static void fold(TextView textView, int maxLines, ImageView arrow) {
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        arrow.setRotation(0);
    }
}

/*
 * Folds a list row's text to MAX_LINES lines. setContent shows the plain text first and then,
 * after a post, reads the finished Layout. When there are more lines than that, it cuts the last
 * kept line so that "…" and the tip string fit after it. The tip is a ClickableSpan that calls the
 * listener, and LinkMovementMethod passes taps on to that span.
 */
package com.telvenix.shuoshuosousou.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.telvenix.shuoshuosousou.R;

/**
 * Text of a list row folded to MAX_LINES lines. Longer text ends in "…全文", and tapping "全文"
 * calls the listener given with the content (the row opens the full post).
 */
public class FoldTextView extends AppCompatTextView {

    private static final int MAX_LINES = 3;

    public interface OnTipClickListener {
        void onTipClick();
    }

    public FoldTextView(Context context) {
        super(context);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContent(final String content, final OnTipClickListener listener) {
        final String text = content == null ? "" : content;
        // Clears any link handling left from earlier content, so short text that gets no tip shows
        // plainly.
        setMovementMethod(null);
        setText(text);
        // The Layout exists only after the view has been laid out, so the fold waits for a posted
        // run.
        post(() -> {
            // setContent may have been called again before this ran, for example on a reused row.
            // Mismatched text marks this run as stale.
            if (!text.equals(getText().toString())) {
                return;
            }
            Layout layout = getLayout();
            if (layout == null || layout.getLineCount() <= MAX_LINES) {
                return;
            }
            String tip = getContext().getString(R.string.fold_full_text);
            String ellipsis = "…";
            // Character offset where the last kept line ends, which is the third line for
            // MAX_LINES = 3.
            int end = layout.getLineEnd(MAX_LINES - 1);
            // Width that is left on that line once the ellipsis and the tip are drawn.
            float available = layout.getWidth() - getPaint().measureText(ellipsis + tip);
            int lineStart = layout.getLineStart(MAX_LINES - 1);
            // Drops characters until the rest of the line fits. With a 300 px layout and a 60 px
            // tip, available is 240, so a 270 px line loses characters until it measures at most
            // 240. The loop never goes back past the start of the line.
            while (end > lineStart && getPaint().measureText(text, lineStart, end) > available) {
                end--;
            }
            // Trailing newlines are removed so the ellipsis stays on the kept line and does not
            // start a new one.
            String shown = text.substring(0, end).replaceAll("\n+$", "");
            SpannableStringBuilder builder = new SpannableStringBuilder(shown).append(ellipsis);
            int tipStart = builder.length();
            builder.append(tip);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onTipClick();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#FF8C00"));
                    ds.setUnderlineText(false);
                }
            }, tipStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(builder);
            // A ClickableSpan gets taps only with LinkMovementMethod set.
            setMovementMethod(LinkMovementMethod.getInstance());
        });
    }
}

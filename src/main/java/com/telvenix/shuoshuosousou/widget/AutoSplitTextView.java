/*
 * Re-breaks the text itself before each measure so that lines end at the last character that fits,
 * instead of leaving word breaking to the TextView. onMeasure works out the width left after the
 * compound padding, and autoSplitText rebuilds each source line character by character, putting a
 * '\n' wherever the next character would overflow. The split text replaces the original through
 * setText.
 */
package com.telvenix.shuoshuosousou.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that breaks lines at the last character that fits instead of at word boundaries, so
 * mixed Chinese and Latin text fills each line to the edge.
 */
public class AutoSplitTextView extends AppCompatTextView {

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width gives no limit to break against, so the text is then measured as it
        // is.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int available = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            CharSequence text = getText();
            if (available > 0 && text != null && text.length() > 0) {
                String raw = text.toString();
                String split = autoSplitText(raw, available);
                // setText runs only when a break was added, so measuring text that is already
                // split changes nothing.
                if (!split.equals(raw)) {
                    setText(split);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private String autoSplitText(String rawText, float available) {
        Paint paint = getPaint();
        // Carriage returns are dropped, and the limit -1 keeps trailing empty lines, so "a\n\n"
        // gives ["a", "", ""] and both of its newlines are put back.
        String[] lines = rawText.replaceAll("\r", "").split("\n", -1);
        StringBuilder sb = new StringBuilder();
        for (int l = 0; l < lines.length; l++) {
            String line = lines[l];
            if (paint.measureText(line) <= available) {
                sb.append(line);
            } else {
                float lineWidth = 0;
                for (int i = 0; i < line.length(); ) {
                    // Steps by code point so that a surrogate pair such as an emoji is never cut
                    // in half.
                    int n = Character.charCount(line.codePointAt(i));
                    String ch = line.substring(i, i + n);
                    i += n;
                    float w = paint.measureText(ch);
                    // Breaks before a character that would overflow. With 100 px available and 30
                    // px characters, "ABCD" becomes "ABC\nD". The lineWidth > 0 check puts a
                    // character wider than the whole line on a line of its own, with no empty line
                    // before it.
                    if (lineWidth + w > available && lineWidth > 0) {
                        sb.append('\n');
                        lineWidth = 0;
                    }
                    sb.append(ch);
                    lineWidth += w;
                }
            }
            // Puts back the newline between source lines, but none after the last one.
            if (l < lines.length - 1) {
                sb.append('\n');
            }
        }
        return sb.toString();
    }
}

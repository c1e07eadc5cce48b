/*
 * Adapts TextWatcher so a subclass implements one method that receives the whole current text on
 * each change. The before and after callbacks do nothing.
 */
package com.telvenix.shuoshuosousou.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that only reports the whole new text, on each change.
 */
public abstract class OnTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s already holds the full text after the edit, so start, before and count are dropped.
        onTextChanged(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public abstract void onTextChanged(String text);
}

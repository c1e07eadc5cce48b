/*
 * Process-wide singleton that holds the EditText last passed to attachToEditText and edits its
 * text when the emoji panel is clicked. Both edit methods do nothing until an EditText is
 * attached. insertEmoji puts the emoji's name text at the cursor and renders the whole text again
 * through SpanStringUtils. delete removes one character, or a whole bracketed name when EmojiUtil
 * recognises it.
 */
package com.velratix.ryim.view.emoji;

import android.text.Editable;
import android.widget.EditText;

import com.velratix.ryim.utils.SpanStringUtils;

/**
 * 把表情面板的点击送到当前聊天输入框：插入表情或删除光标前的一个字符或整个表情
 */
public class EmojiItemClickManager {
    private static EmojiItemClickManager instance;
    private EditText editText;

    private EmojiItemClickManager() {
    }

    public static EmojiItemClickManager getInstance() {
        if (instance == null) {
            instance = new EmojiItemClickManager();
        }
        return instance;
    }

    public void attachToEditText(EditText editText) {
        this.editText = editText;
    }

    public void insertEmoji(String name) {
        if (editText == null) {
            return;
        }
        // A negative selection start, meaning there is no cursor, is treated as 0, so the emoji
        // goes at the beginning.
        int start = Math.max(editText.getSelectionStart(), 0);
        Editable editable = editText.getText();
        editable.insert(start, name);
        // Rebuilding the whole text with emoji spans replaces the content, so the cursor is set
        // again afterwards and clamped to the new length.
        editText.setText(SpanStringUtils.getEmotionContent(editText.getContext(), editText, editable.toString()));
        editText.setSelection(Math.min(start + name.length(), editText.getText().length()));
    }

    public void delete() {
        if (editText == null) {
            return;
        }
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        Editable editable = editText.getText();
        int start = end - 1;
        String before = editable.subSequence(0, end).toString();
        // Example: with text "hi[abc]" and the cursor at 7, the text ends with "]" and the last
        // "[" is at 2. If "[abc]" is a known name, characters 2–7 are deleted; otherwise only the
        // "]" is.
        if (before.endsWith("]")) {
            int open = before.lastIndexOf('[');
            if (open >= 0 && EmojiUtil.getImgByName(before.substring(open)) != -1) {
                start = open;
            }
        }
        editable.delete(start, end);
    }
}

/*
 * Coordinates the chat input bar: whether the text field or the hold-to-talk button is visible,
 * whether the send or the plus button shows, and whether the soft keyboard or a bottom panel
 * (emoji or more) is open. with creates the helper and sets how the window reacts to the keyboard.
 * The bind methods store views and attach listeners. Clicks then drive the private show and hide
 * helpers, which all act on the stored views. The listeners use voiceBtn, editText, bottomLayout
 * and both panels directly, so all of them must be bound before the user can click.
 */
package com.velratix.ryim.view.chatinput;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 聊天输入栏：文字/语音切换、表情面板、更多面板和软键盘之间的切换
 */
public class ChatUiHelper {
    private InputMethodManager inputManager;
    private TextView sendBtn;
    private EditText editText;
    private ImageView voiceImg;
    private RecordButton voiceBtn;
    private ImageView emojiBtn;
    private ImageView addBtn;
    private FrameLayout bottomLayout;
    private LinearLayout emojiLayout;
    private LinearLayout addLayout;
    private LinearLayout contentLayout;

    public static ChatUiHelper with(Activity activity) {
        ChatUiHelper helper = new ChatUiHelper();
        helper.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // ADJUST_RESIZE shrinks the window above the keyboard instead of panning it. STATE_HIDDEN
        // keeps the keyboard closed when the activity opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return helper;
    }

    public ChatUiHelper bindSendBtn(TextView sendBtn) {
        this.sendBtn = sendBtn;
        return this;
    }

    /**
     * 有文字时显示发送按钮、隐藏更多按钮；点击输入框时收起底部面板
     */
    public ChatUiHelper bindEditText(EditText editText) {
        this.editText = editText;
        editText.requestFocus();
        // On the lift of a tap while a panel is open, the panel closes and the keyboard opens.
        // Returning false still lets the EditText handle the touch for focus and cursor placement.
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && isBottomShow()) {
                hideBottomLayout();
                showSoftInput();
            }
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of whitespace counts as empty. The send and plus buttons are
                // always shown in opposite states.
                boolean hasText = s.toString().trim().length() > 0;
                if (sendBtn != null) {
                    sendBtn.setVisibility(hasText ? View.VISIBLE : View.GONE);
                }
                if (addBtn != null) {
                    addBtn.setVisibility(hasText ? View.GONE : View.VISIBLE);
                }
            }
        });
        return this;
    }

    public ChatUiHelper bindVoiceImg(ImageView voiceImg) {
        this.voiceImg = voiceImg;
        voiceImg.setOnClickListener(v -> {
            // voiceBtn must already be bound through bindVoiceBtn, or this click fails.
            if (voiceBtn.getVisibility() == View.VISIBLE) {
                hideVoiceButton();
                showSoftInput();
            } else {
                showVoiceButton();
            }
        });
        return this;
    }

    public ChatUiHelper bindVoiceBtn(RecordButton voiceBtn) {
        this.voiceBtn = voiceBtn;
        return this;
    }

    public ChatUiHelper bindEmojiBtn(ImageView emojiBtn) {
        this.emojiBtn = emojiBtn;
        // The panels are read when the click happens, so bindEmojiLayout and bindAddLayout may be
        // called after this method.
        emojiBtn.setOnClickListener(v -> togglePanel(emojiLayout, addLayout));
        return this;
    }

    public ChatUiHelper bindAddBtn(ImageView addBtn) {
        this.addBtn = addBtn;
        addBtn.setOnClickListener(v -> togglePanel(addLayout, emojiLayout));
        return this;
    }

    public ChatUiHelper bindBottomLayout(FrameLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
        return this;
    }

    public ChatUiHelper bindEmojiLayout(LinearLayout emojiLayout) {
        this.emojiLayout = emojiLayout;
        return this;
    }

    public ChatUiHelper bindAddLayout(LinearLayout addLayout) {
        this.addLayout = addLayout;
        return this;
    }

    public ChatUiHelper bindContentLayout(LinearLayout contentLayout) {
        this.contentLayout = contentLayout;
        return this;
    }

    /**
     * 点开 show 面板；它已打开时收起底部并弹出键盘
     */
    private void togglePanel(LinearLayout show, LinearLayout hide) {
        // Tapping the button of the panel already on screen closes the bottom area and returns to
        // the keyboard.
        if (isBottomShow() && show.getVisibility() == View.VISIBLE) {
            hideBottomLayout();
            showSoftInput();
            return;
        }
        // Leaves voice mode so the text field is visible again behind the panel.
        if (voiceBtn.getVisibility() == View.VISIBLE) {
            hideVoiceButton();
        }
        // The keyboard and a panel are never shown together: the keyboard is hidden, the requested
        // panel is shown, the other panel is hidden, and then their container is shown.
        hideSoftInput();
        show.setVisibility(View.VISIBLE);
        hide.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        scrollContent();
    }

    private boolean isBottomShow() {
        return bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE;
    }

    private void hideBottomLayout() {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    private void scrollContent() {
        if (contentLayout != null) {
            // Only asks the content to lay itself out again; it does not set any scroll position
            // itself.
            contentLayout.requestLayout();
        }
    }

    private void showSoftInput() {
        editText.requestFocus();
        // The show request is posted so it runs after the focus request has been handled.
        editText.post(() -> inputManager.showSoftInput(editText, 0));
    }

    private void hideSoftInput() {
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 收起键盘和底部面板
     */
    public void disSoftInput() {
        // Closes both the keyboard and the panel without switching between voice and text mode.
        hideSoftInput();
        hideBottomLayout();
    }

    /**
     * 显示按住说话按钮，隐藏输入框、键盘和底部面板
     */
    public void showVoiceButton() {
        // There is no visible text field in voice mode, so plus shows and send hides whatever text
        // is stored. hideVoiceButton recomputes both from the text.
        voiceBtn.setVisibility(View.VISIBLE);
        editText.setVisibility(View.GONE);
        if (sendBtn != null) {
            sendBtn.setVisibility(View.GONE);
        }
        if (addBtn != null) {
            addBtn.setVisibility(View.VISIBLE);
        }
        disSoftInput();
    }

    /**
     * 恢复输入框，隐藏按住说话按钮
     */
    public void hideVoiceButton() {
        voiceBtn.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        boolean hasText = editText.getText().toString().trim().length() > 0;
        if (sendBtn != null) {
            sendBtn.setVisibility(hasText ? View.VISIBLE : View.GONE);
        }
        if (addBtn != null) {
            addBtn.setVisibility(hasText ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 返回键：底部面板打开时只收起面板并返回 false，否则收起键盘并返回 true
     */
    public boolean isGoBack() {
        if (isBottomShow()) {
            hideBottomLayout();
            return false;
        }
        hideSoftInput();
        return true;
    }
}

package com.telvenix.shuoshuosousou.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the plain screens. Subclasses set their own content, bind their views and register on
 * EventBus themselves.
 */
public class BaseActivity extends AppCompatActivity {

    /** An event that nobody posts. */
    private static final class NoEvent {
    }

    /**
     * EventBus refuses to register a class without a @Subscribe method; a screen that registers
     * and handles no event of its own (EditCommunityIntroduceActivity) has this one.
     */
    @Subscribe
    public void onNoEvent(NoEvent event) {
    }

    /**
     * Locks the screen to portrait and gives it a white status bar with dark icons, matching the
     * white title bars. It works on the window, so it may run before or after setContentView.
     */
    protected void initBase(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Dark status bar icons need API 23; older devices keep the theme's status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(Color.WHITE);
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Focuses the field and opens the soft keyboard for it. */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}

/*
 * Edit text that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when that icon is tapped. It registers itself as its own focus listener and text
 * watcher. It keeps one outside focus listener and one outside text watcher, and forwards each
 * event to them after updating the icon, so callers can use the usual setters without replacing
 * that logic. A release inside the icon's area clears the text and notifies an optional delete
 * listener. An extra after-change watcher and a shake animation are also offered.
 */
package com.velratix.ryim.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.velratix.ryim.R;

/**
 * 带删除button的edittext
 * 通过onFocusChange()方法监视输入框是否有焦点
 * 通过addTextChangedListener()方法 监听文字变化
 * onTouchEvent()监听删除图标的点击事件
 * setClearIconVisible()设置删除图标是否显示
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFoucs;
    /**
     * This is the single outside watcher that each TextWatcher callback forwards to. Adding
     * another one replaces it, so only the last watcher added is called.
     */
    private TextWatcher textWatcher;
    private MyTextWatcher myTextWatcher;
    private View.OnFocusChangeListener listener;
    private OnDeleteClickListener onDeleteClickListener;


    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // 构造的时候必须给第三个参数
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片,获取图片的顺序是左上右下（0,1,2,3,）
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mClearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.svg_delect);
            } else {
                mClearDrawable = AppCompatResources.getDrawable(context, R.drawable.svg_delect);
            }
            // The bounds must be set because setCompoundDrawables draws each drawable at its own
            // bounds. With no bounds set, the icon would be drawn with zero size.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
            // 默认设置隐藏图标
            setClearIconVisible(false);
            // 设置焦点改变的监听
            setOnFocusChangeListener(this);
            // 设置输入框里面内容发生改变的监听
            addTextChangedListener(this);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Storing the view itself here would make onFocusChange forward to itself without end.
        // Skipping it keeps the stored outside listener, and the view always stays the real
        // registered listener.
        if (l != this) {
            this.listener = l;
        }
        super.setOnFocusChangeListener(this);

    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watcher != this) {
            textWatcher = watcher;
        }
        // Removing before adding keeps this view registered exactly once, so each change reaches
        // it, and through it the outside watcher, a single time.
        super.removeTextChangedListener(this);
        super.addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit area is the strip between the end of the text area and the right
                // padding, where the icon sits. For example, with width 600, total right padding
                // 80 and plain right padding 20, a release with x between 520 and 580 clears the
                // text.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing the text runs onTextChanged with length 0, which hides the icon
                    // while the view is focused.
                    this.setText("");
                    if (onDeleteClickListener != null) {
                        onDeleteClickListener.onDeleteClick();
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            // On gaining focus the icon shows only if there is already text. Losing focus always
            // hides it, whatever the content.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (listener != null) {
            listener.onFocusChange(view, hasFocus);
        }
    }


    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon is updated only while focused. Without focus it stays hidden, as onFocusChange
        // left it.
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
        if (myTextWatcher != null) {
            myTextWatcher.afterTextChanged(s);
        }
    }

    /**
     * 设置删除图标是否显示
     */
    protected void setClearIconVisible(boolean visible) {

        Drawable right = visible ? mClearDrawable : null;
        // Indexes 0, 1 and 3 keep the existing left, top and bottom drawables. Passing null in the
        // right slot hides the icon.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    /**
     * 设置是否可编辑
     */
    public void setEdit(boolean isEdit) {
        setEnabled(isEdit);
        setFocusable(isEdit);
    }

    /**
     * set shake animation
     */
    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }

    /**
     * The view moves from 0 to 10 px along x. CycleInterpolator(counts) makes it swing back and
     * forth counts times within the 1000 ms duration, so counts 5 gives five swings of 200 ms
     * each.
     */
    public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public interface MyTextWatcher {
        void afterTextChanged(Editable s);
    }

    public void addMyTextChangedListener(MyTextWatcher myTextWatcher) {
        this.myTextWatcher = myTextWatcher;
    }

    public interface OnDeleteClickListener {
        void onDeleteClick();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }
}

/*
 * Title bar layout that inflates a fixed child layout holding a left button, a title, a right
 * text, two right buttons, a divider line and a status-bar spacer. The constructor inflates the
 * children first, then applies XML attributes to them, then attaches one shared click listener,
 * because the last two steps need the child views. That listener routes each click by view id to
 * one of four optional callbacks. Public setters change text, images, tint and visibility
 * afterwards. The values read from XML (right text, its color and size, and the drawables) are
 * kept so later visibility setters can reapply them.
 */
package com.velratix.ryim.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.velratix.ryim.R;

/**
 * 自定义头
 * 标题&图标
 */
public class CustomHeadLayout extends RelativeLayout {
    private String text;
    private int textcolor;
    private String text_right;
    /**
     * These visibility flags are read from XML and applied once in initAttr.
     */
    private boolean textVis, textRightVis, lineVis;
    private int rightColor;
    private boolean isStatusbar;
    private float rightsize;
    /**
     * Used by sp2px, which initAttr calls during construction. The three-argument constructor
     * stores it before initAttr runs.
     */
    private Context context;
    /**
     * 左按钮点击事件接口
     */
    private CustomHeadLayout.onLeftClick mLeftClick;
    /**
     * 右按钮点击事件接口
     */
    private CustomHeadLayout.onRightClick1 mRightClick1;
    /**
     * 右按钮点击事件接口
     */
    private CustomHeadLayout.onRightClick2 mRightClick2;
    /**
     * 右侧文字点击事件接口
     */
    private CustomHeadLayout.onRightClick3 mRightClick3;
    /**
     * 文字
     */
    private TextView itemTextView, textRight;
    /**
     * 左边的自定义控件
     */
    private ImageButton itemLeftImage;
    /**
     * 右边的自定义控件
     */
    private ImageButton itemRightImage1;
    /**
     * 右边的自定义控件
     */
    private ImageButton itemRightImage2;
    private Space space;
    private View lineview;
    /**
     * Drawables read from XML. setLeftVis and setRightImgVis act only when the matching drawable
     * is non-null, so buttons without an XML drawable ignore those calls.
     */
    private Drawable drawableLeft, drawableRight1, drawableRight2;
    /**
     * Holds the last tint passed to setDrawableColor. setRightImage2Drawable reuses it when the
     * second right button is unchecked.
     */
    private int color;
    /**
     * Whether the second right button is in its checked state. While true, that button keeps no
     * tint and setDrawableColor skips it.
     */
    private boolean isChecked = false;

    public CustomHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Order matters: initAttr and initListener use the child views that initLayout looks up,
        // and those fields are null until it has run.
        initLayout(context);
        initAttr(context, attrs);
        initListener();
    }

    public CustomHeadLayout(Context context) {
        // The shorter constructors chain down to the three-argument one with a zero default style.
        // With null attrs, initAttr applies nothing and the children keep their look from the
        // inflated layout.
        this(context, null);
        this.context = context;
    }

    public CustomHeadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    private void initListener() {
        itemLeftImage.setOnClickListener(mOnClickListener);
        itemRightImage1.setOnClickListener(mOnClickListener);
        itemRightImage2.setOnClickListener(mOnClickListener);
        textRight.setOnClickListener(mOnClickListener);
    }

    /**
     * One listener is shared by all four clickable children. It compares the clicked view's id and
     * calls the matching callback only if one is set, so a click before registration does nothing.
     * As a field initializer it exists before the constructor body runs, so it is ready when
     * initListener attaches it.
     */
    private View.OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.customheadlayout_left_img) {
                if (mLeftClick != null) {
                    mLeftClick.leftClick(v);
                }
            } else if (v.getId() == R.id.customheadlayout_right_img1) {
                if (mRightClick1 != null) {
                    mRightClick1.rightClick1(v);
                }

            } else if (v.getId() == R.id.customheadlayout_right_img2) {
                if (mRightClick2 != null) {
                    mRightClick2.rightClick2(v);
                }
            } else if (v.getId() == R.id.customheadlayout_title_right) {
                if (mRightClick3 != null) {
                    mRightClick3.rightClick3(v);
                }
            }
        }
    };

    private void initLayout(Context context) {
        // Inflating with this layout as the root adds the child views to it, so the findViewById
        // calls that follow can find them.
        LayoutInflater.from(context).inflate(R.layout.custom_head_linear, this);
        space = findViewById(R.id.customheadlayout_space);
        lineview = findViewById(R.id.customheadlayout_line);
        itemLeftImage = findViewById(R.id.customheadlayout_left_img);
        itemTextView = findViewById(R.id.customheadlayout_title_text);
        textRight = findViewById(R.id.customheadlayout_title_right);
        itemRightImage1 = findViewById(R.id.customheadlayout_right_img1);
        itemRightImage2 = findViewById(R.id.customheadlayout_right_img2);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // All styled attributes are read into fields and the array is recycled before any view
            // is touched.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomHeadLayout);
            lineVis = a.getBoolean(R.styleable.CustomHeadLayout_Head_lineVis, false);
            isStatusbar = a.getBoolean(R.styleable.CustomHeadLayout_Head_Statusbar, false);

            text = a.getString(R.styleable.CustomHeadLayout_Head_text);
            textVis = a.getBoolean(R.styleable.CustomHeadLayout_Head_textVis, true);
            textcolor = a.getInt(R.styleable.CustomHeadLayout_Head_textColor, -0x01);
            text_right = a.getString(R.styleable.CustomHeadLayout_Head_textRight);
            textRightVis = a.getBoolean(R.styleable.CustomHeadLayout_Head_textRightVis, true);
            rightColor = a.getInt(R.styleable.CustomHeadLayout_Head_textRightColor, 0xff000000);
            // The default right text size is 17 sp converted to pixels, for example 51 px at scale
            // 3.0. It is later applied in pixel units.
            rightsize = a.getDimension(R.styleable.CustomHeadLayout_Head_textRightSize, sp2px(17));
            // On Lollipop and above, each drawable is read directly. Below that, the resource id
            // is read and loaded through AppCompatResources; -1 means the attribute is absent, and
            // the drawable then stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawableLeft = a.getDrawable(R.styleable.CustomHeadLayout_Head_drawableLeft);
                drawableRight1 = a.getDrawable(R.styleable.CustomHeadLayout_Head_drawableRight1);
                drawableRight2 = a.getDrawable(R.styleable.CustomHeadLayout_Head_drawableRight2);
            } else {
                int drableLeft = a.getResourceId(R.styleable.CustomHeadLayout_Head_drawableLeft, -1);
                int drableRight1 = a.getResourceId(R.styleable.CustomHeadLayout_Head_drawableRight1, -1);
                int drableRight2 = a.getResourceId(R.styleable.CustomHeadLayout_Head_drawableRight2, -1);
                if (drableLeft != -1) {
                    drawableLeft = AppCompatResources.getDrawable(getContext(), drableLeft);
                }
                if (drableRight1 != -1) {
                    drawableRight1 = AppCompatResources.getDrawable(getContext(), drableRight1);
                }
                if (drableRight2 != -1) {
                    drawableRight2 = AppCompatResources.getDrawable(getContext(), drableRight2);
                }
            }
            //左侧
            boolean leftVis = a.getBoolean(R.styleable.CustomHeadLayout_Head_drawableLeftVis, true);
            //右侧
            boolean rightImgVis1 = a.getBoolean(R.styleable.CustomHeadLayout_Head_drawableRightVis1, true);
            boolean rightImgVis2 = a.getBoolean(R.styleable.CustomHeadLayout_Head_drawableRightVis2, true);

            int drawablecolor = a.getInt(R.styleable.CustomHeadLayout_Head_drawableColor, 0xff222222);
            a.recycle();
            if (lineview != null) {
                if (lineVis) {
                    lineview.setVisibility(VISIBLE);
                } else {
                    lineview.setVisibility(GONE);
                }
            }
            // The spacer takes the system status-bar height only when Head_Statusbar is true and
            // on Lollipop or above. This lets the bar's content start below the status bar area.
            if (space != null && isStatusbar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int statusBarHeight = getStatusBarHeight(context);
                ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
                layoutParams.height = statusBarHeight;
                space.setLayoutParams(layoutParams);
            }
            // The title is touched only when Head_text is set. Without it, textVis is ignored and
            // the title keeps its inflated state.
            if (text != null && itemTextView != null) {
                if (textVis) {
                    itemTextView.setText(text);
                    itemTextView.setTextColor(textcolor);
                    itemTextView.setVisibility(VISIBLE);
                } else {
                    itemTextView.setVisibility(GONE);
                }
            }
            // In the same way, the right text and its color, size and visibility are applied only
            // when Head_textRight is present.
            if (text_right != null && textRight != null) {
                textRight.setText(text_right);
                textRight.setTextColor(rightColor);
                textRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightsize);
                if (textRightVis) {
                    textRight.setVisibility(VISIBLE);
                } else {
                    textRight.setVisibility(GONE);
                }
            }
            // The left button's visibility follows leftVis even without a drawable. Its tint and
            // image are set only when a drawable was given.
            if (leftVis) {
                itemLeftImage.setVisibility(VISIBLE);
                if (drawableLeft != null) {
                    itemLeftImage.setColorFilter(drawablecolor);
                    itemLeftImage.setImageDrawable(drawableLeft);
                }
            } else {
                itemLeftImage.setVisibility(GONE);
            }
            if (drawableRight1 != null && itemRightImage1 != null) {
                itemRightImage1.setColorFilter(drawablecolor);
                itemRightImage1.setImageDrawable(drawableRight1);
                if (rightImgVis1) {
                    itemRightImage1.setVisibility(VISIBLE);
                } else {
                    itemRightImage1.setVisibility(GONE);
                }
            }
            // Unlike the left and first right buttons, the second right button gets no tint here.
            // Its tint comes later from setDrawableColor or setRightImage2Drawable.
            if (drawableRight2 != null && itemRightImage2 != null) {
                itemRightImage2.setImageDrawable(drawableRight2);
                if (rightImgVis2) {
                    itemRightImage2.setVisibility(VISIBLE);
                } else {
                    itemRightImage2.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 设置左边图片
     */
    public void setLeftImageDrawable(int data) {
        if (itemLeftImage != null) {
            itemLeftImage.setImageDrawable(ContextCompat.getDrawable(getContext(), data));
        }
    }


    /**
     * 设置右边图片
     */
    public void setRightImage1Drawable(int data) {
        if (itemRightImage1 != null) {
            itemRightImage1.setImageDrawable(ContextCompat.getDrawable(getContext(), data));
        }
    }

    /**
     * 设置右边图片
     */
    public void setRightImage2Drawable(int data, boolean f) {
        // Sets the image and the checked flag. When checked, the tint is removed; when unchecked,
        // the button gets the color last stored by setDrawableColor.
        if (itemRightImage2 != null) {
            itemRightImage2.setImageDrawable(ContextCompat.getDrawable(getContext(), data));
            isChecked = f;
            if (isChecked) {
                itemRightImage2.clearColorFilter();
            } else {
                itemRightImage2.setColorFilter(color);
            }
        }
    }

    public boolean getChecked() {
        return isChecked;
    }

    /**
     * 设置标题数据
     */
    public void setText(String text) {
        if (itemTextView != null) {
            itemTextView.setText(text);
        }
    }

    /**
     * 设置右侧文字
     */
    public void setRightText(String text) {
        if (textRight != null) {
            textRight.setText(text);
        }
    }

    /**
     * 设置字体颜色
     */
    public void setTextColor(int color) {
        if (itemTextView != null) {
            itemTextView.setTextColor(color);
        }
    }

    /**
     * 设置图标颜色
     */
    public void setDrawableColor(int color) {
        if (itemLeftImage != null) {
            itemLeftImage.setColorFilter(color);
        }
        if (itemRightImage1 != null) {
            itemRightImage1.setColorFilter(color);
        }
        // The second right button stays untinted while checked. The color is stored in either
        // case, so unchecking later reapplies it.
        if (itemRightImage2 != null && !isChecked) {
            itemRightImage2.setColorFilter(color);
        }
        this.color = color;
    }

    /**
     * 获取标题数据
     */
    public void getText() {
        if (itemTextView != null) {
            itemTextView.getText();
        }
    }

    /**
     * 设置左边按钮是否显示
     */
    public void setLeftVis(boolean status) {
        // Acts only when a left drawable came from XML; otherwise the call is ignored.
        if (drawableLeft != null) {
            if (status) {
                itemLeftImage.setVisibility(VISIBLE);
            } else {
                itemLeftImage.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置右边按钮是否显示
     */
    public void setRightImgVis(boolean status1, boolean status2) {
        if (drawableRight1 != null && itemRightImage1 != null) {
            // Reapplies the XML drawables, which replaces any image set through
            // setRightImage1Drawable or setRightImage2Drawable.
            itemRightImage1.setImageDrawable(drawableRight1);
            if (status1) {
                itemRightImage1.setVisibility(VISIBLE);
            } else {
                itemRightImage1.setVisibility(GONE);

            }
        }
        if (drawableRight2 != null && itemRightImage2 != null) {
            itemRightImage2.setImageDrawable(drawableRight2);
            if (status2) {
                itemRightImage2.setVisibility(VISIBLE);
            } else {
                itemRightImage2.setVisibility(GONE);

            }
        }
    }

    /**
     * 设置右侧文字是否显示
     */
    public void setRightVis(boolean status2) {
        if (textRight != null) {
            if (status2) {
                // Showing the right text restores the XML text, color and size, overwriting any
                // text set with setRightText.
                textRight.setText(text_right);
                textRight.setTextColor(rightColor);
                textRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightsize);
                textRight.setVisibility(VISIBLE);
            } else {
                textRight.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置左按钮点击
     */
    public void setLeftClickListener(CustomHeadLayout.onLeftClick mLeftClick) {
        this.mLeftClick = mLeftClick;
    }

    /**
     * 设置右按钮点击
     */
    public void setRightClickListener1(CustomHeadLayout.onRightClick1 mRightClick1) {
        this.mRightClick1 = mRightClick1;
    }

    /**
     * 设置右按钮点击
     */
    public void setRightClickListener2(CustomHeadLayout.onRightClick2 mRightClick2) {
        this.mRightClick2 = mRightClick2;
    }

    /**
     * 设置右侧文字点击
     */
    public void setRightClickListener3(CustomHeadLayout.onRightClick3 mRightClick3) {
        this.mRightClick3 = mRightClick3;
    }

    /**
     * 左按钮点击事件的接口
     */
    public interface onLeftClick {
        public void leftClick(View v);
    }

    /**
     * 右按钮点击事件的接口
     */
    public interface onRightClick1 {
        public void rightClick1(View v);
    }

    /**
     * 右按钮点击事件的接口
     */
    public interface onRightClick2 {
        public void rightClick2(View v);
    }

    /**
     * 右侧文字点击事件的接口
     */
    public interface onRightClick3 {
        public void rightClick3(View v);
    }

    protected int sp2px(float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // For example, 17 sp at a scaledDensity of 3.0 gives 17 × 3.0 + 0.5 = 51.5, which is
        // truncated to 51 px. Adding 0.5 before the cast rounds to the nearest pixel.
        return (int) (sp * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. If no such resource exists,
        // the id is 0 and the method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}

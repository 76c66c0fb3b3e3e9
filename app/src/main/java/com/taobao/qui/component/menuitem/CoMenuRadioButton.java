/*
 * A radio button styled from CoMenuRadioButton attributes. The platform button graphic is removed,
 * and a check drawable is placed on the right, falling back to selector_bg_setting_radio, with an
 * optional icon on the left. Text size, colour and horizontal padding come from the style. The
 * height is fixed, either by an attribute or by the first height spec the view receives.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CoMenuRadioButton extends AppCompatRadioButton{

    /**
     * Fixed height in pixels. 0 means unset, and then onMeasure adopts the first non-zero height
     * spec size and keeps it.
     */
    private int height;

    static {
        ReportUtil.addClassCallTime(-654241100);
    }

    public CoMenuRadioButton(Context context) {
        this(context, null);
    }

    public CoMenuRadioButton(Context context, AttributeSet attrs) {
        // The default style attribute is CoMenuRadioButtonStyle; if the theme does not set it,
        // obtainStyledAttributes falls back to the CoMenuRadioButtonTheme style.
        this(context, attrs, R.attr.CoMenuRadioButtonStyle);
    }

    public CoMenuRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoMenuRadioButton, defStyleAttr, R.style.CoMenuRadioButtonTheme);
        Drawable background = typedArray.getDrawable(R.styleable.CoMenuRadioButton_setting_radio_button_background);
        Drawable rightDrawable = typedArray.getDrawable(R.styleable.CoMenuRadioButton_setting_radio_button_drawable);
        Drawable leftDrawable = typedArray.getDrawable(R.styleable.CoMenuRadioButton_setting_radio_button_icon);
        this.height = typedArray.getDimensionPixelSize(R.styleable.CoMenuRadioButton_setting_radio_button_height, 0);

        int textSize = typedArray.getDimensionPixelSize(R.styleable.CoMenuRadioButton_setting_radio_button_text_size, 0);
        int textColor = typedArray.getColor(R.styleable.CoMenuRadioButton_setting_radio_button_text_color, 0);
        int paddingLeft = typedArray.getDimensionPixelSize(R.styleable.CoMenuRadioButton_setting_radio_button_padding_left, 0);
        int paddingRight = typedArray.getDimensionPixelSize(R.styleable.CoMenuRadioButton_setting_radio_button_padding_right, 0);

        // All values are read before recycle, since the TypedArray must not be used after it is
        // recycled.
        typedArray.recycle();

        //设置按钮样式
        setButtonDrawable(null);
        //设置背景
        setBackgroundDrawable(background);
        //设置图标
        if(rightDrawable == null){
            rightDrawable = getResources().getDrawable(R.drawable.selector_bg_setting_radio);
        }
        // setCompoundDrawables needs bounds already set, and using the minimum sizes draws each
        // drawable at its natural size.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        if(leftDrawable != null){
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }
        setCompoundDrawables(leftDrawable, null, rightDrawable, null);
        //设置图标与文本间距
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.setting_item_icon_right_margin));
        //设置文本垂直居中
        setGravity(Gravity.CENTER_VERTICAL);
        //设置文本字号
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        //设置文本颜色
        setTextColor(textColor);
        //设置左右间距
        setPadding(paddingLeft, 0, paddingRight, 0);
        setClickable(true);
    }

    /**
     * Content size is ignored: width is the spec's size, and height is the fixed height. Example:
     * with no height attribute and a first spec of 48px, height becomes 48 and later specs are
     * ignored. An UNSPECIFIED spec of size 0 leaves it at 0, so the next measure pass reads the
     * spec again.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if(height == 0){
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }
}

/*
 * A radio button for menu rows that puts its selection indicator on the right instead of the
 * standard left button. The indicator comes from styled attributes, or from a selector drawable
 * when none is set. Text size, color, padding and background are set from the same attributes. Its
 * measure pass reports a fixed height taken from the attributes, or, when none is set, the first
 * height it is offered.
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

public class CoMenuSubRadioButton extends AppCompatRadioButton {
    /**
     * Fixed measured height in pixels; 0 means it is taken from the first measure spec, after
     * which that value is kept.
     */
    private int height;

    static {
        ReportUtil.addClassCallTime(823556006);
    }

    public CoMenuSubRadioButton(Context context) {
        this(context, null);
    }

    public CoMenuSubRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.CoMenuRadioButtonStyle);
    }

    public CoMenuSubRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs, defStyle);
    }


    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoMenuRadioButton, defStyleAttr, R.style.CoMenuRadioButtonTheme_Sub);
        Drawable bgDrawable = a.getDrawable(R.styleable.CoMenuRadioButton_setting_radio_button_background);
        Drawable butDrawable = a.getDrawable(R.styleable.CoMenuRadioButton_setting_radio_button_drawable);
        height = a.getDimensionPixelSize(R.styleable.CoMenuRadioButton_setting_radio_button_height, 0);
        int textSize = a.getDimensionPixelSize(R.styleable.CoMenuRadioButton_setting_radio_button_text_size, 0);
        int textColor = a.getColor(R.styleable.CoMenuRadioButton_setting_radio_button_text_color, 0);
        int leftPadding = a.getDimensionPixelSize(R.styleable.CoMenuRadioButton_setting_radio_button_padding_left, 0);
        int rightPadding = a.getDimensionPixelSize(R.styleable.CoMenuRadioButton_setting_radio_button_padding_right, 0);
        a.recycle();
        // Removes the left button drawable, so the indicator shows only as the right compound
        // drawable set below.
        this.setButtonDrawable(null);
        setBackgroundDrawable(bgDrawable);
        if (butDrawable == null) {
            butDrawable = getResources().getDrawable(R.drawable.selector_bg_setting_radio);
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size here; with empty bounds the indicator would draw nothing.
        butDrawable.setBounds(0, 0, butDrawable.getMinimumWidth(), butDrawable.getMinimumHeight());

        setCompoundDrawables(null, null, butDrawable, null);
        setGravity(Gravity.CENTER_VERTICAL);
        // The size was read in pixels, so the unit is PX; an unset attribute gives a size of 0.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.setTextColor(textColor);
        this.setPadding(leftPadding, 0, rightPadding, 0);
        this.setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec size whatever the mode, and super.onMeasure is not called, so the text
        // does not affect either dimension.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (height == 0) {
            // Example: with no height attribute and a first spec of 120 px, height becomes 120 and
            // stays 120 on later measures, even if the spec changes.
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        this.setMeasuredDimension(width, height);
    }

}

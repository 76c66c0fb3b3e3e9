package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** The red count badge of the home bar: a red pill with the count, or a plain dot. */
public class HomeBarRedDot extends TextView {

    public HomeBarRedDot(Context context) {
        super(context);
        init();
    }

    public HomeBarRedDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeBarRedDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setMinWidth((int) (8 * getResources().getDisplayMetrics().density));
        setMinHeight((int) (8 * getResources().getDisplayMetrics().density));
    }

    /**
     * Shows the count (as "99+" above 99 when {@code capped}), or only the dot if !showNum; 0 or
     * less clears it.
     */
    public void setNum(int num, boolean showNum, boolean capped) {
        if (num <= 0 || !showNum) {
            setText("");
            setVisibility(num <= 0 && orangePointVisibility != VISIBLE ? GONE : VISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        setText(capped && num > 99 ? "99+" : String.valueOf(num));
    }

    public void setNum(int num, boolean showNum) {
        setNum(num, showNum, true);
    }

    private int orangePointVisibility = GONE;

    /** The orange point: this dot shown without a count. */
    public void setOrangePointVisable(int visibility) {
        orangePointVisibility = visibility;
        if (visibility == VISIBLE) {
            setText("");
            setVisibility(VISIBLE);
        } else if (getText().length() == 0) {
            setVisibility(GONE);
        }
    }

    public int getOrangePointVisable() {
        return orangePointVisibility;
    }

    /** Size of the count, in sp. */
    public void setNumSize(int sp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}

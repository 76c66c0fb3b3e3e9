/*
 * Builds Android drawables in code: a rounded, stroked GradientDrawable shape and
 * StateListDrawable selectors that switch between supplied drawables by checked, enabled or
 * caller-given view states. The methods are independent static helpers, and shapes from getShape
 * can be passed as drawables to the selector builders.
 */
package com.taobao.android.pelrito.widget.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DXDrawableTools {

    /**
     * State set holding only the checked attribute, usable as the action argument of getSelector.
     */
    public static final int[] STATE_CHECKED = {android.R.attr.state_checked};

    // 辅助方法 ， 生成shape
    public static GradientDrawable getShape(int strokeWidth,
                                            int strokeColor,
                                            int radius,
                                            int color,
                                            int widthPx,
                                            int heightPx) {

        GradientDrawable gd = new GradientDrawable();
        // 设置描边的粗细和颜色
        gd.setStroke(strokeWidth, strokeColor);
        // One radius is applied to all four corners, and zero gives square corners.
        gd.setCornerRadius(radius);
        gd.setColor(color);
        // Intrinsic size in pixels, reported to views that measure the drawable.
        gd.setSize(widthPx, heightPx);
        return gd;
    }

    /**
     * 获取一个复选框的Shape
     */
    public static StateListDrawable getCheckBoxSelector(
            Drawable checked,
            Drawable unChecked,
            Drawable disableCheck,
            Drawable disableUncheck) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // A StateListDrawable uses the first entry whose states match, so the disabled entries
        // must come first; otherwise a disabled checked box would match the plain checked entry
        // below.
        stateListDrawable.addState(new int[] {
                android.R.attr.state_checked, -android.R.attr.state_enabled
        }, disableCheck);

        stateListDrawable.addState(new int[]{
                -android.R.attr.state_checked, -android.R.attr.state_enabled
        }, disableUncheck);

        stateListDrawable.addState(new int[]{
                android.R.attr.state_checked
        }, checked);

        stateListDrawable.addState(new int[]{
                -android.R.attr.state_checked
        }, unChecked);

        return stateListDrawable;
    }

    public static StateListDrawable getSelector(Drawable pressed, Drawable normal, int[] action) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(action, pressed);
        // An empty state set matches any state, so it is added after the action entry to act as
        // the fallback.
        stateListDrawable.addState(new int[] {}, normal);

        return stateListDrawable;
    }
}

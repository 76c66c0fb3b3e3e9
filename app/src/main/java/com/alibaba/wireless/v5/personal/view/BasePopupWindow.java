/*
 * A PopupWindow configured in one place: the given content view, size and animation style,
 * focusable, and with the outside-touchable flag off. The five-argument constructor passes
 * clickCancelAble as true.
 */
package com.alibaba.wireless.v5.personal.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context, View view, int animationStyle,
                           int width, int height) {
        this(context, view, animationStyle, width, height, true);
    }

    public BasePopupWindow(Context context, View view, int animationStyle,
                           int width, int height, boolean clickCancelAble) {
        super(view, width, height);
        setAnimationStyle(animationStyle);
        setFocusable(true);
        setOutsideTouchable(false);
        // An empty ColorDrawable background is set only when clickCancelAble is true; without it,
        // no background is set at all.
        if (clickCancelAble) {
            setBackgroundDrawable(new ColorDrawable());
        }

    }
}

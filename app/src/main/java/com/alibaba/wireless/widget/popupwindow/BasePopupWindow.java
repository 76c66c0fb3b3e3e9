/*
 * PopupWindow that applies the given animation style, is always focusable and ignores outside
 * touches, and gets a transparent background only when canTouch is true.
 */
package com.alibaba.wireless.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {
    public BasePopupWindow(Context context, View view, int resId, int width, int height) {
        // The shorter constructor passes true, so its windows get the transparent background.
        this(context, view, resId, width, height, true);
    }

    public BasePopupWindow(Context context, View view, int resId, int width, int height, boolean canTouch) {
        super(view, width, height);
        setAnimationStyle(resId);
        setFocusable(true);
        setOutsideTouchable(false);
        if (canTouch) {
            // ColorDrawable(0) is a fully transparent color.
            setBackgroundDrawable(new ColorDrawable(0));
        }
    }
}

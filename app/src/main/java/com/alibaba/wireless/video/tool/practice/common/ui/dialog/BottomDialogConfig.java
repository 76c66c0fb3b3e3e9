/*
 * Holds optional settings that BaseBottomDialog.show() applies: a background for the presenter
 * view, whether to clear the not-focusable window flag, and a vertical window offset in pixels.
 * Setters return this for chaining, and unset values stay null, false and 0.
 */
package com.alibaba.wireless.video.tool.practice.common.ui.dialog;

import android.graphics.drawable.Drawable;

public class BottomDialogConfig {
    private Drawable mBackgroundDrawable;
    private boolean isFocusable;
    private int y;

    public BottomDialogConfig setY(int y) {
        this.y = y;
        return this;
    }

    public int getY() {
        return y;
    }

    public BottomDialogConfig setBackground(Drawable drawable) {
        this.mBackgroundDrawable = drawable;
        return this;
    }

    public Drawable getBackground() {
        return mBackgroundDrawable;
    }

    public BottomDialogConfig setFocusable(boolean isFocusable){
        this.isFocusable = isFocusable;
        return this;
    }

    public boolean isFocusable() {
        return isFocusable;
    }
}

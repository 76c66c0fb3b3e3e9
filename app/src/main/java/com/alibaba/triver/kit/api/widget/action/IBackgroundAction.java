/*
 * Lets an action take a Drawable to use as the title bar background.
 */
package com.alibaba.triver.kit.api.widget.action;

import android.graphics.drawable.Drawable;

public interface IBackgroundAction {
    void setTitleBarBgDrawable(Drawable drawable);
}

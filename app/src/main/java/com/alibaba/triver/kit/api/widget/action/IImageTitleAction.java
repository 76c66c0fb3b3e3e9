/*
 * Sets a title icon from a Drawable or a URL, and shows or hides it with an int visibility.
 */
package com.alibaba.triver.kit.api.widget.action;

import android.graphics.drawable.Drawable;

public interface IImageTitleAction {
    void setTitleIcon(Drawable icon);

    void setTitleIcon(String url);

    void setTitleIconVisible(int visibility);
}

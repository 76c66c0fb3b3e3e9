/*
 * Sets an app logo from a Drawable or a URL, and sets its visibility with an int.
 */
package com.alibaba.triver.kit.api.widget.action;

import android.graphics.drawable.Drawable;

public interface IAppLogoAction {

    void setLogo(Drawable logo);
    void setLogo(String url);
    void setAppLogoVisible(int visibility);

}

/*
 * Declares methods for restyling a home navigator bar: an icon for each button, the size and color
 * of the badge number, and a white or custom search background.
 */
package com.alibaba.wireless.widget.title;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public interface IHomeNavigatorViewAtmosphere {
    /**
     * A StateListDrawable picks its image from the view's state, such as pressed.
     */
    public void setPhotoIconDrawable(StateListDrawable sd);
    public void setScanIconDrawable(StateListDrawable sd);
    public void setSearchIconDrawable(StateListDrawable sd);
    public void setWWIconDrawable(StateListDrawable sd);
    public void setReddotNumSize(int num);
    public void setWhiteBackground();
    public void setNumColor(int color);
    public void setSearchBackground(Drawable cd);
}

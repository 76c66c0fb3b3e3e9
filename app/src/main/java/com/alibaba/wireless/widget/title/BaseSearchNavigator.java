/*
 * Abstract LinearLayout that declares the search bar's setters for icons, background, logo and red
 * dot, for subclasses to implement. Only the number colour and the white background are
 * implemented here. Both hand the call to the red dot returned by getmWWReddot, so that method
 * must return a non-null RedDot.
 */
package com.alibaba.wireless.widget.title;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.view.RedDot;

public abstract class BaseSearchNavigator extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;

    public BaseSearchNavigator(Context context) {
        super(context);
    }

    public BaseSearchNavigator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSearchNavigator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setSearchIconDrawable(StateListDrawable drawable);

    public abstract void setWWIconDrawable(StateListDrawable drawable);

    public abstract void setReddotNumSize(int size);

    public abstract void setPhotoIconDrawable(StateListDrawable drawable);

    public abstract void setScanIconDrawable(StateListDrawable drawable);

    public void setNumColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, color});
            return;
        }
        // Delegates to the red dot; BaseHomeNavigatorView.setNumColor makes the same call directly
        // instead of through this method.
        getmWWReddot().setNumColor(color);
    }

    public void setWhiteBackground() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        getmWWReddot().setWhiteBackground();
    }

    public abstract void setSearchBackground(Drawable drawable);

    /**
     * Supplies the red dot used by the two concrete setters here and, directly, by
     * BaseHomeNavigatorView.
     */
    public abstract RedDot getmWWReddot();

    public abstract void bindSearchLogo(String logoStr);

}

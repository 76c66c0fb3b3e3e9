package com.alibaba.wireless.container.miniapp.title.actionbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A button of a mini app's title bar (the "more" button): an icon, drawn in the colour that suits
 * the bar's style. The colour stays when the icon is changed.
 */
public class TBActionView extends ImageView {

    private Integer mIconColor;

    public TBActionView(Context context) {
        super(context);
    }

    public TBActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TBActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Draws the icon in this colour (ARGB). */
    public void setIconColor(int color) {
        mIconColor = color;
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /** Shows this icon, in the colour set before if any. */
    public void setDrawable(Drawable drawable) {
        setImageDrawable(drawable);
        if (mIconColor != null) {
            setColorFilter(mIconColor, PorterDuff.Mode.SRC_IN);
        }
    }
}

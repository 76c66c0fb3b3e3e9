package com.alibaba.wireless.privatedomain.moments.widget.expandtext;

import android.graphics.drawable.Drawable;

/** A downloaded title-tag icon and the size of its bitmap, cached by ExpandableTextView per URL. */
public class ExpandTagBean {
    public Drawable drawable;
    public int width;
    public int height;

    public ExpandTagBean(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.width = width;
        this.height = height;
    }
}

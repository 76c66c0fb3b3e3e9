/*
 * ImageView subclass that adds no behaviour of its own; its three constructors forward to
 * AlibabaImageView, so it can be built in code or inflated from XML with attributes and a style.
 */
package com.alibaba.wireless.favorite.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class FavTitleLabelImageView extends AlibabaImageView {

    public FavTitleLabelImageView(Context context) {
        super(context);
    }

    public FavTitleLabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavTitleLabelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

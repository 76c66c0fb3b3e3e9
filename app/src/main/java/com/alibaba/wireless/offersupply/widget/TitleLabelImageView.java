/*
 * Adds no behavior to AlibabaImageView; each constructor passes its arguments straight to the
 * matching base constructor.
 */
package com.alibaba.wireless.offersupply.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class TitleLabelImageView extends AlibabaImageView {
    public TitleLabelImageView(Context context) {
        super(context);
    }

    public TitleLabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleLabelImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

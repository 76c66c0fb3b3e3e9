/*
 * Image view that is always as tall as it is wide. It passes the width measure spec to the parent
 * measurement in place of the height spec.
 */
package com.alibaba.wireless.anchor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class SquareAlibabaImageView extends AlibabaImageView {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public SquareAlibabaImageView(Context context) {
        super(context);
    }

    public SquareAlibabaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareAlibabaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height the parent offered is ignored, so width constraints decide both sides.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

/*
 * Image view variant that uses the beforeInit hook to replace the inherited actual image scale
 * type with fitCenter. Every constructor first runs the superclass constructor and then calls
 * addListener.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.util.AttributeSet;

public class AlibabaBitmapImageView extends AlibabaImageView {
    public AlibabaBitmapImageView(Context context) {
        super(context);
        addListener();
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        // This is assigned after super.beforeInit(), so fitCenter overrides any scale type the
        // parent sets in that hook.
        actualImageScaleType = "fitCenter";

    }


    public AlibabaBitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addListener();
    }

    public AlibabaBitmapImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addListener();
    }

    private void addListener() {


    }

}

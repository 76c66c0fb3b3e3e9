/*
 * An AlibabaBlurImageView whose postprocessor is always a BlurPostprocessor, so the image it shows
 * is blurred with that class's fixed settings.
 */
package com.alibaba.wireless.offersupply.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.image.fresco.view.AlibabaBlurImageView;
import com.taobao.phenix.bitmap.BitmapProcessor;

public class ForwardBlurImageView extends AlibabaBlurImageView {
    public ForwardBlurImageView(Context context) {
        super(context);
    }

    public ForwardBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForwardBlurImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public BitmapProcessor getPostprocessor() {
        // Each call builds a new processor from the view's current context.
        return new BlurPostprocessor(getContext());
    }
}

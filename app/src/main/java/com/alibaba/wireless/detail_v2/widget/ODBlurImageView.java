/*
 * Blur image view that keeps all of the base view's behavior except the post-processor, which it
 * replaces with a fixed-radius blur.
 */
package com.alibaba.wireless.detail_v2.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.image.fresco.view.AlibabaBlurImageView;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;

public class ODBlurImageView extends AlibabaBlurImageView {

    public ODBlurImageView(Context context) {
        super(context);
    }

    public ODBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ODBlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BitmapProcessor getPostprocessor() {
        // Makes a new blur processor with radius 25 from the view's context on every call, as an
        // anonymous subclass.
        return new BlurBitmapProcessor(getContext(), 25){};
    }
}

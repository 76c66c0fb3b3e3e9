/*
 * Blur image view for footprint items. It reuses AlibabaBlurImageView and overrides only the
 * post-processor lookup, so images go through BlurPostprocessor unless the hook handles id 1. The
 * three constructors just forward to the parent.
 */
package com.alibaba.wireless.footprint.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.fresco.view.AlibabaBlurImageView;
import com.taobao.phenix.bitmap.BitmapProcessor;

public class FootprintBlurImageView extends AlibabaBlurImageView {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
    private static transient ISurgeon $surgeonFlag;

    public FootprintBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FootprintBlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public FootprintBlurImageView(Context context) {
        super(context);
    }

    @Override
    public BitmapProcessor getPostprocessor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BitmapProcessor) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A new BlurPostprocessor is built on each call and none is cached, so each caller gets
        // its own instance.
        return new BlurPostprocessor(getContext());
    }
}

/*
 * Blur image view that supplies its own bitmap processor. The parent class asks getPostprocessor
 * for the processor to apply, and this override returns a BlurPostprocessor bound to the view's
 * context. If the instrument hook reports id "1" as supported, its result is returned instead.
 */
package com.alibaba.wireless.favorite.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.fresco.view.AlibabaBlurImageView;
import com.taobao.phenix.bitmap.BitmapProcessor;

/**
 * 模糊图片控件
 */
public class FavoriteBlurImageView extends AlibabaBlurImageView {
    private static transient ISurgeon $surgeonFlag;

    public FavoriteBlurImageView(Context context) {
        super(context);
    }

    public FavoriteBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteBlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BitmapProcessor getPostprocessor() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (BitmapProcessor) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // A new processor is created on every call; none is cached in a field.
        return new BlurPostprocessor(getContext());
    }
}

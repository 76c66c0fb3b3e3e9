/*
 * Image view that hands the inherited processor pipeline a blur processor built from the radius
 * given through setRadius. A new BlurUtils is created on every getPostprocessor call. So setRadius
 * must be called with a nonzero value before the pipeline asks for the processor.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.phenix.bitmap.BitmapProcessor;

import app.bitmap.BlurUtils;

/**
 * 高斯模糊 图片控件
 */

public class AlibabaBlurImageView extends AlibabaProcessorImageView {

    /**
     * Zero means no radius has been set yet.
     */
    private int radius = 0;

    public AlibabaBlurImageView(Context context) {
        super(context);
    }

    /**
     * 返回高斯模糊的图片处理器
     */
    @Override
    public BitmapProcessor getPostprocessor() {
        // An unset radius fails fast with a RuntimeException instead of building a processor.
        if(radius == 0){
            throw new RuntimeException("radius 不可为 0");
        }
        return new BlurUtils(getContext(), radius, 1);
    }

    @Override
    public void setRadius(int radius) {
        this.radius = radius;
    }


    public AlibabaBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaBlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

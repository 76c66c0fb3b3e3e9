/*
 * A blur image view that loads through Phenix with a BlurUtils bitmap processor built from its
 * current radius and sampling. Set those values before setImageUrl, or that load will not use
 * them.
 */
package com.alibaba.wireless.workbench.v2.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.image.fresco.view.AlibabaBlurImageView;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

import app.bitmap.BlurUtils;

public class CbuBlurImageView extends AlibabaBlurImageView {

    private int radius = 25;

    private int sampling = 2;

    public CbuBlurImageView(Context context) {
        super(context);
    }

    public CbuBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CbuBlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BitmapProcessor getPostprocessor() {
        // A new processor is made on each call, so it carries the radius and sampling current at
        // that moment.
        return new BlurUtils(getContext(), radius, sampling);
    }

    @Override
    public void setImageUrl(String imageUrl) {
        setImageUrl(imageUrl.toString(), new PhenixOptions().schedulePriority(3).bitmapProcessors(getPostprocessor()));
    }

    /**
     * 设置毛玻璃的模糊半径
     * @param radius 模糊半径
     */
    @Override
    public void setRadius(int radius) {
        // Only stores the value; an image already loaded is not blurred again until the next
        // setImageUrl.
        this.radius = radius;
    }

    /**
     * 设置毛玻璃的采样率
     * @param sampling 采样率
     */
    public void setSampling(int sampling) {
        this.sampling = sampling;
    }

}

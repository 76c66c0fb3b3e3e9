// Stand-in for the IM SDK interface IFeatureList (com.alibaba.mobileim.fundamental.widget.image.feature.IFeatureList): a view that carries features (AbsFeature) and hands them its measure.
package com.alibaba.mobileim.fundamental.widget.image.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface IFeatureList<T extends View> {
    void setMeasuredDimension(long measuredWidth, long measuredHeight);

    void clearFeatures();

    void init(Context context, AttributeSet attrs, int defStyle);

    boolean addFeature(AbsFeature<? super T> feature);

    AbsFeature<? super T> findIMFeature(Class<? extends AbsFeature<? super T>> clazz);

    boolean removeIMFeature(Class<? extends AbsFeature<? super T>> clazz);
}

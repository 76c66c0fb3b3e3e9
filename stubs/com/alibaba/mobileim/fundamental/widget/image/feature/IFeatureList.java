// Stand-in for the IM SDK interface IFeatureList (com.alibaba.mobileim.fundamental.widget.image.feature.IFeatureList): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.image.feature;

public interface IFeatureList<T> {
    void setMeasuredDimension(long measuredWidth, long measuredHeight);

    void clearFeatures();

    void init(android.content.Context context, android.util.AttributeSet attrs, int defStyle);

    boolean addFeature(com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature feature);

    com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature findIMFeature(Class clazz);

    boolean removeIMFeature(Class clazz);
}

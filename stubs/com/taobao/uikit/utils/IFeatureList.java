// Stand-in for the UI kit interface IFeatureList: only what the app calls.
package com.taobao.uikit.utils;

public interface IFeatureList<T> {
    default boolean addFeature(com.taobao.uikit.feature.features.AbsFeature<? super android.widget.FrameLayout> absFeature) { return false; }
    default void clearFeatures() { }
    default com.taobao.uikit.feature.features.AbsFeature<? super android.widget.FrameLayout> findFeature(Class<? extends com.taobao.uikit.feature.features.AbsFeature<? super android.widget.FrameLayout>> aClass) { return null; }
    default void init(android.content.Context context, android.util.AttributeSet attrs, int defStyle) { }
    default boolean removeFeature(Class<? extends com.taobao.uikit.feature.features.AbsFeature<? super android.widget.FrameLayout>> aClass) { return false; }
}

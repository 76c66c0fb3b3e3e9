// Stand-in for the UI kit class FeatureList: only what the app calls.
package com.taobao.uikit.utils;

public class FeatureList<T> {
    public FeatureList(Object arg0) { }
    public FeatureList() { }
    public boolean addFeature(com.taobao.uikit.feature.features.AbsFeature arg0) { return false; }
    public void clearFeatures() { }
    public com.taobao.uikit.feature.features.AbsFeature<? super android.widget.FrameLayout> findFeature(Class arg0) { return null; }
    public com.taobao.uikit.feature.features.AbsFeature get(int arg0) { return null; }
    public void init(android.content.Context arg0, android.util.AttributeSet arg1, int arg2) { }
    public boolean removeFeature(Class arg0) { return false; }
    public int size() { return 0; }
}

// Stand-in for the UI kit class FeatureList: only what the app calls.
package com.taobao.uikit.utils;

public class FeatureList<T> {
    public FeatureList(Object arg0) { }
    public FeatureList() { }
    public Object addFeature(com.taobao.uikit.feature.features.AbsFeature arg0) { return null; }
    public void clearFeatures() { }
    public Object findFeature(Class arg0) { return null; }
    public com.taobao.uikit.feature.features.AbsFeature get(int arg0) { return null; }
    public void init(android.content.Context arg0, android.util.AttributeSet arg1, int arg2) { }
    public Object removeFeature(Class arg0) { return null; }
    public int size() { return 0; }
}

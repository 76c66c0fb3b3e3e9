// Stand-in for the IM SDK class FeatureList (com.alibaba.mobileim.fundamental.widget.image.feature.FeatureList): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.image.feature;

public class FeatureList<T> {
    public <T> T size() {
        return null;
    }

    public Object get(int p0) {
        return null;
    }

    public void clearFeatures() {
    }

    public void init(android.content.Context p0, android.util.AttributeSet p1, int p2) {
    }

    public <T> T findIMFeature(Class p0) {
        return null;
    }

    public <T> T removeIMFeature(Class p0) {
        return null;
    }
}

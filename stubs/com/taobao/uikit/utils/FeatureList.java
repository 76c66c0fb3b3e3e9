// Stand-in for the UI kit class FeatureList: only what the app calls. It keeps a host view's features in
// the order they are added, each attached to the host, and creates those that the host's XML switches on
// through the FeatureNameSpace attributes (app:uik_commonAssembleFeature, app:uik_dragToRefreshFeature).
package com.taobao.uikit.utils;

import com.taobao.uikit.feature.features.AbsFeature;

public class FeatureList<T> {
    private final java.util.ArrayList<AbsFeature<? super T>> features = new java.util.ArrayList<>();
    private final T host;

    public FeatureList(T host) { this.host = host; }

    public boolean addFeature(AbsFeature<? super T> feature) {
        if (feature == null || features.contains(feature)) return false;
        features.add(feature);
        feature.setHost(host);
        return true;
    }

    public void clearFeatures() { features.clear(); }

    public AbsFeature<? super T> findFeature(Class<?> type) {
        for (AbsFeature<? super T> f : features) if (type != null && type.isInstance(f)) return f;
        return null;
    }

    public AbsFeature<? super T> get(int index) { return features.get(index); }

    /** Creates, attaches and sets up (constructor with the same attributes) the features the XML switches on. */
    @SuppressWarnings("unchecked")
    public void init(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        if (attrs == null) return;
        int[] names = com.alibaba.wireless.R.styleable.FeatureNameSpace;
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, names, defStyle, 0);
        for (int i = 0; i < names.length; i++) {
            if (!a.getBoolean(i, false)) continue;
            AbsFeature feature = names[i] == com.alibaba.wireless.R.attr.uik_commonAssembleFeature ? new com.taobao.uikit.feature.features.CommonAssembleFeature()
                    : names[i] == com.alibaba.wireless.R.attr.uik_dragToRefreshFeature ? new com.taobao.uikit.feature.features.DragToRefreshFeature() : null;
            if (feature == null) continue;
            feature.constructor(context, attrs, defStyle);
            addFeature(feature);
        }
        a.recycle();
    }

    public boolean removeFeature(Class<?> type) {
        AbsFeature<? super T> f = findFeature(type);
        return f != null && features.remove(f);
    }

    public int size() { return features.size(); }
}

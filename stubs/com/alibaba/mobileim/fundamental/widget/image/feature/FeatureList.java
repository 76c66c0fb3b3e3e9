// Stand-in for the IM SDK class FeatureList (com.alibaba.mobileim.fundamental.widget.image.feature.FeatureList): the features of one host view, in the order added; each feature added is given the host.
package com.alibaba.mobileim.fundamental.widget.image.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class FeatureList<T extends View> extends ArrayList<AbsFeature<? super T>> {
    private final T host;

    public FeatureList(T host) {
        this.host = host;
    }

    /** The features read no XML settings here; each one's constructor hook is told of them. */
    public void init(Context context, AttributeSet attrs, int defStyle) {
        for (AbsFeature<? super T> feature : this) {
            feature.constructor(context, attrs, defStyle);
        }
    }

    /** Adds the feature unless one of the same class is there already; the feature gets the host. */
    public boolean addFeature(AbsFeature<? super T> feature) {
        if (feature == null || findIMFeature(feature.getClass()) != null) {
            return false;
        }
        feature.setHost(host);
        return add(feature);
    }

    public AbsFeature<? super T> findIMFeature(Class<?> clazz) {
        for (AbsFeature<? super T> feature : this) {
            if (feature.getClass() == clazz) {
                return feature;
            }
        }
        return null;
    }

    public boolean removeIMFeature(Class<?> clazz) {
        AbsFeature<? super T> feature = findIMFeature(clazz);
        if (feature == null) {
            return false;
        }
        feature.setHost(null);
        return remove(feature);
    }

    public void clearFeatures() {
        for (AbsFeature<? super T> feature : this) {
            feature.setHost(null);
        }
        clear();
    }
}

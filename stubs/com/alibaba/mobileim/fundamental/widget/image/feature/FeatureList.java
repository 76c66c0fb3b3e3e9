// Stand-in for the IM SDK class FeatureList (com.alibaba.mobileim.fundamental.widget.image.feature.FeatureList): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.image.feature;

public class FeatureList<T> {
}

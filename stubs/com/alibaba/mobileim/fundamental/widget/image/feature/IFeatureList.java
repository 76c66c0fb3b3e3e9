// Stand-in for the IM SDK interface IFeatureList (com.alibaba.mobileim.fundamental.widget.image.feature.IFeatureList): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.image.feature;

public interface IFeatureList<T> {
}

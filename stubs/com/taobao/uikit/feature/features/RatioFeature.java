// Stand-in for the UI kit class RatioFeature: only what the app calls.
package com.taobao.uikit.feature.features;

public class RatioFeature extends com.taobao.uikit.feature.features.AbsFeature {
    public void setRatio(float arg0) { }
}

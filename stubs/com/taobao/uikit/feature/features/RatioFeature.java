// Stand-in for the UI kit class RatioFeature: only what the app calls.
package com.taobao.uikit.feature.features;

public class RatioFeature {
    public void setHost(Object arg0) { }
    public void setRatio(float arg0) { }
}

// Stand-in for the UI kit class ImageShapeFeature: only what the app calls.
package com.taobao.uikit.feature.features;

public class ImageShapeFeature extends com.taobao.uikit.feature.features.AbsFeature {
    public Object setCornerRadius(float arg0, float arg1, float arg2, float arg3) { return null; }
    public void setShape(int arg0) { }
    public void setStrokeColor(int arg0) { }
    public void setStrokeEnable(boolean arg0) { }
    public void setStrokeWidth(float arg0) { }
}

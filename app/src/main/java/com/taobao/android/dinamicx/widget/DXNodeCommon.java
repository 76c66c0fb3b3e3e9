/*
 * Groups visibility, gravity, alpha and background settings; deepClone returns a new instance with
 * the same values.
 */
package com.taobao.android.dinamicx.widget;

public class DXNodeCommon {
    int visibility = 0;
    int layoutGravity =0;
    int childGravity =0;
    float alpha = 1.0f;
    int backGroundColor = 0;//背景色
    DXWidgetNode.GradientInfo backgroundGradient;

    DXNodeCommon deepClone() {
        DXNodeCommon newInstance = new DXNodeCommon();
        newInstance.visibility = this.visibility;
        newInstance.layoutGravity = this.layoutGravity;
        newInstance.childGravity = this.childGravity;
        newInstance.alpha = this.alpha;
        newInstance.backGroundColor = this.backGroundColor;
        // Only the reference is copied here, so the clone and the original share one GradientInfo
        // object.
        newInstance.backgroundGradient = this.backgroundGradient;
        return newInstance;
    }
}

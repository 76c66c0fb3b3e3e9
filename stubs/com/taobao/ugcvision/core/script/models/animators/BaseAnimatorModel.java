// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.animators.BaseAnimatorModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.core.script.models.animators;

public class BaseAnimatorModel {
    public java.lang.Object anchorPoint;
    public java.lang.Object from;
    public java.lang.Object fromValue;
    public java.lang.Object interpolator;
    public java.lang.Object name;
    public java.lang.Object repeatCount;
    public java.lang.Object to;
    public java.lang.Object toValue;
    public java.lang.Object valueType;
    public BaseAnimatorModel() { }
}

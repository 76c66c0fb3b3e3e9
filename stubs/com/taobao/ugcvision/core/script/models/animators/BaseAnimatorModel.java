// Stand-in for the UGC-vision template/effect SDK class
// com.taobao.ugcvision.core.script.models.animators.BaseAnimatorModel: one animation of a script element's property
// (name, value type "float"/"int"/"path", from and to values, time span in ms, repeat count, interpolator, anchor);
// it keeps what it is given.
package com.taobao.ugcvision.core.script.models.animators;

public class BaseAnimatorModel<T> {
    public String name;
    public String valueType;
    public T fromValue;
    public T toValue;
    public long from;
    public long to;
    public int repeatCount;
    public android.view.animation.Interpolator interpolator;
    public android.graphics.PointF anchorPoint;
}

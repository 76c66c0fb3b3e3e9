// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableSplitDimensionPathValue: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatableSplitDimensionPathValue {
    public AnimatableSplitDimensionPathValue() { }
    public java.lang.Object getXDimensionKeyFrames() { return null; }
    public java.lang.Object getYDimensionKeyFrames() { return null; }
}

// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.animators.IntegerAnimatorModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.core.script.models.animators;

public class IntegerAnimatorModel extends com.taobao.ugcvision.core.script.models.animators.BaseAnimatorModel {
    public IntegerAnimatorModel() { }
}

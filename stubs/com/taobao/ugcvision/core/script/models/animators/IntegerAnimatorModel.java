// Stand-in for the UGC-vision template/effect SDK class
// com.taobao.ugcvision.core.script.models.animators.IntegerAnimatorModel: an animation of an integer property.
package com.taobao.ugcvision.core.script.models.animators;

public class IntegerAnimatorModel extends BaseAnimatorModel<Integer> {
}

// Stand-in for the UGC-vision template/effect SDK class
// com.taobao.ugcvision.core.script.models.animators.FloatAnimatorModel: an animation of a float property.
package com.taobao.ugcvision.core.script.models.animators;

public class FloatAnimatorModel extends BaseAnimatorModel<Float> {
}

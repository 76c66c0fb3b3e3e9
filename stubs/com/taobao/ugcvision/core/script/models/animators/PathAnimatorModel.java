// Stand-in for the UGC-vision template/effect SDK class
// com.taobao.ugcvision.core.script.models.animators.PathAnimatorModel: an animation of a property along a path (value
// type "path"); it keeps what it is given.
package com.taobao.ugcvision.core.script.models.animators;

public class PathAnimatorModel extends BaseAnimatorModel<android.graphics.Path> {
}

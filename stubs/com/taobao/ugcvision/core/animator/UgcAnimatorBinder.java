// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.animator.UgcAnimatorBinder: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.core.animator;

public class UgcAnimatorBinder {
    public UgcAnimatorBinder() { }
    public static void bindAnimator(java.lang.Object p0, com.taobao.ugcvision.core.script.models.animators.BaseAnimatorModel p1, java.lang.Object p2) {  }
    public static void clearAnimatorsOfView(java.lang.Object p0) {  }
}

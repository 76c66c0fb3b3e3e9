// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.animator.UgcAnimatorHandler: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.core.animator;

public class UgcAnimatorHandler {
    public UgcAnimatorHandler() { }
    public void clearCallback() {  }
    public static com.taobao.ugcvision.core.animator.UgcAnimatorHandler getInstance() { return null; }
    public java.lang.Object updateFrameTime(long p0) { return null; }
}

// Stand-in for the Taopai short-video SDK class com.taobao.taopai.scene.Node: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.scene;

public class Node extends com.taobao.taopai.scene.GroupNode {
    public java.lang.Object NodeKind;
    public java.lang.Object active;
    public java.lang.Object kind;
    private float mTime;
    public Node() { }
    public void setTime(float p0) { this.mTime = p0; }
}

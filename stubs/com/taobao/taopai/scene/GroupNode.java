// Stand-in for the Taopai short-video SDK class com.taobao.taopai.scene.GroupNode: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.scene;

public class GroupNode {
    public java.lang.Object x;
    public java.lang.Object y;
    public GroupNode() { }
    public void addChild(com.taobao.taopai.scene.Node p0) {  }
    public java.lang.Object getChildren() { return null; }
}

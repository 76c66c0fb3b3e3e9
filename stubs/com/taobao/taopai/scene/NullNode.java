// Stand-in for the Taopai short-video SDK class com.taobao.taopai.scene.NullNode: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.scene;

public class NullNode {
    public static com.taobao.taopai.scene.Node INSTANCE;
    public NullNode() { }
}

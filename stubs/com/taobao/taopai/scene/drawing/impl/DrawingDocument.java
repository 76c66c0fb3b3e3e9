// Stand-in for the Taopai short-video SDK class com.taobao.taopai.scene.drawing.impl.DrawingDocument: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.scene.drawing.impl;

public class DrawingDocument {
    public java.lang.Object animators;
    public java.lang.Object elements;
    public java.lang.Object height;
    public java.lang.Object width;
    public DrawingDocument() { }
}

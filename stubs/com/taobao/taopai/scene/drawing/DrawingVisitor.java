// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.scene.drawing.DrawingVisitor: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.scene.drawing;

public interface DrawingVisitor<T> {
    default java.lang.Object visit(java.lang.Object p0) { return null; }
}

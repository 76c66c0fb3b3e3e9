// Stand-in for the Tixel media SDK class com.taobao.tixel.graphics.opengl.Draw2DContext: a drawing context of a Draw2D,
// bound to the current GL context; it draws a parameter set and is closed when done.
package com.taobao.tixel.graphics.opengl;

public abstract class Draw2DContext {
    public abstract void close();

    public abstract void doDrawRect(java.nio.ByteBuffer parameterSet);

    /** Contexts whose output layout is in the parameter set ignore this. */
    public void doSetOutputLayout(int layout, int width, int height) { }
}

// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSArrayBuffer. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSArrayBuffer extends com.alibaba.jsi.standard.js.JSObject {
    public <T> T byteLength(com.alibaba.jsi.standard.JSContext p0) { return null; }
    public <T> T byteOffset(com.alibaba.jsi.standard.JSContext p0) { return null; }
    public java.nio.ByteBuffer data(com.alibaba.jsi.standard.JSContext p0) { return null; }
    public boolean getArrayBufferType(com.alibaba.jsi.standard.JSContext p0) { return false; }
    public <T> T isExternal(com.alibaba.jsi.standard.JSContext p0) { return null; }
    public <T> T length(com.alibaba.jsi.standard.JSContext p0) { return null; }
    public <T> T detach(com.alibaba.jsi.standard.JSContext p0) { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public JSArrayBuffer() {
    }
    public JSArrayBuffer(com.alibaba.jsi.standard.JSContext p0, int p1, int p2) {
        this.args = new Object[] {p0, p1, p2};
    }
}

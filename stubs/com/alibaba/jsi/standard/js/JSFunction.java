// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSFunction. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSFunction extends com.alibaba.jsi.standard.js.JSObject {
    public com.alibaba.jsi.standard.js.JSValue call(com.alibaba.jsi.standard.JSContext p0, Object p1, com.alibaba.jsi.standard.js.JSValue[] p2) { return null; }
    public void detach(com.alibaba.jsi.standard.JSContext p0) { }
    public void detachJSCallback(com.alibaba.jsi.standard.JSContext p0) { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public JSFunction() {
    }
    public JSFunction(com.alibaba.jsi.standard.JSContext p0, Object p1, String p2) {
        this.args = new Object[] {p0, p1, p2};
    }
    public com.alibaba.jsi.standard.js.JSValue onCallFunction(com.alibaba.jsi.standard.js.Arguments p0) { return null; }
}

// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSObject. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSObject extends com.alibaba.jsi.standard.js.JSValue {
    public JSObject() { }

    /** A new empty object of the context. */
    public JSObject(com.alibaba.jsi.standard.JSContext context) { }

    public com.alibaba.jsi.standard.js.JSFunction get(com.alibaba.jsi.standard.JSContext p0, Object p1) { return null; }
    public com.alibaba.jsi.standard.js.JSArray getOwnPropertyNames(com.alibaba.jsi.standard.JSContext p0) { return null; }
    public com.alibaba.jsi.standard.js.JSArray getPropertyNames(com.alibaba.jsi.standard.JSContext p0) { return null; }
    public com.alibaba.jsi.standard.js.JSValue getPrototype(com.alibaba.jsi.standard.JSContext p0) { return null; }
    public boolean has(com.alibaba.jsi.standard.JSContext p0, String p1) { return false; }
    public void set(com.alibaba.jsi.standard.JSContext p0, String p1, Object p2) { }
    public void detachJSCallback(com.alibaba.jsi.standard.JSContext p0) { }
}

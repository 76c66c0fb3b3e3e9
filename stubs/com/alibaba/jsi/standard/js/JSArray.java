// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSArray. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSArray extends com.alibaba.jsi.standard.js.JSObject {
    public com.alibaba.jsi.standard.js.JSValue get(com.alibaba.jsi.standard.JSContext p0, int p1) { return null; }
    public int length(com.alibaba.jsi.standard.JSContext p0) { return 0; }
}

// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSValueBlob. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSValueBlob {
    public void delete() { }
    public com.alibaba.jsi.standard.js.JSValue deserialize(com.alibaba.jsi.standard.JSContext p0) { return null; }
}

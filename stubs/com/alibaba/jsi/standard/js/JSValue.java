// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSValue. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSValue implements com.alibaba.jsi.standard.js.Deletable {
    public boolean isJSObject() { return false; }
    public com.alibaba.jsi.standard.js.JSValueBlob serialize() { return null; }
    public void delete() { }
    // The value's text as the engine would give it; without an engine, the Java text of the value.
    public String toString(com.alibaba.jsi.standard.JSContext context) { return toString(); }
}

// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSValue. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSValue implements com.alibaba.jsi.standard.js.Deletable {
    public boolean isJSObject() { return false; }
    public com.alibaba.jsi.standard.js.JSValueBlob serialize() { return null; }
    public void delete() { }
}

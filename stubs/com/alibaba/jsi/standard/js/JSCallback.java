// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSCallback. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSCallback {
    public com.alibaba.jsi.standard.js.JSValue onCallFunction(com.alibaba.jsi.standard.js.Arguments p0) { return null; }
    public String getIdentifier() { return null; }
    public com.alibaba.jsi.standard.js.JSValue onCallConstructor(com.alibaba.jsi.standard.js.Arguments p0) { return null; }
    public com.alibaba.jsi.standard.js.JSValue onGetProperty(com.alibaba.jsi.standard.JSContext p0, com.alibaba.jsi.standard.js.JSValue p1, String p2) { return null; }
    public void onSetProperty(com.alibaba.jsi.standard.JSContext p0, com.alibaba.jsi.standard.js.JSValue p1, String p2, com.alibaba.jsi.standard.js.JSValue p3) { }
    public com.alibaba.jsi.standard.js.JSValue onGetNamedProperty(com.alibaba.jsi.standard.JSContext p0, com.alibaba.jsi.standard.js.JSValue p1, String p2) { return null; }
    public com.alibaba.jsi.standard.js.JSValue onSetNamedProperty(com.alibaba.jsi.standard.JSContext p0, com.alibaba.jsi.standard.js.JSValue p1, String p2, com.alibaba.jsi.standard.js.JSValue p3) { return null; }
    public int onQueryNamedProperty(com.alibaba.jsi.standard.JSContext p0, com.alibaba.jsi.standard.js.JSValue p1, String p2) { return 0; }
    public boolean onDeleteNamedProperty(com.alibaba.jsi.standard.JSContext p0, com.alibaba.jsi.standard.js.JSValue p1, String p2) { return false; }
    public com.alibaba.jsi.standard.js.JSValue[] onEnumerateNamedProperty(com.alibaba.jsi.standard.JSContext p0, com.alibaba.jsi.standard.js.JSValue p1) { return null; }
    public com.alibaba.jsi.standard.js.JSValue onGetIndexedProperty(com.alibaba.jsi.standard.JSContext p0, com.alibaba.jsi.standard.js.JSValue p1, int p2) { return null; }
    public com.alibaba.jsi.standard.js.JSValue onSetIndexedProperty(com.alibaba.jsi.standard.JSContext p0, com.alibaba.jsi.standard.js.JSValue p1, int p2, com.alibaba.jsi.standard.js.JSValue p3) { return null; }
    public int onQueryIndexedProperty(com.alibaba.jsi.standard.JSContext p0, com.alibaba.jsi.standard.js.JSValue p1, int p2) { return 0; }
    public boolean onDeleteIndexedProperty(com.alibaba.jsi.standard.JSContext p0, com.alibaba.jsi.standard.js.JSValue p1, int p2) { return false; }
    public com.alibaba.jsi.standard.js.JSValue[] onEnumerateIndexedProperty(com.alibaba.jsi.standard.JSContext p0, com.alibaba.jsi.standard.js.JSValue p1) { return null; }
}

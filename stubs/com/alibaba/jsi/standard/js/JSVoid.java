// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSVoid. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSVoid extends com.alibaba.jsi.standard.js.JSValue {
    public boolean isNull() { return false; }
}

// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSBoolean. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSBoolean extends com.alibaba.jsi.standard.js.JSValue {
    public boolean valueOf() { return false; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public JSBoolean() {
    }
    public JSBoolean(Boolean p0) {
        this.args = new Object[] {p0};
    }
}

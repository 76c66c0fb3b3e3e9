// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSNumber. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSNumber extends com.alibaba.jsi.standard.js.JSValue {
    public long asInteger() { return 0L; }
    public boolean isInteger() { return false; }
    public boolean valueOf() { return false; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public JSNumber() {
    }
    public JSNumber(Double p0) {
        this.args = new Object[] {p0};
    }
}

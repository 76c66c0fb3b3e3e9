// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSString. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSString extends com.alibaba.jsi.standard.js.JSValue {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public JSString() {
    }
    public JSString(String p0) {
        this.args = new Object[] {p0};
    }
    /** The string this value holds. */
    public String valueOf() { return args.length > 0 ? (String) args[0] : null; }
}

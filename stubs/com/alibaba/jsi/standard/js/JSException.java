// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSException. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSException {
    public void delete() { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public JSException() {
    }
    public JSException(com.alibaba.jsi.standard.JSContext p0, String p1) {
        this.args = new Object[] {p0, p1};
    }
}

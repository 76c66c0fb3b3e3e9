// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSException. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSException {
    public void delete() { }
    /** The error's name; an exception made here from a message is a plain "Error". */
    public String getName(com.alibaba.jsi.standard.JSContext context) { return "Error"; }
    /** The message the exception was made with. */
    public String getMessage(com.alibaba.jsi.standard.JSContext context) { return args.length > 1 ? (String) args[1] : null; }
    /** The script stack where it was thrown: none without the engine. */
    public String getStack(com.alibaba.jsi.standard.JSContext context) { return ""; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public JSException() {
    }
    public JSException(com.alibaba.jsi.standard.JSContext p0, String p1) {
        this.args = new Object[] {p0, p1};
    }
}

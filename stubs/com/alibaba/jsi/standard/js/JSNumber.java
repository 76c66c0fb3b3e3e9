// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.JSNumber. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class JSNumber extends com.alibaba.jsi.standard.js.JSValue {
    private final double value;
    public int asInteger() { return (int) value; }
    public boolean isInteger() { return !Double.isInfinite(value) && value == Math.rint(value); }
    public double valueOf() { return value; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public JSNumber() {
        this.value = 0d;
    }
    public JSNumber(Double p0) {
        this.args = new Object[] {p0};
        this.value = p0 == null ? 0d : p0;
    }
    public JSNumber(int p0) {
        this.args = new Object[] {p0};
        this.value = p0;
    }
}

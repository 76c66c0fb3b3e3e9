// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.js.EngineScope. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public class EngineScope {
    public void enter() { }
    public void exit() { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public EngineScope() {
    }
    public EngineScope(boolean p0) {
        this.args = new Object[] {p0};
    }
}

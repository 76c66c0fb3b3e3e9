// Stand-in for the Weex SDK class com.taobao.weex.ui.SimpleComponentHolder. The engine itself is not here.
package com.taobao.weex.ui;

public class SimpleComponentHolder {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public SimpleComponentHolder() {
    }
    public SimpleComponentHolder(Class p0, Object p1) {
        this.args = new Object[] {p0, p1};
    }
}

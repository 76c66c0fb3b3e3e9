// Stand-in for the WeApp SDK class com.taobao.weapp.view.BrickLayout. The engine itself is not here.
package com.taobao.weapp.view;

public class BrickLayout {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public BrickLayout() {
    }
    public BrickLayout(android.app.Activity p0) {
        this.args = new Object[] {p0};
    }
}

// Stand-in for the WeApp SDK class com.taobao.weapp.debug.WeAppDebugManager. The engine itself is not here.
package com.taobao.weapp.debug;

public class WeAppDebugManager {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WeAppDebugManager() {
    }
    public WeAppDebugManager(Object p0) {
        this.args = new Object[] {p0};
    }
}

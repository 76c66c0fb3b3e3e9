// Stand-in for the WeApp SDK class com.taobao.weapp.view.ext.HandlerTimerUtils. The engine itself is not here.
package com.taobao.weapp.view.ext;

public class HandlerTimerUtils {
    public <T> T start() { return null; }
    public <T> T stop() { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public HandlerTimerUtils() {
    }
    public HandlerTimerUtils(int p0, Object p1) {
        this.args = new Object[] {p0, p1};
    }
}

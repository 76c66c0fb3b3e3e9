// Stand-in for the Weex SDK class com.taobao.weex.common.WXRuntimeException. The engine itself is not here.
package com.taobao.weex.common;

public class WXRuntimeException {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXRuntimeException() {
    }
    public WXRuntimeException(String p0) {
        this.args = new Object[] {p0};
    }
}

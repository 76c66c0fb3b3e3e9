// Stand-in for the Weex SDK class com.taobao.weex.common.WXRuntimeException: the runtime exception the Weex SDK throws
// on misuse. The engine itself is not here.
package com.taobao.weex.common;

public class WXRuntimeException extends RuntimeException {
    public WXRuntimeException() {
    }
    public WXRuntimeException(String p0) {
        super(p0);
    }
}

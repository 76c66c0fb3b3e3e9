// Stand-in for the Weex SDK class com.taobao.weex.common.WXException. The engine itself is not here.
package com.taobao.weex.common;

public class WXException extends RuntimeException {
    public void printStackTrace() { }
}

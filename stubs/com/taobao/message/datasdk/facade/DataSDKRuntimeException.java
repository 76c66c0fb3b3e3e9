// Stand-in for the message SDK class com.taobao.message.datasdk.facade.DataSDKRuntimeException (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade;

public class DataSDKRuntimeException extends RuntimeException {
    public DataSDKRuntimeException() {
    }
    public DataSDKRuntimeException(String p0, String p1, Object p2) {
        super(p0);
    }
    public DataSDKRuntimeException(String p0) {
        super(p0);
    }
}

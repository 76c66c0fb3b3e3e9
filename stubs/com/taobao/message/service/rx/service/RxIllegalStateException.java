// Stand-in for the message SDK class com.taobao.message.service.rx.service.RxIllegalStateException (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.service.rx.service;

public class RxIllegalStateException extends RuntimeException {
    public RxIllegalStateException() {
    }
    public RxIllegalStateException(String p0, String p1) {
        super(p0);
    }
    private String mErrorMsg;
    private String mErrorCode;
    public String getErrorCode() { return mErrorCode; }
    public String getErrorMsg() { return mErrorMsg; }
}

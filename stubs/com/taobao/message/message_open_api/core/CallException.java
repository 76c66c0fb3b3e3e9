// Stand-in for the message SDK open API class com.taobao.message.message_open_api.core.CallException
// (outside code, not in the tree): the error an open-API call reports, with a code and a message.
package com.taobao.message.message_open_api.core;

public class CallException extends Exception {

    private final String errCode;
    private final String errMsg;

    public CallException() {
        this(null, null);
    }

    public CallException(String errCode) {
        this(errCode, null);
    }

    public CallException(String errCode, String errMsg) {
        super(errCode + (errMsg == null ? "" : ": " + errMsg));
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}

// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.model.ResultCode (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.model;

public class ResultCode {
    public static Object errorCode;
    public String passthroughError;
    public String passthroughErrorCode;
    public ResultCode() {
    }
    public ResultCode(int p0, int p1) {
    }
}

// Stand-in for the message SDK class com.taobao.message.launcher.login.ErrorInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.login;

public class ErrorInfo {
    private String mErrorMsg;
    public String getErrorMsg() { return mErrorMsg; }
}

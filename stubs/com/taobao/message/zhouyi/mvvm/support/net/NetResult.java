// Stand-in for the message SDK class com.taobao.message.zhouyi.mvvm.support.net.NetResult (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.mvvm.support.net;

public class NetResult {
    public Object data;
    public Object getData() { return null; }
    public Object getErrCode() { return null; }
    public Object getErrDescription() { return null; }
    public boolean isApiSuccess() { return false; }
    public boolean isSuccess() { return false; }
    public void setData(Object p0) { }
    public void setErrDescription(String p0) { }
    public void setResponseCode(int p0) { }
}

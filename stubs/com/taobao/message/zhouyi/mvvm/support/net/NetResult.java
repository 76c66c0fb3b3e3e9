// Stand-in for the message SDK class com.taobao.message.zhouyi.mvvm.support.net.NetResult (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.mvvm.support.net;

public class NetResult {
    public Object data;
    private boolean mSuccess;
    private boolean mApiSuccess;
    private String mErrCode;
    private String mErrDescription;
    private Object mData;
    private int mResponseCode;
    private byte[] mBytedata;
    public Object getData() { return mData; }
    public String getErrCode() { return mErrCode; }
    public String getErrDescription() { return mErrDescription; }
    public boolean isApiSuccess() { return mApiSuccess; }
    public boolean isSuccess() { return mSuccess; }
    public void setData(Object p0) { this.mData = p0; }
    public void setErrDescription(String p0) { this.mErrDescription = p0; }
    public void setResponseCode(int p0) { this.mResponseCode = p0; }
    public byte[] getBytedata() { return mBytedata; }
    public void setBytedata(byte[] p0) { this.mBytedata = p0; }
    public void setErrCode(String p0) { this.mErrCode = p0; }
}

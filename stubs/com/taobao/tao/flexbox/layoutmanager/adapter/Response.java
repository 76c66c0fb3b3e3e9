// Stand-in for the TNode layout-manager SDK class Response: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter;

public class Response {
    private int statusCode;
    private String errorCode;
    private String errorMsg;
    private String data;

    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public void setData(String arg0) { this.data = arg0; }
}

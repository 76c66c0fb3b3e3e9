// Stand-in for the message SDK class com.taobao.taobao.message.monitor.upload.sls.result.PostLogResult (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.taobao.message.monitor.upload.sls.result;

import http.HttpExtras;

import java.util.Map;

public class PostLogResult extends HttpExtras {
    private String mRequestId;
    private int mStatusCode;
    private Map<String, String> mResponseHeader;
    public void setRequestId(String p0) { this.mRequestId = p0; }
    public void setStatusCode(int p0) { this.mStatusCode = p0; }
    public void setResponseHeader(Map<String, String> p0) { this.mResponseHeader = p0; }
}

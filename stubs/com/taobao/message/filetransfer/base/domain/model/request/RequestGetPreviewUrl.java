// Stand-in for the message SDK class com.taobao.message.filetransfer.base.domain.model.request.RequestGetPreviewUrl (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.filetransfer.base.domain.model.request;

public class RequestGetPreviewUrl {
    public RequestGetPreviewUrl() {
    }
    public RequestGetPreviewUrl(Object p0, String p1, long p2, long p3, String p4, long p5, String p6, String p7) {
    }
    public long getId() { return 0L; }
    public String getIdentifier() { return null; }
    public String getMd5() { return null; }
    public String getNodeName() { return null; }
    public long getNodeSize() { return 0L; }
    public String getNodeType() { return null; }
    public long getParentId() { return 0L; }
}

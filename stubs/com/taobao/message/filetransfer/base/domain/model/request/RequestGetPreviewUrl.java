// Stand-in for the message SDK class com.taobao.message.filetransfer.base.domain.model.request.RequestGetPreviewUrl (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.filetransfer.base.domain.model.request;

public class RequestGetPreviewUrl {
    public RequestGetPreviewUrl() {
    }
    public RequestGetPreviewUrl(Object p0, String p1, long p2, long p3, String p4, long p5, String p6, String p7) {
    }
    private String mIdentifier;
    private long mId;
    private long mParentId;
    private String mNodeName;
    private long mNodeSize;
    private String mNodeType;
    private String mMd5;
    public long getId() { return mId; }
    public String getIdentifier() { return mIdentifier; }
    public String getMd5() { return mMd5; }
    public String getNodeName() { return mNodeName; }
    public long getNodeSize() { return mNodeSize; }
    public String getNodeType() { return mNodeType; }
    public long getParentId() { return mParentId; }
}

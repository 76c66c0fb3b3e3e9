// Stand-in for the message SDK class com.taobao.message.kit.provider.FullLinkDragParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them: a request to upload the full-link logs of
// one user, type and trace type between two times, answered under notifyId.
package com.taobao.message.kit.provider;

public class FullLinkDragParam {
    public int typeId;
    public String traceType;
    public String userId;
    public long startTime;
    public long endTime;
    public String notifyId;

    public FullLinkDragParam() {
    }
    public FullLinkDragParam(int p0, String p1, String p2, long p3, long p4, Object p5) {
        this(p0, p1, p2, p3, p4, p5 == null ? null : String.valueOf(p5));
    }
    public FullLinkDragParam(int p0, String p1, String p2, long p3, long p4, String p5) {
        typeId = p0;
        traceType = p1;
        userId = p2;
        startTime = p3;
        endTime = p4;
        notifyId = p5;
    }

    @Override
    public String toString() {
        return "FullLinkDragParam{typeId=" + typeId + ", traceType=" + traceType + ", userId=" + userId
                + ", startTime=" + startTime + ", endTime=" + endTime + ", notifyId=" + notifyId + '}';
    }
}

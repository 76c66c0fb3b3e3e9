// Stand-in for the message SDK class com.taobao.message.kit.provider.FullLinkDragParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

public class FullLinkDragParam {
    public FullLinkDragParam() {
    }
    public FullLinkDragParam(int p0, String p1, String p2, long p3, long p4, Object p5) {
    }
    public FullLinkDragParam(int p0, String p1, String p2, long p3, long p4, String p5) {
    }
}

// Stand-in for the UniAPI SDK class com.alibaba.uniapi.mtop.MtopApi. The engine itself is not here.
package com.alibaba.uniapi.mtop;

public class MtopApi {
    public <T> T requestInnerAsync(android.content.Context p0, Object p1, Object p2) { return null; }
    public com.alibaba.uniapi.mtop.SendMtopResponse requestInnerSync(android.content.Context p0, Object p1) { return null; }
}

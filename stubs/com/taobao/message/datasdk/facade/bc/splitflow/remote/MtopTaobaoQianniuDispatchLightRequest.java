// Stand-in for the message SDK class com.taobao.message.datasdk.facade.bc.splitflow.remote.MtopTaobaoQianniuDispatchLightRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.bc.splitflow.remote;

public class MtopTaobaoQianniuDispatchLightRequest {
    private String mToDomain;
    private long mToId;
    private Object mFromDomain;
    private Object mFromId;
    public void setFromDomain(Object p0) { this.mFromDomain = p0; }
    public void setFromId(Object p0) { this.mFromId = p0; }
    public void setToDomain(String p0) { this.mToDomain = p0; }
    public void setToId(long p0) { this.mToId = p0; }
}

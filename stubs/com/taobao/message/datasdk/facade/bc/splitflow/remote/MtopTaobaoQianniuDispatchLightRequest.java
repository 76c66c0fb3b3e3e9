// Stand-in for the message SDK class com.taobao.message.datasdk.facade.bc.splitflow.remote.MtopTaobaoQianniuDispatchLightRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.bc.splitflow.remote;

public class MtopTaobaoQianniuDispatchLightRequest {
    public void setFromDomain(Object p0) { }
    public void setFromId(Object p0) { }
    public void setToDomain(String p0) { }
    public void setToId(long p0) { }
}

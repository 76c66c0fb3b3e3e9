// Stand-in for the message SDK class com.taobao.message.datasdk.facade.bc.splitflow.remote.MtopTaobaoQianniuDispatchLightRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// The parameters of the split flow's dispatch request (who asks, which agent it goes to, the service's extra parameters as JSON).
// The server API it names is not in the tree, so it names none.
package com.taobao.message.datasdk.facade.bc.splitflow.remote;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoQianniuDispatchLightRequest implements IMTOPDataObject {
    private String toDomain;
    private long toId;
    private Object fromDomain;
    private Object fromId;
    private String extParams;
    public void setFromDomain(Object p0) { this.fromDomain = p0; }
    public void setFromId(Object p0) { this.fromId = p0; }
    public void setToDomain(String p0) { this.toDomain = p0; }
    public void setToId(long p0) { this.toId = p0; }
    public void setExtParams(String p0) { this.extParams = p0; }
}

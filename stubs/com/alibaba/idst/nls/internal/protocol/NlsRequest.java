// Stand-in for the outside class NlsRequest (com.alibaba.idst.nls.internal.protocol, not served): the members that the app calls, with plain default answers.
package com.alibaba.idst.nls.internal.protocol;

public class NlsRequest {
    public NlsRequest() {
    }

    public NlsRequest(NlsRequestProto a0) {
    }

    public void setApp_key(String a0) {
    }

    public void setAsr_sc(String a0) {
    }
}

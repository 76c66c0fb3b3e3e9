// Stand-in for the outside class NlsRequestProto (com.alibaba.idst.nls.internal.protocol, not served): the members that the app calls, with plain default answers.
package com.alibaba.idst.nls.internal.protocol;

public class NlsRequestProto {
    public NlsRequestProto() {
    }

    public void setApp_user_id(String a0) {
    }
}

// Stand-in for the security client SDK (com.alibaba.security) class BaseRequestModel: only the members the app calls; no service behind it here.
// The base of a request body: the fields it is given are written with the body's JSON.
package com.alibaba.security.client.smart.core.model;

public class BaseRequestModel {

    /** The id of the session (live or page) that the data belongs to. */
    public java.lang.String pId;

    public BaseRequestModel() {
    }
    public BaseRequestModel(android.content.Context p0) {
    }

    public void setpId(java.lang.String pId) {
        this.pId = pId;
    }
}

// Stand-in for the Huawei HMS Awareness class ServiceOpenIdStatus: the service OpenId (sid).
package com.huawei.hms.kit.awareness.status;

public class ServiceOpenIdStatus {

    private final String sid;

    public ServiceOpenIdStatus(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }
}

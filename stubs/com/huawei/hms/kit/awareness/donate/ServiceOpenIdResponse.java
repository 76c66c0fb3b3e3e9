// Stand-in for the Huawei HMS Awareness class ServiceOpenIdResponse: the answer to a service
// OpenId request.
package com.huawei.hms.kit.awareness.donate;

import com.huawei.hms.kit.awareness.status.ServiceOpenIdStatus;

public class ServiceOpenIdResponse {

    private final ServiceOpenIdStatus status;

    public ServiceOpenIdResponse(ServiceOpenIdStatus status) {
        this.status = status;
    }

    public ServiceOpenIdStatus getSidStatus() {
        return status;
    }
}

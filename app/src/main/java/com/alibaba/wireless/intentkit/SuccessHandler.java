/*
 * Success listener for the sid request made in requestSid. It takes the sid from the response's
 * sid status and passes it, with the user id captured at construction, to SidManager.deploySid,
 * which sends it to the server.
 */
package com.alibaba.wireless.intentkit;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.kit.awareness.donate.ServiceOpenIdResponse;

public final class SuccessHandler implements OnSuccessListener<ServiceOpenIdResponse> {
    public final SidManager owner;
    public final String userId;
    public SuccessHandler(SidManager owner, String userId) {
        this.owner = owner;
        this.userId = userId;
    }
    @Override
    public void onSuccess(ServiceOpenIdResponse event) {
        final String sid = event.getSidStatus().getSid();
        SidManager.deploySid(owner, userId, sid);
    }
}

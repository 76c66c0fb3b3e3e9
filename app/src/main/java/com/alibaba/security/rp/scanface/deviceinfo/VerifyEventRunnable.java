/*
 * Reports verification event code "1" with the flow's verify token on a background thread.
 * callVerifyEvent then sets the flow's limit or network-failure flag from the response.
 */
package com.alibaba.security.rp.scanface.deviceinfo;

import java.util.HashMap;
import java.util.Map;

class VerifyEventRunnable implements Runnable {
    final LivenessFlow flow;

    VerifyEventRunnable(LivenessFlow livenessFlow) {
        this.flow = livenessFlow;
    }
    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("verifyToken", flow.params.verifyToken);
        params.put("eventCode", "1");
        flow.callVerifyEvent(params);
    }
}

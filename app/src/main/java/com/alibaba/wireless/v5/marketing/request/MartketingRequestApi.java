/*
 * Sends the server-side check for one activity condition: the two ids and the person-info map go
 * into a GetTriggerRequest, and AliApiProxy delivers the reply, parsed as GetTriggerResponse, to
 * the listener asynchronously.
 */
package com.alibaba.wireless.v5.marketing.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

import java.util.Map;

public class MartketingRequestApi {
    private static transient ISurgeon $surgeonFlag;

    public static void triggerByNet(Long activityId, Long conditionId, Map<String, Object> personInfo, NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{activityId, conditionId, personInfo, listener});
            return;
        }
        GetTriggerRequest request = new GetTriggerRequest();
        request.setActivityId(activityId);
        request.setConditionId(conditionId);
        request.setParams(personInfo);
        // The response class passed here is the type that MarketingTriggerService casts
        // netResult.getData() to.
        new AliApiProxy().asyncApiCall(request, GetTriggerResponse.class, listener);
    }
}

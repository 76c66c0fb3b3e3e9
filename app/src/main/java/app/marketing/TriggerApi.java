/*
 * Sends an asynchronous trigger request through NetClient, packing the two ids and the input map
 * into a GetTriggerRequest and passing the listener to receive the GetTriggerResponse, unless the
 * instrumentation hook takes the call first.
 */
package app.marketing;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.v5.marketing.request.GetTriggerRequest;
import com.alibaba.wireless.v5.marketing.request.GetTriggerResponse;

import java.util.Map;

import marketing.trigger.TriggerResponseListener;

public final class TriggerApi {
    private static transient ISurgeon $surgeonFlag;

    public static void fetchTrigger(Long triggerId, Long activityId, Map inputParams, TriggerResponseListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports key "1", all four arguments go to its dispatch and no request is
        // built or sent.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{triggerId, activityId, inputParams, listener});
            return;
        }
        GetTriggerRequest request = new GetTriggerRequest();
        // Mapping as written: triggerId is sent as the activity id and activityId as the condition
        // id.
        request.setActivityId(triggerId);
        request.setConditionId(activityId);
        request.setParams(inputParams);
        new NetClient().asyncConnect(request, GetTriggerResponse.class, listener);
    }
}

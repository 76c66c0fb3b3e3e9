/*
 * Hands one behaviour event to the native decision side. safeRun marks the event with addBrMark,
 * then either sends its JSON form under the message name makeDecision through NativeBroadcast or,
 * when the native layer is not ready, commits a tracking event with code 19999 and the event's
 * action name instead.
 */
package almelor.dispatch;

import com.taobao.android.behavir.AlmeLor;
import com.taobao.android.behavir.config.BHRTaskConfig;
import com.taobao.android.behavir.config.ConfigCenter;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.util.ThreadUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.velsaro.VelsaroConstants;
import com.taobao.android.ucp.bridge.NativeBroadcast;

import java.util.List;

public final class MakeDecisionRunner extends ThreadUtils.SafeRunnable {

    public final BHREvent event;
    public final BHRDecisionEngine decisionEngine;

    @Override
    public final void safeRun() {
        ConfigCenter configCenter = AlmeLor.getInstance().getConfigCenter();
        this.event.addBrMark();
        List<BHRTaskConfig> taskConfigs = configCenter.store.taskConfigs;
        BHREvent currentEvent = this.event;
        // Only one branch runs per call, so while native is not ready the event is reported but
        // not delivered.
        if (!VelsaroConstants.nativeReady) {
            UtUtils.commitEvent(19999, "Exception", "makeDecision", currentEvent.actionName, "");
        } else {
            NativeBroadcast.sendMessageFromJava("makeDecision", currentEvent.toJsonObject(), null);
        }
    }

    public MakeDecisionRunner(BHRDecisionEngine decisionEngine2, BHREvent event2) {
        this.decisionEngine = decisionEngine2;
        this.event = event2;
    }
}

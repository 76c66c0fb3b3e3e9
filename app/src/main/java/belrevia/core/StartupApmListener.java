package belrevia.core;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.application.common.Apm;

/**
 * Listener that starts a larger flush of 300 entries when APM reports event 50.
 */
public final class StartupApmListener implements Apm.OnApmEventListener {
    private static transient ISurgeon $surgeonFlag;

    public StartupApmListener() {
    }

    public final void onEvent(int event) {
        String dispatchId = "1";
        ISurgeon isu = $surgeonFlag;
        if(InstrumentAPI.support(isu, dispatchId)) {
            isu.surgeon$dispatch(dispatchId, new Object[]{this, Integer.valueOf(event)});
            return;
        }
        // Every other event code is ignored.
        if(event == 50) {
            DogScheduler.postFlush(300);
        }
    }
}

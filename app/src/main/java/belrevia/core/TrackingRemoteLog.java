package belrevia.core;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.belrevia.RemoteLog;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

/**
 * Logger that reports each message as a custom "BelreVia" tracking event, tagged with the build id
 * and package name.
 */
public final class TrackingRemoteLog implements RemoteLog {
    private static transient ISurgeon $surgeonFlag;

    public final void log(String message) {
        String dispatchId = "1";
        ISurgeon isu = $surgeonFlag;
        // When an instrumentation dispatcher supports this id, the call is handed to it and the
        // tracking below is skipped.
        if (InstrumentAPI.support(isu, dispatchId)) {
            isu.surgeon$dispatch(dispatchId, new Object[]{this, message});
            return;
        }
        HashMap properties = new HashMap();
        properties.put("BuildTaskId", String.valueOf(EnvironmentUtil.getBuildId(AppUtil.getApplication())));
        properties.put("PackageName", AppUtil.getPackageName());
        DataTrack.getInstance().customEvent("", "BelreVia", message, "Android", properties);
    }
}

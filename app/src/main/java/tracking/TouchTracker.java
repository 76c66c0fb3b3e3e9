package tracking;

import android.util.Log;

import com.alibaba.wireless.compute.monitor.ComputeMonitor;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * Traces the stages of an interactive touch (snack bar) of the compute scenes: load, show,
 * noshow, error, each with the scene and its data, as a custom event of the compute page.
 */
public final class TouchTracker {
    private static final String TAG = "TouchTracker";

    private TouchTracker() {
    }

    public static void track(String stage, String sceneData) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("stage", stage);
        args.put("sceneData", sceneData);
        Log.i(TAG, stage + " " + sceneData);
        DataTrack.getInstance().customEvent(ComputeMonitor.PAGENAME, "touch_" + stage, args);
    }
}

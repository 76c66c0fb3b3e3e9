// Stand-in for the on-device model engine's DAG runner (Jarvis runner), kept under a renamed one-word
// package: only the members the app calls. No model is on the device here, so a run never computes:
// each request is answered at once through the listener's errorReport.
package dagrunner;

import com.taobao.android.jarviswe.runner.DagResultListener;

import java.util.Map;

public class DagRunner {
    private static final DagRunner INSTANCE = new DagRunner();

    public static DagRunner getInstance() {
        return INSTANCE;
    }

    public static void runDag(String pageName, String eventName, Map<String, Object> body, DagResultListener listener) {
        if (listener != null) {
            listener.errorReport("engine not available", pageName + "." + eventName, "engine not available");
        }
    }
}

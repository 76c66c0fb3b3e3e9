// Stand-in for the APM SDK class ApmConfigChangeHelper (com.taobao.monitor.adapter.init, not in the tree): applies a
// pushed APM config. No APM config is kept here, so the config is only logged.
package com.taobao.monitor.adapter.init;

public class ApmConfigChangeHelper {
    public static void updateConfig(java.util.Map<String, String> config, boolean fromDiagnose) {
        android.util.Log.d("ApmConfigChangeHelper", "updateConfig " + config + " fromDiagnose=" + fromDiagnose);
    }
}

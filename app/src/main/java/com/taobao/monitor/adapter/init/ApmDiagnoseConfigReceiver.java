/*
 * Static callback that passes only a non-null configData map on to
 * ApmConfigChangeHelper.updateConfig, with true as the second argument; @Keep stops code shrinking
 * from removing or renaming it.
 */
package com.taobao.monitor.adapter.init;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class ApmDiagnoseConfigReceiver {

    public static void onDiagnoseConfigUpdate(String namespace, String toDevice, Map<String, String> configData) {

        if (configData != null) {
            ApmConfigChangeHelper.updateConfig(configData, true);
        }
    }
}

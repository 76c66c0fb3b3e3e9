/*
 * Orange config listener that reloads the full networkDiagnosis config map into DiagnosisConfig
 * whenever that namespace updates; it ignores other namespaces.
 */
package com.alibaba.wireless.net.detect;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public final class NetworkDiagnosisConfigListener implements OConfigListener {

    @Override
    public final void onConfigUpdate(String namespace, Map<String, String> values) {
        if ("networkDiagnosis".equals(namespace)) {
            // Fetches the configs again from OrangeConfig instead of using the values map passed
            // in.
            DiagnosisConfig.updateConfig(OrangeConfig.getInstance().getConfigs("networkDiagnosis"));
        }
    }
}

/*
 * Supplies extra tracking properties for String targets, using the page's spm-cnt value to pick a
 * strategy. When the performance experiment is enabled, it adds the A/B test data, the matched
 * page strategy's fields and the device level. Otherwise it contributes an empty map.
 */
package com.alibaba.wireless.performance;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.performance.data.PerformanceStrategyData;
import com.alibaba.wireless.performance.data.PerformanceXABCenter;
import com.alibaba.wireless.performance.data.PerformanceXStrategyCenter;
import com.alibaba.wireless.ut.core.IDataAttacher;

import java.util.HashMap;
import java.util.Map;

public class PerformanceDataAttacher implements IDataAttacher<String> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public Class getTargetClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Class) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Declares String as the target type this attacher handles.
        return String.class;
    }

    @Override
    public Map<String, String> dataAttach(String target, Map<String, String> currentProperty, Map<String, String> pageProperty) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("1", new Object[]{this, target, currentProperty, pageProperty});
        }

        // Without an spm-cnt entry, the strategy lookup below gets an empty spm. target and
        // pageProperty are not read.
        String cnt = "";

        if (currentProperty.containsKey("spm-cnt")) {
            cnt = currentProperty.get("spm-cnt");
        }

        // A new map is returned on each call, and it stays empty when the experiment is off.
        Map<String, String> map = new HashMap<>();

        if (PerformanceXABCenter.performanceXEnable()) {
            map.put("abtest_data", PerformanceXABCenter.performanceXABData());
            PerformanceStrategyData.PagesStrategy pagesStrategy = PerformanceXStrategyCenter.getStrategiesBySpm(cnt);
            if (pagesStrategy != null) {
                // Strategy fields are added after abtest_data, so a strategy key of the same name
                // replaces it.
                map.putAll(pagesStrategy.getUtData());
            }
            map.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
        }

        return map;
    }
}

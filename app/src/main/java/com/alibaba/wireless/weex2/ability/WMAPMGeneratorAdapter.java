/*
 * Creates a fresh WMAPMAdapter for every container, ignoring its name, so one container's
 * instance-level APM state is never shared with another.
 */
package com.alibaba.wireless.weex2.ability;

import com.taobao.android.weex_framework.performance.IApmGenerator;
import com.taobao.android.weex_framework.performance.IWMApmMonitorAdapter;

public class WMAPMGeneratorAdapter implements IApmGenerator {

    @Override
    public IWMApmMonitorAdapter generateApmInstance(String container) {
        return new WMAPMAdapter();
    }
}

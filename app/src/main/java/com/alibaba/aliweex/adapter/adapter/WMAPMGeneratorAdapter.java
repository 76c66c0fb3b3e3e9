/*
 * Builds a new WMAPMAdapter on every call and ignores bizType, so each monitored instance keeps
 * its own start state.
 */
package com.alibaba.aliweex.adapter.adapter;

import com.taobao.android.muise_sdk.performance.IApmGenerator;
import com.taobao.android.muise_sdk.performance.IWMApmMonitorAdapter;

public class WMAPMGeneratorAdapter implements IApmGenerator {

    @Override
    public IWMApmMonitorAdapter generateApmInstance(String bizType) {
        return new WMAPMAdapter();
    }
}

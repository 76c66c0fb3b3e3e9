/*
 * Mtop request filter that, before each request, adds a mock header supplied by the
 * MonitorHeaderManager singleton when that header value is non-empty. The key and value are read
 * from the manager at the time of the call, and a header already present under that key is left
 * untouched. The local doBefore and doAfter bodies return "CONTINUE", and doAfter does nothing
 * else.
 */
package com.alibaba.wireless.net.filter;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.monitor.MonitorHeaderManager;

import java.util.HashMap;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;

public class AlibabaDacuMonitorHeaderFilter implements IBeforeFilter, IAfterFilter {
    private static final String TAG = "mtopsdk.AlibabaDacuMonitorHeaderFilter";
    private static transient ISurgeon $surgeonFlag;

    @Override
    public String doBefore(MtopContext mtopContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this, mtopContext});
        }
        // Nothing is added, and no headers map is created, when the context, its property or the
        // mock value is missing or empty.
        if (mtopContext != null && mtopContext.property != null && !TextUtils.isEmpty(MonitorHeaderManager.getInstance().getMockHeader())) {
            if (mtopContext.property.getRequestHeaders() == null) {
                mtopContext.property.setRequestHeaders(new HashMap());
            }
            // Key and value come from separate manager calls, so both are read again here rather
            // than held in locals.
            if (mtopContext.property.getRequestHeaders() != null && !mtopContext.property.getRequestHeaders().containsKey(MonitorHeaderManager.getInstance().getMockHeaderKey())) {
                mtopContext.property.getRequestHeaders().put(MonitorHeaderManager.getInstance().getMockHeaderKey(), MonitorHeaderManager.getInstance().getMockHeader());
            }
        }
        return "CONTINUE";
    }

    @Override
    public String doAfter(MtopContext mtopContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this, mtopContext});
        }
        return "CONTINUE";
    }

    @Override
    public String getName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return TAG;
    }
}

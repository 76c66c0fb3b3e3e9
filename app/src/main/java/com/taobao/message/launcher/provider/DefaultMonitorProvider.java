/*
 * Implements MonitorProvider by forwarding each call without changing its values. Counters,
 * alarms, stats and metric registration go to AppMonitor. DAI links, full-link reports, full-link
 * drags and monitor errors go to MonitorManager2. The class holds no state, so any number of
 * instances behave the same.
 */
package com.taobao.message.launcher.provider;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.message.kit.provider.DaiMonitorParam;
import com.taobao.message.kit.provider.FullLinkDragParam;
import com.taobao.message.kit.provider.FullLinkParam;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.taobao.message.monitor.MonitorManager2;

import java.util.List;
import java.util.Map;

public class DefaultMonitorProvider  implements MonitorProvider {

    private static final String TAG = "DefaultMonitorProvider";

    @Override
    public void commitCount(String s, String s1, double v) {
        // The three-argument overload commits a counter with no extra argument; the four-argument
        // one below passes s2 between the point and the value.
        AppMonitor.Counter.commit(s,s1,v);
    }

    @Override
    public void commitFail(String s, String s1, String s2, String s3, String s4) {
        // The five strings are passed to AppMonitor.Alarm.commitFail in the order received; the
        // four-string overload below omits one of them.
        AppMonitor.Alarm.commitFail(s,s1,s2,s3,s4);
    }

    @Override
    public void commitStat(String s, String s1, Map<String, String> map, Map<String, Double> map1) {
        // The string map is wrapped as dimension values and the double map as measure values
        // before the stat is committed.
        AppMonitor.Stat.commit(s,s1, DimensionValueSet.fromStringMap(map), MeasureValueSet.create(map1));
    }

    @Override
    public void commitSuccess(String s, String s1) {
        AppMonitor.Alarm.commitSuccess(s,s1);
    }

    @Override
    public void commitCount(String s, String s1, String s2, double v) {
        AppMonitor.Counter.commit(s,s1,s2,v);
    }

    @Override
    public void commitFail(String s, String s1, String s2, String s3) {
        AppMonitor.Alarm.commitFail(s,s1,s2,s3);
    }

    @Override
    public void commitSuccess(String s, String s1, String s2) {
        AppMonitor.Alarm.commitSuccess(s,s1,s2);
    }

    @Override
    public void daiMonitor(DaiMonitorParam daiMonitorParam) {
        MonitorManager2.reportDaiLink(daiMonitorParam);
    }

    @Override
    public void dragFullLink(FullLinkDragParam fullLinkDragParam) {
        MonitorManager2.reportFullLinkDrag(fullLinkDragParam);
    }

    @Override
    public void fullLink(FullLinkParam fullLinkParam) {
        MonitorManager2.reportFullLink(fullLinkParam);
    }

    @Override
    public void monitorError(MonitorErrorParam monitorErrorParam) {
        // InitMonitor reports its "too many inits" error through this path, when this provider is
        // the configured monitor adapter.
        MonitorManager2.reportMonitorError(monitorErrorParam);
    }

    @Override
    public void register(String s, String s1, List<String> list, List<String> list1) {
        // The interface gives dimensions first (list) and measures second (list1), but
        // AppMonitor.register takes the measure set before the dimension set, so the two are
        // swapped here on purpose.
        AppMonitor.register(s,s1,MeasureSet.create(list1),DimensionSet.create(list));
    }
}

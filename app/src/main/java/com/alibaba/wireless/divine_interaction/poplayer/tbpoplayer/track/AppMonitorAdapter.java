package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track;

import com.alibaba.poplayer.norm.IAppMonitorAdapter;
import com.alibaba.wireless.divine_interaction.poplayer.AliPopLayerAppMonitor;

import java.util.Map;

/**
 * Hands the pop layer SDK's performance stats to AliPopLayerAppMonitor, which registers the
 * points and commits them to AppMonitor when the track config allows it.
 */
public class AppMonitorAdapter implements IAppMonitorAdapter {

    @Override
    public void stat(String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        AliPopLayerAppMonitor.getInstance().stat(monitorPoint, dimensions, measures);
    }
}

/*
 * Monitoring entry point: trackConfig passes a response and its package size, and trackHome
 * reports a named stage.
 */
package com.alibaba.wireless.cybertron.monitor.recommend;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.Map;

public interface IHRUnifyMonitor {
    void trackConfig(Map result, MtopApi mtopApi, int packageSize);

    void trackHome(MtopApi mtopApi, String step);
}

/*
 * Policy that lets every model take effect in every scope, since shouldEffect always returns true.
 */
package com.alibaba.wireless.trafficflow.manage;

/**
 * DefaultTrafficPolicy
 */
public class DefaultTrafficPolicy implements TrafficPolicy {
    @Override
    public boolean shouldEffect(String scope, TrafficFlowModel model) {
        return true;
    }
}

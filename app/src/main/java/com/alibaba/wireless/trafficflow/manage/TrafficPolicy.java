/*
 * Decides, per scope, whether a traffic flow model should take effect.
 */
package com.alibaba.wireless.trafficflow.manage;

/**
 * TrafficPolicy
 */
public interface TrafficPolicy {
    boolean shouldEffect(String scope, TrafficFlowModel model);
}

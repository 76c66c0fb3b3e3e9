/*
 * Receives a flow ID string pushed by a FlowService implementation.
 */
package com.alibaba.wireless.flow;

public interface FlowIdCallback {
    void execute(String flowId);
}

/*
 * Adds binding of a tab Protocol, flagged as cached or fresh, to the shared flow.
 */
package com.alibaba.wireless.home.v11.fragment;

import com.alibaba.wireless.cyber.v2.model.Protocol;

public interface ITabFlowInterface extends IFlowInterface {
    void bindData(Protocol protocol, boolean isCache);
}

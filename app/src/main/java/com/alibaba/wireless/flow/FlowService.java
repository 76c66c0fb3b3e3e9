package com.alibaba.wireless.flow;

import com.alibaba.wireless.core.Service;

/**
 * 生成流程 ID，内容包含调起类型（schema、normal）
 */
public interface FlowService extends Service {
    /**
     * 调起类型、awakeId、是否冷启动、uuid 组成的 ID
     *
     * @param flowUrl 唤起 url，正常启动时该值为空
     */
    String generateFlowID(String flowUrl);

    /**
     * Null until an ID has been generated in the supporting implementation.
     */
    String getFlowID();

    /**
     * @return 调起类型：schema、normal
     */
    String getFlowType();

    String getFlowUrl();

    /**
     * @return 返回值为 true 表示新的调起流程，即 awakeId 不为 "null"
     */
    boolean isNewFlow();

    /**
     * The supporting implementation fires the callback on each later generateFlowID call, not on
     * registration.
     */
    void setFlowIdCallback(FlowIdCallback flowIdCallback);
}

/*
 * Receives tab flow events, namely data requests and the selected position, which TabServiceImpl
 * relays to each registered listener.
 */
package com.alibaba.wireless.homebase.service.biz.tab;

public interface ITabFlowListener {

    /**
     * 主页请求数据
     */
    void requestData();

    void setCurrentPosition(int position);
}

package com.alibaba.wireless.locate;

import com.alibaba.wireless.componentservice.component.IComponentService;

/**
 * 客户端定位服务
 */
public interface ILocationServices extends IComponentService {
    /**
     * 获取定位信息
     * @param listener
     */
    void getLocationInfo(LocateListener listener);
}

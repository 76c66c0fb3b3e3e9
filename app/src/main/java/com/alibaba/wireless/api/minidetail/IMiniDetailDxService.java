/*
 * Component service that registers DX event handler ids, one id per call.
 */
package com.alibaba.wireless.api.minidetail;

import com.alibaba.wireless.componentservice.component.IComponentService;

public interface IMiniDetailDxService extends IComponentService {
    /**
     * 向DX注册event_handlerid
     */
    void registerEventHandler(long eventId);
}

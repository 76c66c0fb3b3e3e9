/*
 * Component service whose one call sets up a pool of DX components.
 */
package com.alibaba.wireless.api.cbuofferdetail;

import com.alibaba.wireless.componentservice.component.IComponentService;

public interface IOfferComponentService extends IComponentService {
    void initDxComponentPool();
}

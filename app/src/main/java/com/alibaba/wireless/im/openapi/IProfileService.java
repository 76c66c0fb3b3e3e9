package com.alibaba.wireless.im.openapi;

import com.alibaba.wireless.componentservice.component.IComponentService;

public interface IProfileService extends IComponentService {
}

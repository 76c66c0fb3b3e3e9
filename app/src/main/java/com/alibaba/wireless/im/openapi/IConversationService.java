/*
 * Component-service contract that declares nothing beyond IComponentService.
 */
package com.alibaba.wireless.im.openapi;

import com.alibaba.wireless.componentservice.component.IComponentService;

public interface IConversationService extends IComponentService {
}

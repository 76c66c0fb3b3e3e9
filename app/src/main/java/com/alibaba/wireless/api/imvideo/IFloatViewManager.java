/*
 * Component service that reports whether the window module is in use.
 */
package com.alibaba.wireless.api.imvideo;

import com.alibaba.wireless.componentservice.component.IComponentService;

public interface IFloatViewManager extends IComponentService {
    boolean inWindowModule();
}

/*
 * Marker contract for the page performance tracking home service, registered under SERVICE_NAME;
 * it declares no methods of its own.
 */
package com.alibaba.wireless.homebase.service.tracker.page;

import com.alibaba.wireless.homebase.service.IHomeService;

/**
 * @Description: 页面性能跟踪服务
 */
public interface IPagePerformTrackService extends IHomeService {
    String SERVICE_NAME = "IPagePerformTrackService";
}

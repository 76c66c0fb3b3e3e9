/*
 * Declares a home service that reports two durations measured between refresh requests.
 */
package com.alibaba.wireless.homebase.service.tracker.user;

import com.alibaba.wireless.homebase.service.IHomeService;

public interface IUserContextTrackService extends IHomeService {

    String SERVICE_NAME = "UserContextTrackService";

    /**
     * 获取每个请求间隔统计的前台逗留时间
     */
    long getRefreshInterStayTime();

    long getRefreshInterValTotalTime();
}

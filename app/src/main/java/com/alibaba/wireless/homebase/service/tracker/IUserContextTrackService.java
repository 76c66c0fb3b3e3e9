/*
 * Home-service contract exposing two refresh timings: the foreground stay since the last refresh,
 * and the total span between refresh starts.
 */
package com.alibaba.wireless.homebase.service.tracker;

import com.alibaba.wireless.homebase.service.IHomeService;

/**
 * @Description: UserContextTrack service
 */
public interface IUserContextTrackService extends IHomeService {

    String SERVICE_NAME = "UserContextTrackService";

    long getRefreshInterStayTime();

    long getRefreshInterValTotalTime();
}

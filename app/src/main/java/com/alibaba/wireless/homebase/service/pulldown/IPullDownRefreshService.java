/*
 * Home service contract, registered under SERVICE_NAME, that lets callers add or remove pull-down
 * state listeners and ask whether a refresh is running.
 */
package com.alibaba.wireless.homebase.service.pulldown;

import androidx.annotation.NonNull;

import com.alibaba.wireless.homebase.service.IHomeService;

public interface IPullDownRefreshService extends IHomeService {
    String SERVICE_NAME = "PullDownRefreshService";

    void addPullRefreshListener(@NonNull IPullDownListener listener);

    void removePullRefreshListener(@NonNull IPullDownListener listener);

    boolean isRefreshing();
}

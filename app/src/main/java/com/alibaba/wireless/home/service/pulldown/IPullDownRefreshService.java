/*
 * Home service through which other code follows pull-down refresh: non-null listeners are added
 * and removed, and isRefreshing reports whether a refresh is in progress.
 */
package com.alibaba.wireless.home.service.pulldown;

import androidx.annotation.NonNull;

import com.alibaba.wireless.home.service.IHomeService;

public interface IPullDownRefreshService extends IHomeService {
    public static final String SERVICE_NAME = "PullDownRefreshService";

    void addPullRefreshListener(@NonNull IPullDownListener iPullDownListener);

    boolean isRefreshing();

    void removePullRefreshListener(@NonNull IPullDownListener iPullDownListener);
}

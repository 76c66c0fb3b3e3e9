/*
 * Home-page service contract for pull-down refresh, registered under SERVICE_NAME: listeners can
 * be added, removed and checked for membership, and callers can ask whether a refresh is running.
 */
package com.alibaba.wireless.homebase.service.framework.pulldown;

import androidx.annotation.NonNull;

import com.alibaba.wireless.homebase.service.IHomeService;

public interface IPullDownRefreshService extends IHomeService {
    public static final String SERVICE_NAME = "PullDownRefreshService";

    void addPullRefreshListener(@NonNull IPullDownListener iPullDownListener);

    boolean hasAddPullRefreshListener(@NonNull IPullDownListener iPullDownListener);

    boolean isRefreshing();

    void removePullRefreshListener(@NonNull IPullDownListener iPullDownListener);
}

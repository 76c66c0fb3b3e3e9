/*
 * Supplies this page's repository and load strategy to the cyber page framework. The repository is
 * built once and cached, and each load strategy streams through whichever repository it is handed.
 */
package com.alibaba.wireless.workbench.newcyber;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.wireless.cyber.loadstrategy.BaseLoadStrategy;
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback;
import com.alibaba.wireless.cyber.loadstrategy.StreamPageLoadStrategy;
import com.alibaba.wireless.cyber.model.PageModel;
import com.alibaba.wireless.cyber.repository.IRepository;

import app.cyber.cache.CyberLiveConfig;
import cyber.monitor.CyberPageMonitor;

public final class WorkbenchPageModule extends CyberLiveConfig {
    public WorkbenchPageRepository repository;

    @NonNull
    @Override
    public final IRepository getRepository(@NonNull PageModel pageModel, @NonNull CyberPageMonitor pageMonitor, @NonNull String url) {
        // Only the first call's pageModel, monitor and url take effect; later calls return the
        // cached instance and ignore their arguments.
        if (repository == null) {
            repository = new WorkbenchPageRepository(pageModel, pageMonitor, url);
        }
        return repository;
    }

    @NonNull
    @Override
    public final BaseLoadStrategy getCommonLoadStrategy(@NonNull LifecycleOwner owner, @NonNull PageModel pageModel, @NonNull CyberPageMonitor pageMonitor, @NonNull IRepository repository, @NonNull ILoadStrategyCallback callback) {
        // A new strategy is created on each call, wrapping the repository and callback passed in.
        return new StreamPageLoadStrategy(owner, pageModel, pageMonitor, repository, callback);
    }
}

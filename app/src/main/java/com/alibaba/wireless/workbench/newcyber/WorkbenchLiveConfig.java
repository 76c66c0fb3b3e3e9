/*
 * Configures the workbench page to load through a StreamLoadStrategy backed by a
 * WorkTabRepository. getRepository builds the repository on its first call and keeps it in a
 * field, so every later call on the same instance returns that same object.
 */
package com.alibaba.wireless.workbench.newcyber;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.di.DefaultLiveConfig;
import com.alibaba.wireless.cyber.loadstrategy.BaseLoadStrategy;
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback;
import com.alibaba.wireless.cyber.loadstrategy.StreamLoadStrategy;
import cyber.monitor.CyberPageMonitor;
import com.alibaba.wireless.cyber.model.PageModel;
import com.alibaba.wireless.cyber.repository.IRepository;

public class WorkbenchLiveConfig extends DefaultLiveConfig {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Created lazily; it keeps the pageModel, monitor and bizParam of the first getRepository
     * call, and arguments passed to later calls are ignored.
     */
    private WorkTabRepository workTabRepository;

    @Override
    public BaseLoadStrategy getCommonLoadStrategy(LifecycleOwner lifecycleOwner, PageModel pageModel, CyberPageMonitor monitor, IRepository repository, ILoadStrategyCallback loadStrategyCallback) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (BaseLoadStrategy) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, lifecycleOwner, pageModel, monitor, repository, loadStrategyCallback});
        }
        // A new strategy is built on each call; it uses the repository passed in as given and does
        // not swap in workTabRepository.
        return new StreamLoadStrategy(lifecycleOwner, pageModel, monitor, repository, loadStrategyCallback);
    }

    @Override
    public IRepository getRepository(PageModel pageModel, CyberPageMonitor loadMonitor, String bizParam) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (IRepository) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, pageModel, loadMonitor, bizParam});
        }
        if (workTabRepository == null) {
            workTabRepository = new WorkTabRepository(pageModel, loadMonitor, bizParam);
        }
        return workTabRepository;

    }
}

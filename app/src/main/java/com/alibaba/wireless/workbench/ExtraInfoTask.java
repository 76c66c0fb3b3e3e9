/*
 * Delayed job, posted by IndentifyFragmentV2.applyExtraInfoConfig, that turns one message-sync
 * config of a page component into a live subscription when it runs.
 */
package com.alibaba.wireless.workbench;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.msgsync.MsgSyncManager;
import com.alibaba.wireless.roc.component.RocUIComponent;

public final class ExtraInfoTask implements Runnable {
    public final IndentifyFragmentV2 fragment;
    public final RocUIComponent component;
    public final String configKey;
    public final String syncKey;
    private static transient ISurgeon $surgeonFlag;

    /**
     * The second argument is stored as syncKey and the fourth as configKey; applyExtraInfoConfig
     * passes the config value second and its key name fourth.
     */
    public ExtraInfoTask(IndentifyFragmentV2 fragmentV2, String configKey, RocUIComponent rocComponent, String dinamicExpressMap) {
        this.fragment = fragmentV2;
        this.syncKey = configKey;
        this.component = rocComponent;
        this.configKey = dinamicExpressMap;
    }

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // onDestroy sets viewModelList to null, so a task that fires after destruction subscribes
        // nothing.
        if (this.fragment.viewModelList != null) {
            ExtraInfoMessage extraInfoMessage = new ExtraInfoMessage(this, this.syncKey);
            this.fragment.viewModelList.add(extraInfoMessage);
            MsgSyncManager.getInstance().subscribe(extraInfoMessage);
        }
    }
}

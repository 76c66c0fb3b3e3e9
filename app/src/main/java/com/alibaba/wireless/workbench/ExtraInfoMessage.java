/*
 * Message-sync registration that links a subscription key to an ExtraInfoTask. ExtraInfoTask.run
 * creates it, adds it to the fragment's viewModelList and subscribes it with MsgSyncManager, and
 * IndentifyFragmentV2.onDestroy unsubscribes it. onMessage only forwards to the instrumentation
 * hook, while clear removes the task's configKey entry from the component's data.
 */
package com.alibaba.wireless.workbench;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.msgsync.SyncRegistration;
import com.alibaba.wireless.container.msgsync.model.MessageData;
import com.alibaba.wireless.roc.data.DinamicComponentData;

public final class ExtraInfoMessage extends SyncRegistration {
    public final ExtraInfoTask task;
    private static transient ISurgeon $surgeonFlag;

    public ExtraInfoMessage(ExtraInfoTask extraInfoTask, String key) {
        super(key);
        this.task = extraInfoTask;
    }

    @Override
    public final void onMessage(MessageData messageData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, messageData});
        }
    }

    @Override
    public void clear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        try {
            // Copies the current map into a new DinamicComponentData, sets the configKey entry to
            // null and stores the copy back, so the component gets a new data object; data of any
            // other type is left alone, and an Exception is caught and ignored.
            DinamicComponentData dataV2 = new DinamicComponentData();
            if (this.task.component.getData() instanceof DinamicComponentData) {
                dataV2.putAll((DinamicComponentData) this.task.component.getData());
                dataV2.put(this.task.configKey, (Object) null);
                this.task.component.setData(dataV2);
            }
        } catch (Exception e) {
        }
    }
}

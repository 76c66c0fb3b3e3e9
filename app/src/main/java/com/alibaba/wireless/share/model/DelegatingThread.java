package com.alibaba.wireless.share.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DelegatingThread extends Thread {
    private static transient ISurgeon $surgeonFlag;

    public final FileUploader.UploadTask task;

    /**
     * Creates an instance with the given task.
     */
    public DelegatingThread(FileUploader.UploadTask task) {
        // There is no null check, so a null task fails only when run() executes.
        this.task = task;
    }

    /**
     * Runs this instance by delegating to its configured task.
     */
    @Override
    public final void run() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Runs on whichever thread calls run(). Use start() to run the task on this new thread.
        task.run();
    }
}

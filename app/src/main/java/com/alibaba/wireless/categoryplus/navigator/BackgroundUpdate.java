/*
 * Holds a header view and the config to apply to it. When run, it queues a BackgroundLayoutApplier
 * on Handler_ instead of doing the work itself, so the background is applied one queued pass after
 * this task.
 */
package com.alibaba.wireless.categoryplus.navigator;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.title.Config;

public final class BackgroundUpdate implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final CategorySearchHotword hotword;
    public final Config config;

    public BackgroundUpdate(CategorySearchHotword hotword, Config config) {
        this.hotword = hotword;
        this.config = config;
    }

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        Handler_.getInstance()
                       .post(new BackgroundLayoutApplier(this));
    }
}

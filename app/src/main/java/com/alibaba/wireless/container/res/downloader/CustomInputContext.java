/*
 * Extends the downloader's input context so a task counts as a temp-cache hit when its temporary
 * file exists, unless a surgeon dispatcher supports and handles this check.
 */
package com.alibaba.wireless.container.res.downloader;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.downloader.download.impl2.InputContext;
import com.taobao.downloader.request.task.SingleTask;

public class CustomInputContext extends InputContext {
    private static transient ISurgeon $surgeonFlag;

    public CustomInputContext(SingleTask task) {
        super(task);
    }

    @Override
    public boolean hitTmpCache() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Any existing temporary file counts as a hit, whatever its size.
        return tempFile.exists();
    }
}

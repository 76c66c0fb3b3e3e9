/*
 * Base monitor built with a null application whose prepare always throws NullPointerException and
 * whose outputDesc returns null instead of a list.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import com.alibaba.wireless.voiceofusers.monitor.BaseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;

import java.util.List;

public final class NullMonitor extends BaseMonitor {

    protected NullMonitor() {
        super(null);
    }

    @Override
    public void prepare() {
        throw new NullPointerException();
    }

    @Override
    public List<IMonitor.OutputItem> outputDesc() {
        return null;
    }
}

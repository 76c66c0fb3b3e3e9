/*
 * Bundles an InitJob with its name, key-job flag, priority flag and delay, exposing them through
 * getters and running the job through execute. Every method first asks InstrumentAPI whether
 * $surgeonFlag supports its key. If so, the call goes with this and any arguments to
 * surgeon$dispatch, and the result is cast to the method's return type; otherwise the stored field
 * or the job is used.
 */
package com.alibaba.wireless.init;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class WrappedInitJob {
    private static transient ISurgeon $surgeonFlag;

    protected long delay;

    protected boolean priority;

    protected InitJob job;

    protected boolean isKeyJob;
    protected String name;

    public WrappedInitJob(String name, InitJob job, boolean keyJob, boolean priority, long delay) {
        this.name = name;
        this.job = job;
        this.isKeyJob = keyJob;
        this.priority = priority;
        this.delay = delay;
    }

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (String) surgeon.surgeon$dispatch("1", new Object[]{this}) : this.name;
    }

    public boolean isKeyJob() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "2") ? ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue() : this.isKeyJob;
    }

    public boolean Priority() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "3") ? ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue() : this.priority;
    }

    public long getDelay() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "4") ? ((Long) surgeon.surgeon$dispatch("4", new Object[]{this})).longValue() : this.delay;
    }

    /**
     * Passes str straight to the wrapped job's start; the stored delay and priority play no part
     * in this call.
     */
    public void execute(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, str});
        } else {
            this.job.start(str);
        }
    }
}

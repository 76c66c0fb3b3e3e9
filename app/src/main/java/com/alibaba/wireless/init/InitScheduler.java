package com.alibaba.wireless.init;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 初始化流程调度器，废弃
 */
@Deprecated
public class InitScheduler {
    private static transient ISurgeon $surgeonFlag;
    private static InitScheduler instance = new InitScheduler();
    // the init jobs registered so far, in the order they were constructed
    private final List<Object> jobs = new CopyOnWriteArrayList<>();
    // the init flows by the action that starts them
    private final Map<String, InitFlow> flows = new ConcurrentHashMap<>();

    private InitScheduler() {
    }

    /**
     * Returns the eagerly created instance unless a handler for id "1" supplies one.
     */
    public static InitScheduler getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (InitScheduler) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    /**
     * Has no body of its own: it does nothing unless a handler is registered for id "2".
     */
    @Deprecated
    public void initJobIfNeeded(String initName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, initName});
        }
    }

    /**
     * Like initJobIfNeeded, a no-op unless a handler is registered for id "3".
     */
    @Deprecated
    public void initFlowIfNeeded(String initName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, initName});
        }
    }

    /** Keeps the flows by the action that starts each; a later flow for the same action replaces the earlier. */
    public void registerInitFlow(Map<String, InitFlow> initFlows) {
        if (initFlows != null) {
            flows.putAll(initFlows);
        }
    }

    /** Starts the flow registered for this action; a flow that has run once does not run again. */
    public void execute(String action) {
        InitFlow flow = action == null ? null : flows.get(action);
        if (flow != null) {
            flow.start(action);
        }
    }

    /** The state of the registered job of this name; UNSTART for a name no job has. */
    public InitStatus getInitJobStatus(String name) {
        for (Object job : jobs) {
            if (job instanceof InitJob && name != null && name.equals(((InitJob) job).name)) {
                return ((InitJob) job).getInitStatus();
            }
        }
        return InitStatus.UNSTART;
    }

    /**
     * Keeps the job (an InitJob). Called by each job as it is constructed.
     */
    public void registerInitJob(Object job) {
        if (job != null) {
            jobs.add(job);
        }
    }
}

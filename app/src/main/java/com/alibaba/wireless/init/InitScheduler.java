package com.alibaba.wireless.init;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 初始化流程调度器，废弃
 */
@Deprecated
public class InitScheduler {
    private static transient ISurgeon $surgeonFlag;
    private static InitScheduler instance = new InitScheduler();

    /** Jobs by name, as they registered themselves when built. */
    private final Map<String, InitJob> initJobs = new ConcurrentHashMap<>();
    /** Flows by the action that starts them. */
    private final Map<String, InitFlow> initFlows = new ConcurrentHashMap<>();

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

    /**
     * Keeps the job under its name; a later job of the same name takes its place.
     */
    public void registerInitJob(InitJob job) {
        if (job != null && job.name != null) {
            initJobs.put(job.name, job);
        }
    }

    /**
     * Keeps each flow under the action that starts it.
     */
    public void registerInitFlow(Map<String, InitFlow> flows) {
        if (flows != null) {
            for (Map.Entry<String, InitFlow> entry : flows.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    initFlows.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Runs the flow registered for the action; the flow runs each action at most once. An action
     * with no flow does nothing.
     */
    public void execute(String action) {
        if (action == null) {
            return;
        }
        InitFlow flow = initFlows.get(action);
        if (flow != null) {
            flow.execute(action);
        }
    }

    /**
     * The status of the job of that name, or NONE when no such job registered.
     */
    public InitStatus getInitJobStatus(String name) {
        InitJob job = name == null ? null : initJobs.get(name);
        return job == null ? InitStatus.NONE : job.getInitStatus();
    }
}

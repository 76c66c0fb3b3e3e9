package com.alibaba.wireless.init;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 初始化流程调度器，废弃
 */
@Deprecated
public class InitScheduler {
    private static transient ISurgeon $surgeonFlag;
    private static InitScheduler instance = new InitScheduler();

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
}

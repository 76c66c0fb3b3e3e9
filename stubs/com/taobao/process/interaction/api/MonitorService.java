// Stand-in for the process-interaction (IPC) SDK interface MonitorService: counts failures and
// times of the cross-process machinery.
package com.taobao.process.interaction.api;

public interface MonitorService {

    void monitorLifecycleErrorCount();

    /** Size in bytes of a message about to be sent to a client process. */
    default void monitorMessageStartCount(int size) {
    }

    /** Milliseconds a message took from its sender to the main process. */
    default void monitorMessageFinishPerformance(long cost) {
    }

    /** A sub-process binds to the main process's message service. */
    default void monitorBindCount() {
    }

    /** Milliseconds that bind took. */
    default void monitorBindSuccessCost(long cost) {
    }
}

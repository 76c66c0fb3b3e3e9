// Stand-in for the process-interaction (IPC) SDK interface MonitorService: counts failures of
// the cross-process machinery.
package com.taobao.process.interaction.api;

public interface MonitorService {

    void monitorLifecycleErrorCount();

    /** Size in bytes of a message about to be sent to a client process. */
    default void monitorMessageStartCount(int size) {
    }
}

// Stand-in for the process-interaction (IPC) SDK enum ExecutorType: the kinds of executor the
// SDK asks the app for.
package com.taobao.process.interaction.utils.executor;

public enum ExecutorType {
    UI,
    WORKER,
    URGENT_DISPLAY,
    URGENT,
    NORMAL,
    IO,
    NETWORK,
    IDLE,
    SYNC,
    DEFAULT
}

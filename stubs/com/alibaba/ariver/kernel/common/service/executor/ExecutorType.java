// Stand-in for the mini-app container SDK (ariver/triver) enum com.alibaba.ariver.kernel.common.service.executor.ExecutorType: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    NETWORK, UI, SYNC, URGENT_DISPLAY, URGENT, IO, IDLE, NORMAL;
}

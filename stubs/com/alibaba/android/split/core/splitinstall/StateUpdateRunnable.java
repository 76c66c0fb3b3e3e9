// Stand-in for the split-install (dynamic feature) SDK class StateUpdateRunnable: posted to the main thread, it
// tells a register's listeners of a session's new status, error code and detail code.
package com.alibaba.android.split.core.splitinstall;

import com.alibaba.android.split.core.listener.StateUpdateListenerRegister;

public class StateUpdateRunnable implements Runnable {
    private final StateUpdateListenerRegister<SplitInstallSessionState> register;
    private final SplitInstallSessionState state;
    private final int status;
    private final int errorCode;
    private final int detailCode;

    public StateUpdateRunnable(StateUpdateListenerRegister<SplitInstallSessionState> register,
                               SplitInstallSessionState state, int status, int errorCode, int detailCode) {
        this.register = register;
        this.state = state;
        this.status = status;
        this.errorCode = errorCode;
        this.detailCode = detailCode;
    }

    @Override
    public void run() {
        register.onStateUpdate(state.withResult(status, errorCode, detailCode));
    }
}

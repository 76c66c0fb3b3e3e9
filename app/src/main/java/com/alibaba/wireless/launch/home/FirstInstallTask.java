package com.alibaba.wireless.launch.home;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import com.alibaba.wireless.launch.home.usertoken.UserTokenSend;

/**
 * Runs off the main thread. The flag is computed by the caller beforehand, so the report is sent
 * only on the first launch after install.
 */
public final class FirstInstallTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final boolean firstInstall;

    public FirstInstallTask(boolean z) {
        this.firstInstall = z;
    }

    @Override // java.lang.Runnable
    public void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
        } else if (this.firstInstall) {
            new UserTokenSend().sendToken();
        }
    }
}

package app.home;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;

import logging.TaskExecutor2;
import service.ServiceLocator;

public final class WorkbenchUnreadUpdater {
    private static transient ISurgeon $surgeonFlag;

    public static void requestUnread(final boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{Boolean.valueOf(z)});
        } else {
            TaskExecutor2.execute(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "1")) {
                        iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    try {
                        IWorkbench iWorkbench = ServiceLocator.getInstance().getService(IWorkbench.class);
                        if (iWorkbench != null) {
                            // When z is true the delay is 0; otherwise it is 300000 ms, which is 5
                            // minutes.
                            iWorkbench.requestUnread(0, z ? 0L : 300000L);
                        }
                    } catch (Throwable unused) {
                    }
                }
            });
        }
    }
}

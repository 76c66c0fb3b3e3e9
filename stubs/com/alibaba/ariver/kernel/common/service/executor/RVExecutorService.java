// Stand-in for the mini-app container SDK (ariver) interface
// com.alibaba.ariver.kernel.common.service.executor.RVExecutorService: hands out executors by type (UI work goes to the
// main thread, the rest to shared background pools).
package com.alibaba.ariver.kernel.common.service.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public interface RVExecutorService {
    Executor MAIN = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            if (Looper.myLooper() == Looper.getMainLooper()) command.run(); else handler.post(command);
        }
    };
    Executor POOL = Executors.newCachedThreadPool();
    ScheduledExecutorService SCHEDULED = Executors.newSingleThreadScheduledExecutor();

    default Executor getExecutor(ExecutorType type) {
        if (type == null) return POOL;
        switch (type.name()) {
            case "UI":
            case "URGENT_DISPLAY":
                return MAIN;
            case "SYNC":
                return new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        command.run();
                    }
                };
            default:
                return POOL;
        }
    }

    default ScheduledExecutorService getScheduledExecutor() {
        return SCHEDULED;
    }

    /** The kind of thread the caller runs on: "UI" on the main thread, otherwise "UNKNOW". */
    default String getCurrentScheduleType() {
        return Looper.myLooper() == Looper.getMainLooper() ? "UI" : "UNKNOW";
    }
}

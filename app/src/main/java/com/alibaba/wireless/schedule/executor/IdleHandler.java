/*
 * Collects runnables and runs them all once the message queue of the Handler_ looper goes idle.
 * startOnce registers it there only when ScheduleManager reports an idle-type task.
 */
package com.alibaba.wireless.schedule.executor;

import android.os.Looper;
import android.os.MessageQueue;

import com.alibaba.wireless.schedule.ScheduleManager;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class IdleHandler implements MessageQueue.IdleHandler {

    private final static IdleHandler instance = new IdleHandler();
    private List<Runnable> idleTasks = new ArrayList<Runnable>();

    private IdleHandler() {
    }

    public static IdleHandler getInstance() {
        return instance;
    }

    public void postIdle(Runnable runnable) {
        idleTasks.add(runnable);
    }

    @Override
    public boolean queueIdle() {
        for (Runnable runnable : idleTasks) {
            runnable.run();
        }
        idleTasks.clear();
        // Returning false tells MessageQueue to drop this handler after one run, which is why
        // startOnce must add it again.
        return false;
    }

    public void startOnce() {
        if (!ScheduleManager.getInstance().hasIdleTask()) {
            return;
        }

        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Removing before adding keeps the handler registered at most once when startOnce
                // is called repeatedly.
                Looper.myQueue().removeIdleHandler(IdleHandler.this);
                Looper.myQueue().addIdleHandler(IdleHandler.this);
                Handler_.getInstance().sendEmptyMessageDelayed(0, 10, "container");
            }
        });
    }
}

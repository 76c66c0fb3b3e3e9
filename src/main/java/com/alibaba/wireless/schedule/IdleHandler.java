/*
 * Registers a one-shot idle callback that fires the main-thread idle trigger when ScheduleManager
 * reports pending idle tasks. startOnce posts the registration through Handler_, and queueIdle
 * returns false, so the queue drops the handler after each call.
 */
package com.alibaba.wireless.schedule;

import android.os.Looper;
import android.os.MessageQueue;

import com.alibaba.wireless.schedule.trigger.ScheduleTriggerManager;
import com.alibaba.wireless.util.Handler_;

class IdleHandler implements MessageQueue.IdleHandler {
    /**
     * One shared instance, and the private constructor blocks any other.
     */
    private static final IdleHandler instance = new IdleHandler();

    public static IdleHandler getInstance() {
        return instance;
    }

    private IdleHandler() {

    }

    @Override
    public boolean queueIdle() {
        if (ScheduleManager.getInstance().hasIdleTask()) {
            ScheduleTriggerManager.mainThreadIdleTrigger();
        }
        return false;
    }

    public void startOnce() {
        if (ScheduleManager.getInstance().hasIdleTask()) {
            Handler_.getInstance().post(new Runnable() {
				@Override
				public void run() {
					// Removing before adding keeps this handler registered at most once on the
					// queue of the thread that runs this runnable.
					Looper.myQueue().removeIdleHandler(IdleHandler.this);
					Looper.myQueue().addIdleHandler(IdleHandler.this);
					//对该操作做一下延迟处理
					Handler_.getInstance().sendEmptyMessageDelayed(0,10,"container");
				}
			});
        }
    }
}

/*
 * Runs timed jobs on one low-priority HandlerThread named walle_monitor, so all jobs execute one
 * after another on its looper. A repeating job runs at once. RepeatTask then reposts itself
 * repeatInterval ms after each run ends, so the period is the interval plus the job's own run
 * time.
 */
package com.tmall.android.dai.internal.compute;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

public class MonitorThread {

  private Handler handler;
  private HandlerThread thread;
  private HashMap<Integer, Runnable> repeatMap = new HashMap<>();

  public MonitorThread() {
    thread = new HandlerThread("walle_monitor", Thread.MIN_PRIORITY);
    thread.start();
    handler = new Handler(thread.getLooper());
  }

  public void executeRepeatTask(Runnable task, int repeatInterval) {
    Runnable repeatTask = new RepeatTask(task, repeatInterval);
    repeatMap.put(task.hashCode(), repeatTask);
    executeTaskDelay(repeatTask, 0);
  }

  public void executeTaskDelay(Runnable task, int delay) {
    handler.postDelayed(task, delay);
  }

  class RepeatTask implements Runnable {

    private final Runnable task;
    private final int repeatInterval;

    RepeatTask(Runnable task, int repeatInterval) {
      this.task = task;
      this.repeatInterval = repeatInterval;
    }

    @Override
    public void run() {
      try {
        task.run();
      } catch (Throwable t) {
        t.printStackTrace();
      }
      // Rescheduling comes after the catch, so a job that throws keeps repeating.
      executeTaskDelay(this, repeatInterval);
    }
  }

}

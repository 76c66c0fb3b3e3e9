/*
 * Worker thread that keeps asking the model compute service for a task of its own priority, runs
 * the Computer it gets back, and sleeps on its own monitor when nothing is queued. notifyTaskAdded
 * wakes it. The taskSignalled flag keeps a signal that arrives before the wait from being lost.
 * stopThread, or any Throwable that escapes the loop, ends the thread, and the dead callback is
 * then told so the owner can replace it.
 */
package com.tmall.android.dai.internal.compute;

import android.util.Pair;

import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.util.LogUtil;

public class ComputeThread extends Thread {

  /**
   * Task being run right now; the timeout monitor reads it from another thread. It is cleared to
   * null after each run and whenever the queue is empty.
   */
  private ComputeTask crrrentTask;
  private ThreadStatusCallback deadCallback;
  /**
   * Volatile because stopThread and isDead are called from other threads.
   */
  private volatile boolean running = true;
  private boolean taskSignalled;
  private DAIComputeService.TaskPriority taskPriority;

  public ComputeThread(DAIComputeService.TaskPriority priority, String name) {
    int taskLevel = priority.getValue();
    this.setPriority(taskLevel);
    this.setName(name);
    taskPriority = priority;

    LogUtil.logDAndReport("ComputeThread", "线程:" + getName() + " 优先级:" + taskPriority.getValue() + " be created");
  }

  @Override
  public void run() {
    try {
      while (this.running) {

        LogUtil.logDAndReport("ComputeThread", "线程:" + getName() + " 优先级:" + taskPriority.getValue() + " is running ");

        Pair<ComputeTask, Computer> task = SdkContext.getInstance().getModelComputeService()
            .peekTask(this.getTaskPriority(), getId(), this);
        if (task != null) {
          try {
            LogUtil
                .logDAndReport("ComputeThread", "线程:" + getName() + " 优先级:" + taskPriority.getValue() + " 开始执行" + task.first.modelName + "任务");
            Computer computer = task.second;
            // The computer receives the current-task field, written through setCrrrentTask, not
            // task.first; peekTask is given this thread as an argument.
            computer.run(crrrentTask);
          } catch (Throwable t) {
            LogUtil
                .logDAndReport("ComputeThread", "线程:" + getName() + " 优先级:" + taskPriority.getValue() + " e " + t.getMessage());
          } finally {
            crrrentTask = null;
            LogUtil.logDAndReport("ComputeThread", "线程:" + getName() + " 优先级:" + taskPriority.getValue() + " 结束" + task.first.modelName + "任务");
          }
        } else {
          crrrentTask = null;
          synchronized (this) {
            LogUtil.logDAndReport("ComputeThread", "线程:" + getName() + " 优先级:" + taskPriority.getValue() + " waiting for task");
            // Skipping the wait when a signal has already arrived covers a notifyTaskAdded that
            // ran between peekTask returning null and this block.
            if (!taskSignalled) {
              // An interrupt from stopThread makes wait throw InterruptedException, which leaves
              // the loop through the outer catch.
              this.wait();
            }
            taskSignalled = false;
          }
        }
      }
    } catch (Throwable t) {
      t.printStackTrace();
    } finally {
      LogUtil.logDAndReport("ComputeThread", "computeThread=" + getName() + " 优先级:" + taskPriority.getValue() + " onDead");
      // When the loop ends through an exception rather than stopThread, running is still true
      // while the callback runs, so isDead reports false until the line below.
      if (deadCallback != null) {
        deadCallback.onDead(this);
      }
      running = false;
    }
  }

  public void notifyTaskAdded() {
    LogUtil.logD("ComputeThread", "notifyTaskAdded");
    synchronized (this) {
      taskSignalled = true;
      this.notifyAll();
      LogUtil.logD("ComputeThread", "computethread=" + getName() + " be notified");
    }
  }

  public ComputeTask getCrrrentTask() {
    return crrrentTask;
  }

  public void setCrrrentTask(ComputeTask crrrentTask) {
    this.crrrentTask = crrrentTask;
  }

  public void setDeadCallback(ThreadStatusCallback deadCallback) {
    this.deadCallback = deadCallback;
  }

  public void stopThread() {
    running = false;
    interrupt();
  }

  public boolean isDead() {
    return !running;
  }

  public DAIComputeService.TaskPriority getTaskPriority() {
    return taskPriority;
  }
}

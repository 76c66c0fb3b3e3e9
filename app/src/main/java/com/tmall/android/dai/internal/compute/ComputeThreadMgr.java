/*
 * Process-wide pool of ComputeThread workers grouped by task priority. Construction starts a
 * monitor thread that runs RunTimeoutMonitor every 10 000 ms, and init then sizes the HIGH and
 * NORMAL pools from remote config. When a worker dies, the dead callback removes it from its list
 * and starts a replacement with the same priority. The lists are copy-on-write, so notifyTaskAdded
 * and the status queries walk a snapshot while threads are added or removed.
 */
package com.tmall.android.dai.internal.compute;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.taobao.orange.OrangeConfig;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.util.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ComputeThreadMgr {

  private Map<DAIComputeService.TaskPriority, List<ComputeThread>> mPriorityThreadMap = new ConcurrentHashMap<>();
  private static ComputeThreadMgr instance = null;
  private MonitorThread monitor;
  /**
   * Supplies the numeric suffix of thread names. With high=2 and normal=1, init creates walle_0
   * and walle_1 as HIGH and walle_2 as NORMAL, and the next replacement is walle_3.
   */
  private AtomicInteger threadIndex = new AtomicInteger(0);
  private volatile boolean init = false;
  private ThreadStatusCallback deadCallback = new ThreadStatusCallback() {
    @Override
    public void onDead(ComputeThread thread) {
      DAIComputeService.TaskPriority priority = thread.getTaskPriority();
      List<ComputeThread> list = mPriorityThreadMap.get(priority);
      if (list != null) {
        list.remove(thread);
      }
      ComputeThreadMgr.this.createThread(priority, "walle_" + threadIndex.getAndIncrement());
    }
  };

  public ComputeThreadMgr() {

    createMonitorThread();

    monitor.executeRepeatTask(new RunTimeoutMonitor(), (int) (10 * DateUtils.SECOND_IN_MILLIS));
  }

  synchronized public static ComputeThreadMgr getInstance() {
    if (instance == null) {
      instance = new ComputeThreadMgr();
    }
    return instance;
  }

  public void init() {
    // The flag turns later calls into no-ops, so pool sizes are read once per process.
    if (!init) {
      init = true;
      // Each count starts at 1 and stays 1 when the config value is empty or not a number, because
      // the parse exception is caught. Values above 3 are cut to 3, while 0 or a negative value
      // leaves that priority with no threads.
      int high = 1;
      try {
        String highstr = OrangeConfig.getInstance().getConfig("EdgeComputingIsEnabled", "high_priority", "1");
        LogUtil.logD("ComputeThreadMgr", "highstr:" + highstr);
        if (!TextUtils.isEmpty(highstr)) {
          high = Integer.parseInt(highstr);
        }
      } catch (Throwable t) {
        t.printStackTrace();
      }

      int normal = 1;
      try {
        String normalStr = OrangeConfig.getInstance().getConfig("EdgeComputingIsEnabled", "normal_priority", "1");
        LogUtil.logD("ComputeThreadMgr", "normalStr:" + normalStr);
        if (!TextUtils.isEmpty(normalStr)) {
          normal = Integer.parseInt(normalStr);
        }
      } catch (Throwable t) {
        t.printStackTrace();
      }

      if (high > 3) {
        high = 3;
      }

      if (normal > 3) {
        normal = 3;
      }

      for (int i = 0; i < high; i++) {
        createThread(DAIComputeService.TaskPriority.HIGH, "walle_" + threadIndex.getAndIncrement());
      }

      for (int i = 0; i < normal; i++) {
        createThread(DAIComputeService.TaskPriority.NORMAL, "walle_" + threadIndex.getAndIncrement());
      }
    }
  }

  private void createMonitorThread() {
    monitor = new MonitorThread();
  }

  public void notifyTaskAdded(DAIComputeService.TaskPriority priority) {
    // Every thread of the priority is woken; any that find no task go back to waiting.
    List<ComputeThread> list = mPriorityThreadMap.get(priority);
    if (list != null) {
      for (ComputeThread computeThread : list) {
        computeThread.notifyTaskAdded();
      }
    }
  }

  /**
   * Synchronized so that two creations for the same priority cannot each build a new list and
   * overwrite each other's put. The thread starts before it joins the list, but it calls peekTask
   * before its first wait, so it does not depend on a notification sent in that gap.
   */
  private synchronized void createThread(DAIComputeService.TaskPriority priority, String name) {
    List<ComputeThread> list = mPriorityThreadMap.get(priority);
    if (list == null) {
      list = new CopyOnWriteArrayList<>();
    }
    ComputeThread thread = new ComputeThread(priority, name);
    thread.setDeadCallback(deadCallback);
    thread.start();
    list.add(thread);
    mPriorityThreadMap.put(priority, list);
  }

  /**
   * Returns null when the priority has no list yet. Otherwise it maps each thread id, cast to int,
   * to that thread's current task, which is null for idle threads.
   */
  public Map<Integer, ComputeTask> getThreadStatus(DAIComputeService.TaskPriority priority) {
    List<ComputeThread> list = mPriorityThreadMap.get(priority);
    Map<Integer, ComputeTask> ret = null;
    if (list != null) {
      ret = new HashMap<>();
      for (ComputeThread t : list) {
        ret.put((int) t.getId(), t.getCrrrentTask());
      }
    }
    return ret;
  }


  /**
   * Collects only threads that are both live and busy, so an empty map means nothing is running.
   */
  public Map<ComputeThread, ComputeTask> getRuningTask() {
    Map<ComputeThread, ComputeTask> ret = new HashMap<>();
    Collection<List<ComputeThread>> listCollection = mPriorityThreadMap.values();
    for (List<ComputeThread> list : listCollection) {
      if (list != null) {
        for (ComputeThread t : list) {
          if (t != null && !t.isDead()) {
            ComputeTask task = t.getCrrrentTask();
            if (task != null) {
              ret.put(t, task);
            }
          }
        }
      }
    }
    return ret;
  }

  public MonitorThread getMonitorThread() {
    return monitor;
  }
}

/*
 * Runs every 10 seconds on the monitor thread and stops any busy compute thread whose task reports
 * a run timeout; the manager's dead callback then starts a replacement.
 */
package com.tmall.android.dai.internal.compute;

import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.LogUtil;

import java.util.Map;

public class RunTimeoutMonitor implements Runnable {

  @Override
  public void run() {
    Map<ComputeThread, ComputeTask> taskMap = ComputeThreadMgr.getInstance().getRuningTask();
    if (taskMap != null) {
      for (Map.Entry<ComputeThread, ComputeTask> entry : taskMap.entrySet()) {
        ComputeThread thread = entry.getKey();
        ComputeTask task = taskMap.get(thread);
        if (task.isRunTimeout()) {
          LogUtil.logD("RunTimeoutMonitor", "模型" + task.modelName + "运行超时，线程" + thread.getName() + "将被杀");
          Analytics.taskRunTimeout(task.modelName);
          // stopThread clears running and interrupts the worker. Its loop ends once the current
          // computer.run returns, and then its dead callback fires.
          thread.stopThread();
        }
      }
    }
  }
}

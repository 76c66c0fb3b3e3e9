/*
 * Reports whether the shared AsyncTask thread pool has a backlog. It ignores stage elements and
 * reads the executor's queue only when analysisResult is called.
 */
package com.taobao.monitor.terminator.analysis;

import android.os.AsyncTask;
import android.taobao.zenlarex.extra.uc.e;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncTaskAnalyzer implements IntelligentAnalyzer {

  @Override
  public void preAnalysis() {

  }

  @Override
  public void analysis(StageElement stageElement) {

  }

  @Override
  public Reasons analysisResult() {
    Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
    if (executor instanceof ThreadPoolExecutor) {
      // More than one queued task counts as blocked: a queue of 2 gives true, while 0 or 1 gives
      // false. An executor that is not a ThreadPoolExecutor always reports false.
      if (((ThreadPoolExecutor) executor).getQueue().size() >  1) {
        HashMap map = e.a("AsyncTaskBlocked", "true");
        return new Reasons(map, map);
      }
    }

    HashMap map = e.a("AsyncTaskBlocked", "false");
    return new Reasons(map, null);
  }

  @Override
  public void postAnalysis() {

  }

}

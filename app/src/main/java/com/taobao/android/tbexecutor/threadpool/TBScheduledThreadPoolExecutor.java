/*
 * Scheduled thread pool that, when ExecutorConfig.FAKE equals 2, classifies itself through
 * ExecutorUtils.isFake using a key taken from its thread factory or a default key. When that
 * result is 2, it caps keep-alive at ExecutorConfig.KEEP_ALIVE_TIME_MILLS and lets core threads
 * time out. Each constructor assigns fake before calling init, because init and the
 * setKeepAliveTime override both read it.
 */
package com.taobao.android.tbexecutor.threadpool;

import com.taobao.android.tbexecutor.config.ExecutorConfig;
import com.taobao.android.tbexecutor.utils.ExecutorUtils;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TBScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {

  private final String name;
  /**
   * Set to 1 whenever FAKE is not 2. Only the value 2 enables the keep-alive cap in init and
   * setKeepAliveTime.
   */
  private final int fake;

  public TBScheduledThreadPoolExecutor(int corePoolSize) {
    super(corePoolSize);
    if (ExecutorConfig.FAKE == 2) {
      name = ExecutorUtils.threadDefaultKey();
      fake = ExecutorUtils.isFake(name);
      init();
    } else {
      name = "";
      fake = 1;
    }
  }

  public TBScheduledThreadPoolExecutor(int corePoolSize,
      ThreadFactory threadFactory) {
    super(corePoolSize, threadFactory);

    if (ExecutorConfig.FAKE == 2) {
      name = ExecutorUtils.threadKeyByFactory(threadFactory);
      fake = ExecutorUtils.isFake(name);
      init();
    } else {
      name = "";
      fake = 1;
    }
  }

  public TBScheduledThreadPoolExecutor(int corePoolSize,
      RejectedExecutionHandler handler) {
    super(corePoolSize, handler);

    if (ExecutorConfig.FAKE == 2) {
      name = ExecutorUtils.threadDefaultKey();
      fake = ExecutorUtils.isFake(name);
      init();
    } else {
      name = "";
      fake = 1;
    }
  }

  public TBScheduledThreadPoolExecutor(int corePoolSize,
      ThreadFactory threadFactory,
      RejectedExecutionHandler handler) {
    super(corePoolSize, threadFactory, handler);

    if (ExecutorConfig.FAKE == 2) {
      name = ExecutorUtils.threadKeyByFactory(threadFactory);
      fake = ExecutorUtils.isFake(name);
      init();
    } else {
      name = "";
      fake = 1;
    }

  }

  // For fake pools: cap the keep-alive time and let core threads time out
  private void init() {
    if (fake == 2) {
      long time = getKeepAliveTime(TimeUnit.MILLISECONDS);
      // Zero has to be replaced before allowCoreThreadTimeOut(true), because ThreadPoolExecutor
      // throws IllegalArgumentException when keep-alive is not above zero.
      if (time == 0 || time > ExecutorConfig.KEEP_ALIVE_TIME_MILLS) {
        setKeepAliveTime(ExecutorConfig.KEEP_ALIVE_TIME_MILLS,
            TimeUnit.MILLISECONDS);
      }
      allowCoreThreadTimeOut(true);
    }
  }

  @Override
  public void setKeepAliveTime(long time, TimeUnit unit) {
    // The comparison is done in milliseconds, so any unit works. With a cap of 30000 ms, (2,
    // MINUTES) is 120000 ms and is stored as 30000 ms. Values at or below the cap, and every call
    // on other pools, pass through unchanged.
    if (fake == 2
        && unit.toMillis(time) > ExecutorConfig.KEEP_ALIVE_TIME_MILLS) {
      time = ExecutorConfig.KEEP_ALIVE_TIME_MILLS;
      unit = TimeUnit.MILLISECONDS;
    }
    super.setKeepAliveTime(time, unit);
  }

}

/*
 * Routes compatibility log messages to an optional static Logger. Only the overload taking a
 * throwable also writes to Android's error log, so plain messages are dropped when no logger is
 * set.
 */
package com.alibaba.android.dingtalk.anrcanary.compat.log;

import android.util.Log;

/**
 * 日志输出，外部可回调，便于问题跟踪
 */
@SuppressWarnings("unused")
public final class CompatLog {
  public interface Logger {
    void log(String message);

    void log(String message, Throwable throwable);
  }

  public static Logger logger = null;

  public static void log(String message) {
    if (null != logger) {
      logger.log(message);
    }
  }

  public static void log(String message, Throwable throwable) {
    Log.e("LandaNorCompat", message, throwable);
    if (null != logger) {
      logger.log(message, throwable);
    }
  }
}

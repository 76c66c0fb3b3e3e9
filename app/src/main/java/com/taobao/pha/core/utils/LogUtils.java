package com.taobao.pha.core.utils;

import android.util.Log;

import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.PHAGlobal;

/**
 * Log wrapper, it will use {@link ILogHandler} as logger if configured
 * or use Android {@link Log} if not. <br/>
 * Use <b>log</b> prefix to make sure they use a same prefix
 */
public class LogUtils {
  private static final String LOG_PREFIX = "PHA";
  private static final String DEFAULT_TAG = "UNKNOWN_TAG";

  // switched on when a PHA debug page (wh_phadebug) is opened
  public static boolean SHOW_LOG = false;

  // switched on to pass the JS engines' console output on to the external log handler
  public static boolean SHOW_LOG_EXTERNAL = false;

  /**
   * Callers return early on a null message, so this never turns null into the text "null".
   */
  private static String processMsg(String msg) {
    return String.valueOf(msg);
  }

  private static String processTag(String tag) {
    // Every tag gets a shared prefix, e.g. "Net" becomes "PHA/Net" and null becomes
    // "PHA/UNKNOWN_TAG".
    return LOG_PREFIX + "/" + (tag == null ? DEFAULT_TAG : tag);
  }

  /**
   * Only support for large amount of legacy code.
   */
  @Deprecated
  public static void logi(String msg) {
    logi(DEFAULT_TAG, msg);
  }

  public static void logi(String tag, String msg) {
    // A null message is dropped silently; nothing is logged, not even the tag.
    if (msg == null) {
      return;
    }

    String log = processMsg(msg);
    String tag2 = processTag(tag);

    // The handler is looked up on every call, so one configured later takes effect at once.
    ILogHandler logHandler = getLogHandler();
    if (logHandler != null) {
      logHandler.logi(tag2, log);
    } else {
      Log.i(tag2, log);
    }
  }

  /**
   * Only support for large amount of legacy code.
   */
  @Deprecated
  public static void loge(String msg) {
    loge(DEFAULT_TAG, msg);
  }

  public static void loge(String tag, String msg) {
    if (msg == null) {
      return;
    }

    String tag2 = processTag(tag);
    String log = processMsg(msg);

    ILogHandler logHandler = getLogHandler();
    if (logHandler != null) {
      logHandler.loge(tag2, log);
    } else {
      Log.e(tag2, log);
    }
  }

  /**
   * Only support for large amount of legacy code.
   */
  @Deprecated
  public static void logd(String msg) {
    logd(DEFAULT_TAG, msg);
  }

  public static void logd(String tag, String msg) {
    if (msg == null) {
      return;
    }

    String tag2 = processTag(tag);
    String log = processMsg(msg);

    ILogHandler logHandler = getLogHandler();
    if (logHandler != null) {
      logHandler.logd(tag2, log);
    } else {
      Log.d(tag2, log);
    }
  }

  /**
   * Only support for large amount of legacy code.
   */
  @Deprecated
  public static void logw(String msg) {
    logw(DEFAULT_TAG, msg);
  }

  public static void logw(String tag, String msg) {
    if (msg == null) {
      return;
    }

    String tag2 = processTag(tag);
    String log = processMsg(msg);

    ILogHandler logHandler = getLogHandler();
    if (logHandler != null) {
      logHandler.logw(tag2, log);
    } else {
      Log.w(tag2, log);
    }
  }

  private static ILogHandler getLogHandler() {
    // With no adapter yet, this returns null and logging falls back to android.util.Log.
    if (PHAGlobal.instance().adapter() == null) {
      return null;
    }
    return PHAGlobal.instance().adapter().getLogHandler();
  }

}

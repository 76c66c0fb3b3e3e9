/*
 * Uncaught-exception handler that first runs the registered crash listeners in list order. It then
 * passes the same thread and throwable to defaultHandler, when one is set.
 */
package app.crash;

import android.taobao.windvane.jsbridge.api.StringConcatHelper;

import com.alibaba.analytics.core.selfmonitor.CrashListener;

import java.util.List;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
  public static final CrashHandler INSTANCE = new CrashHandler();
  public final List<CrashListener> crashListeners = StringConcatHelper.newList();
  public Thread.UncaughtExceptionHandler defaultHandler;

  @Override
  public final void uncaughtException(final Thread t, final Throwable e) {
    // One try wraps the whole loop, so a listener that throws skips the listeners after it but not
    // the default handler.
    try {
      for (int i = 0; i < this.crashListeners.size(); ++i) {
        this.crashListeners.get(i).onCrash(t, e);
      }
    } catch (Throwable ignored) {
      // a failing listener must not keep the default handler from running
    }
    Thread.UncaughtExceptionHandler h = this.defaultHandler;
    if (h != null) {
      h.uncaughtException(t, e);
    }

  }
}

/*
 * Lazily creates one background HandlerThread and a Handler on its looper, shared through the
 * holder's singleton and returned to every caller.
 */
package anr.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.android.dingtalk.anrcanary.base.defaults.ISubThreadHandlerProvider;

/** LandaNor-线程统一管理 */
public final class ThreadHandlers implements ISubThreadHandlerProvider {

  public static final class HandlerHolder {
    public static final ThreadHandlers INSTANCE = new ThreadHandlers();
  }

  public volatile HandlerThread thread;
  public volatile Handler handler;

  @Override
  public final Handler getSubThreadHandler() {
    // Volatile fields let this unlocked check skip the lock once both exist; the locked re-check
    // keeps racing callers from creating a second HandlerThread.
    if (null == thread || null == handler) {
      synchronized (this) {
        if (null == thread || null == handler) {
          thread = new HandlerThread("LandaNor-HandleThread");
          thread.start();
          handler = new Handler(thread.getLooper());
        }
      }
    }
    return handler;
  }
}

/*
 * Runs subclass work through doWork, logging any Throwable and passing it to onError instead of
 * letting it escape; run is final, so subclasses cannot bypass this.
 */
package bitmap;

import com.taobao.tao.log.TLog;

import org.jetbrains.annotations.NotNull;

/**
 * 安全的工作线程，会拦截子类抛出的未捕获异常，防止crash
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            doWork();
        } catch (Throwable e) {
            TLog.loge("divine_scan", "SafeRunnable", "Runnable Exception: " + e.getMessage());
            onError(e);
        }
    }

    public abstract void doWork();

    /**
     * 提供的一个错误回调
     */
    public void onError(@NotNull Throwable throwable) {
    }
}

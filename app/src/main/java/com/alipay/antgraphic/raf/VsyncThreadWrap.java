/*
 * Owns one lazily started HandlerThread whose Looper drives a Choreographer, so vsync frame
 * callbacks and plain runnables run off the caller's thread. Objects register with link and leave
 * with unlink. Each posting method does nothing while the list is empty, and an unlink that leaves
 * it empty quits the thread and clears handler and choreographer. The next post then starts a new
 * thread with a higher number in its name. Public methods synchronize on the instance, which
 * guards refs, thread, handler and choreographer.
 */
package com.alipay.antgraphic.raf;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Choreographer;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.log.ALog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VsyncThreadWrap {
    private static VsyncThreadWrap instance;
    /**
     * Weak, so linked objects are not kept alive; an entry whose referent has been collected stays
     * in the list and still counts as active.
     */
    private List<WeakReference> refs = new ArrayList<>();

    private HandlerThread thread;
    private Handler handler;
    private Choreographer choreographer;

    /**
     * Incremented on each thread start and used only to name the thread.
     */
    private volatile int threadId = 0;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public static synchronized VsyncThreadWrap getInstance() {
        if (instance == null) {
            instance = new VsyncThreadWrap();
        }
        return instance;
    }

    private VsyncThreadWrap() {
    }

    public synchronized void post(final Runnable run) {
        if (!checkIsActive()) {
            innerLog("post fail:not active");
            return;
        }
        startThreadIfNot();
        handler.post(run);
    }

    /**
     * Choreographer.getInstance binds to the calling thread's Looper, so the first lookup is
     * posted to run on the vsync thread. The handler == current check keeps a Choreographer from a
     * thread that has since quit from being cached after a restart; the callback is still posted
     * on it.
     */
    public synchronized void postVsync(final Choreographer.FrameCallback frameCallback) {
        if (!checkIsActive()) {
            innerLog("postVsync fail:not active");
            return;
        }
        startThreadIfNot();
        if (choreographer == null) {
            final Handler current = handler;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Choreographer c = Choreographer.getInstance();
                    synchronized (VsyncThreadWrap.this) {
                        if (handler == current) {
                            choreographer = c;
                        }
                    }
                    c.postFrameCallback(frameCallback);
                }
            });
        } else {
            choreographer.postFrameCallback(frameCallback);
        }
    }
    /**
     * Runs the callback once on the vsync thread with frame time 0, without waiting for a vsync.
     */
    public synchronized void postFrameCallback(final Choreographer.FrameCallback frameCallback) {
        if (!checkIsActive()) {
            innerLog("postVsync fail:not active");
            return;
        }
        startThreadIfNot();
        handler.post(new Runnable() {
            @Override
            public void run() {
                frameCallback.doFrame(0);
            }
        });
    }

    /**
     * With no cached Choreographer, the lookup and removal are posted so the instance is obtained
     * on the vsync thread's Looper.
     */
    public synchronized void cancelVsync(final Choreographer.FrameCallback frameCallback) {
        if (!checkIsActive()) {
            innerLog("cancelVsync fail:not active");
            return;
        }
        startThreadIfNot();
        if (choreographer == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    choreographer = Choreographer.getInstance();
                    choreographer.removeFrameCallback(frameCallback);
                }
            });
        } else {
            choreographer.removeFrameCallback(frameCallback);
        }
    }

    /**
     * Runs inline when already on the vsync thread, avoiding an extra post, and posts otherwise;
     * does nothing while no object is linked.
     */
    public synchronized void handleRunnable(final Runnable run) {
        if (!checkIsActive()) {
            return;
        }
        startThreadIfNot();
        if (Looper.myLooper() == handler.getLooper()) {
            run.run();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    run.run();
                }
            });
        }
    }

    /**
     * Compares by identity, so linking the same object twice stores it once.
     */
    public synchronized void link(Object object) {
        if (object == null) {
            return;
        }
        innerLog("link:" + object);
        boolean exists = false;
        for (WeakReference ref : refs) {
            if (ref.get() == object) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            refs.add(new WeakReference(object));
        }
    }

    /**
     * The thread quits whenever the list ends up empty, even if the given object was never linked.
     */
    public synchronized void unlink(Object object) {
        if (object == null) {
            return;
        }

        innerLog("unlink:" + object);
        WeakReference find = null;
        for (WeakReference ref : refs) {
            if (ref.get() == object) {
                find = ref;
                break;
            }
        }
        if (find != null) {
            refs.remove(find);
        }
        if (refs.size() <= 0) {
            quitVsyncThread();
        }
    }

    private boolean checkIsActive() {
        return refs.size() > 0;
    }

    private void startThreadIfNot() {
        if (thread != null) {
            return;
        }
        // Example: the first start names the thread "CanvasVsyncThread-1"; after a quit the next
        // start uses "CanvasVsyncThread-2".
        threadId++;
        thread = new HandlerThread("CanvasVsyncThread-" + threadId);
        thread.start();
        // getLooper blocks until the newly started thread has prepared its Looper, so the handler
        // is ready at once.
        handler = new Handler(thread.getLooper());
        innerLog("start thread:" + thread);
    }

    @SuppressLint("NewApi")
    private void quitVsyncThread() {
        try {
            if (thread != null) {
                innerLog("thread quit:" + thread);
                thread.quitSafely();
            }
        } catch (Exception e) {
            ALog.w("AntGfx", e);
            thread.quit();
        } finally {
            thread = null;
            handler = null;
            choreographer = null;
        }

    }

    private void innerLog(String msg) {
        ALog.i(String.format("VsyncThreadWrap(%s):%s", String.valueOf(this.hashCode()), msg));
    }
}

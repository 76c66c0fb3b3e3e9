/*
 * Two canvas-thread adapters over JavaCanvasThreadWrap that chart code posts work to.
 * MainCanvasThread queues work on the Handler of the looper current at construction, running it
 * inline when already on that looper. WorkCanvasThread delegates to a thread attached from
 * JavaCanvasThreadWrapManager under a session id and a per-instance key, remembers posted tasks by
 * weak reference, and on quit cancels them and detaches. After quit its post, forcePost,
 * isOnCanvasThread and getShipNativeHandle do nothing or return false or 0.
 */
package com.pelrilia.antv.f2;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.thread.JavaCanvasThreadWrap;
import com.alipay.antgraphic.thread.JavaCanvasThreadWrapManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class F2CanvasThread extends JavaCanvasThreadWrap {
    static {
        Dog.watch(422, "com.alipay.android.phone.wallet:f2native-ali");
    }

    public abstract void forcePost(Runnable task);

    @Override
    public abstract void quit();


    static class MainCanvasThread extends F2CanvasThread {
        public Handler handler = null;
        public Method execCallbackMethod = null;

        static {
            Dog.watch(422, "com.alipay.android.phone.wallet:f2native-ali");
        }

        public MainCanvasThread(String sessionID) {
            // 初始化对应的 Handler
            this.handler = new Handler(Looper.myLooper());
            setSessionId(sessionID);
            try {
                // 反射获取方法
                execCallbackMethod = JavaCanvasThreadWrap.class.getDeclaredMethod("nExecCallback", long.class);
                execCallbackMethod.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void forcePost(Runnable task) {
            handler.post(task);
        }

        @Override
        public void quit() {

        }

        @Override
        public void removeCallback(Runnable callback) {
            handler.removeCallbacks(callback);
        }

        @Override
        public void start() {
        }

        @Override
        public boolean isOnCanvasThread() {
            // Compares loopers, not threads, so this is true only on the thread owning the
            // construction-time looper.
            return Looper.myLooper() == handler.getLooper();
        }

        @Override
        public void post(Runnable work) {
            // Running inline puts the work ahead of anything already queued on the handler.
            if (isOnCanvasThread()) {
                work.run();
                return;
            }
            handler.post(work);
        }

        @Override
        public void postAtFront(Runnable work) {
            handler.postAtFrontOfQueue(work);
        }

        @Override
        public void postDelayed(Runnable work, long time) {
            handler.postDelayed(work, time);
        }

        @Override
        public void postFromNative(long nativeHandle) {
            // Off the canvas looper, or when reflection is unavailable or throws, the handle goes
            // to the superclass implementation.
            if (isOnCanvasThread() && execCallbackMethod != null) {
                try {
                    execCallbackMethod.invoke(null, nativeHandle);
                    F2Log.w(getSessionId(), "postFromNative success");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    F2Log.w(getSessionId(), "postFromNative failed");
                }
            }
            super.postFromNative(nativeHandle);
        }

        private void run(Runnable work, boolean isBlocked) {
            if (isOnCanvasThread()) {
                work.run();
                return;
            }
            // The main thread cannot be blocked, so runBlocked from another thread only logs and
            // posts asynchronously; the caller returns before the work runs.
            if (isBlocked) {
                F2Log.w(getSessionId(), "Main Thread unsupport block operation.");
            }
            post(work);
        }

        @Override
        public void run(Runnable work) {
            run(work, false);
        }

        @Override
        public void runBlocked(Runnable work) {
            run(work, true);
        }
    }

    static class WorkCanvasThread extends F2CanvasThread {
        public List<WeakReference<Runnable>> pendingTasks;

        public JavaCanvasThreadWrap canvasThread;

        public String sessionId;
        public String threadKey;

        static {
            Dog.watch(422, "com.alipay.android.phone.wallet:f2native-ali");
        }

        public WorkCanvasThread(String sessionId) {
            canvasThread = null;
            pendingTasks = new ArrayList<>();
            this.sessionId = sessionId;
            // Hash plus current millis, giving "<hash>_<millis>", so two instances for the same
            // session attach under distinct keys.
            this.threadKey = this.hashCode() + "_" + System.currentTimeMillis();

            // The attached thread may be null; post, forcePost, isOnCanvasThread and
            // getShipNativeHandle each check for that.
            canvasThread = JavaCanvasThreadWrapManager.getInstance().attachCanvasThread(this.sessionId, this.threadKey);
        }

        @Override
        public void forcePost(Runnable task) {
            if (canvasThread == null) {
                return;
            }
            canvasThread.post(task);
            // Only a weak reference is kept, so tracking does not hold the task alive; entries
            // build up until quit clears them.
            pendingTasks.add(new WeakReference<>(task));
        }

        @Override
        public void quit() {
            // Queued tasks are cancelled and then forgotten, so a second call finds nothing to
            // remove.
            for (WeakReference<Runnable> taskRef : pendingTasks) {
                Runnable task = taskRef.get();
                if (null != task) {
                    canvasThread.removeCallback(task);
                }
            }
            pendingTasks.clear();
            // Detach uses the same session id and key as the attach in the constructor.
            JavaCanvasThreadWrapManager.getInstance().detachCanvasThread(this.sessionId, this.threadKey);
            canvasThread = null;
        }

        @Override
        public long getShipNativeHandle() {
            if (canvasThread == null) {
                return 0;
            }
            return canvasThread.getShipNativeHandle();
        }

        @Override
        public boolean isOnCanvasThread() {
            if (canvasThread == null) {
                return false;
            }
            return canvasThread.isOnCanvasThread();
        }

        @Override
        public void post(Runnable work) {
            if (canvasThread == null) {
                return;
            }

            // Inline runs are not recorded, since nothing is left queued to cancel.
            if (isOnCanvasThread()) {
                work.run();
                return;
            }

            canvasThread.post(work);
            pendingTasks.add(new WeakReference<>(work));
        }
    }
}

/*
 * Runs camera work on a ThreadPoolExecutor that is held under a lock. Its threads come from one
 * shared factory that names them CameraX-core_camera_0, _1 and so on. Only a(CameraFactory) can
 * let the pool hold more than one thread: it replaces a shut-down pool and sizes the pool to the
 * number of available cameras. execute forwards each task to whichever pool is current.
 */
package androidx.camera.core;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.impl.CameraFactory;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RequiresApi(21)
public final class l implements Executor {
    public static final ThreadFactory d = new ThreadFactory() {
        
        // The counter is static, so numbering continues across every pool this class creates and
        // never restarts at 0.
        public final AtomicInteger a = new AtomicInteger(0);

        
        @Override
        public final Thread newThread(@NonNull Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setName(String.format(Locale.US, "CameraX-core_camera_%d", Integer.valueOf(a.getAndIncrement())));
            return thread;
        }
    };
    public final Object a = new Object();
    @GuardedBy(value="mExecutorLock")
    @NonNull
    public ThreadPoolExecutor b;

    public l() {
        // One core thread, one maximum thread and an unbounded queue, so until a() resizes the
        // pool, tasks run one at a time in submission order.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), d);
        threadPoolExecutor.setRejectedExecutionHandler(new k());
        this.b = threadPoolExecutor;
    }

    public final void a(@NonNull CameraFactory cameraFactory) {
        Objects.requireNonNull(cameraFactory);
        ThreadPoolExecutor threadPoolExecutor;
        synchronized (this.a) {
            // A shut down pool is replaced by a fresh one before it is reused.
            if (this.b.isShutdown()) {
                ThreadPoolExecutor newExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), d);
                newExecutor.setRejectedExecutionHandler(new k());
                this.b = newExecutor;
            }
            threadPoolExecutor = this.b;
        }
        // One thread per available camera, at least one.
        int n = Math.max(1, cameraFactory.getAvailableCameraIds().size());
        // The maximum is set before the core because ThreadPoolExecutor rejects a core size above
        // the maximum. Growing from 1 to 3 cameras therefore sets the maximum to 3, then the core
        // to 3.
        threadPoolExecutor.setMaximumPoolSize(n);
        threadPoolExecutor.setCorePoolSize(n);
    }

    @Override
    public final void execute(@NonNull Runnable runnable) {
        Objects.requireNonNull(runnable);
        // Holding the lock keeps a task from reaching a pool that a() is replacing at the same
        // moment.
        synchronized (this.a) {
            this.b.execute(runnable);
        }
    }
}

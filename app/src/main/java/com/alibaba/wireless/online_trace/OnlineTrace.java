/*
 * Controls a native tracer from Java. startTrace runs init once, which sets up ShadowHook, JniHook
 * and the online_trace library, and then starts native tracing with the main thread's nativePeer
 * value. stopTrace halts tracing, and stopAndDump stops it and writes the trace through a
 * temporary file. onSigQuit queues a TraceDumpTask on a one-thread executor. The static flags
 * initialized, hasError and started carry state between calls, and startTrace, stopTrace and
 * stopAndDump share the class lock.
 */
package com.alibaba.wireless.online_trace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.jnihook.JniHook;
import com.bytedance.shadowhook.ShadowHook;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.trace.MainThreadMonitor;

public final class OnlineTrace {

    /**
     * When InstrumentAPI.support reports that this object handles a method's key, that method
     * passes its arguments to surgeon$dispatch and returns its result instead of running its own
     * body.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "OnlineTrace";

    /**
     * Null until init sets it; becomes "unknown" when the given version is null or empty.
     */
    private static volatile String version;

    /**
     * Holds the application context rather than the caller's, so the static field does not keep an
     * Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appCtx;

    /**
     * Checked before hasError, so a later native start failure does not stop startTrace from
     * retrying.
     */
    private static boolean initialized;

    private static boolean hasError;

    private static boolean started;

    private static long mainArtThread;

    private static Executor executor;


    /**
     * Prepares a path for a fresh write. An existing file is deleted and the delete's result is
     * returned; otherwise the parent directory must exist or be created, and a path with no parent
     * gives false.
     */
    private static boolean ensureFile(File file) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{file});
        }
        if (file.exists()) {
            return file.delete();
        } else {
            File folder = file.getParentFile();
            return folder != null && (folder.exists() || folder.mkdirs());
        }
    }

    private static native void startTraceNative(long mainArtThread);

    private static native void stopTraceNative();

    private static native void dumpTraceNative(String path);

    /**
     * Reads the private nativePeer field of the main Looper's Thread by reflection; a missing
     * field or denied access throws, and init records that in hasError.
     */
    private static long getMainArtThread() throws NoSuchFieldException, IllegalAccessException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Long) surgeon.surgeon$dispatch("6", new Object[0]);
        }
        Thread mainThread = Looper.getMainLooper().getThread();
        Field nativePeer = Thread.class.getDeclaredField("nativePeer");
        nativePeer.setAccessible(true);
        return (Long) nativePeer.get(mainThread);
    }

    /**
     * Dumps go to <filesDir>/online_trace; a null context gives null.
     */
    public static File getTraceDir(Context ctx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (File) surgeon.surgeon$dispatch("8", new Object[]{ctx});
        }
        return ctx == null ? null : new File(ctx.getFilesDir(), "online_trace");
    }

    /**
     * @noinspection ResultOfMethodCallIgnored
     */
    private static boolean init(Context ctx, String defaultVersion) {
        // A recorded error makes every later call return false. Below API 30, in a 32-bit process
        // or with a null context it also returns false, but hasError stays unset, so a later call
        // checks again.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{ctx, defaultVersion});
        }
        if (initialized) {
            return true;
        }
        if (hasError) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 30) {
            return false;
        }
        if (!Process.is64Bit()) {
            return false;
        }
        if (ctx == null) {
            return false;
        }

        try {
            // Read first, so a reflection failure stops init before any hook library is set up.
            mainArtThread = OnlineTrace.getMainArtThread();

            ShadowHook.ILibLoader loader = ShadowHook.defaultLibLoader;
            int defaultMode = ShadowHook.defaultMode;
            int mode = ShadowHook.Mode.SHARED.getValue();
            ShadowHook.Config config = new ShadowHook.Config();
            config.libLoader = loader;
            config.mode = mode;
            config.c = false;
            config.d = false;
            config.e = false;
            if (ShadowHook.init(config) != 0) {
                hasError = true;
                return false;
            }

            if (!JniHook.init()) {
                hasError = true;
                return false;
            }

            System.loadLibrary("online_trace");

            Runtime.getRuntime().totalMemory();

            appCtx = ctx.getApplicationContext();

            version = TextUtils.isEmpty(defaultVersion) ? "unknown" : defaultVersion;

            initialized = true;
        } catch (Throwable cause) {
            hasError = true;
            Log.e(TAG, "init error", cause);
        }
        // False here means the catch block ran and hasError now blocks further attempts.
        return initialized;

    }

    /**
     * Moves the dump off the calling thread. The executor has one thread and room for one queued
     * task, and its rejection handler does nothing of its own. With three calls in quick
     * succession, the first runs, the second waits and the third is dropped.
     */
    private static void onSigQuit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[0]);
            return;
        }

        synchronized (OnlineTrace.class) {
            if (executor == null) {
                executor = new ThreadPoolExecutor(
                        1,
                        1,
                        0,
                        TimeUnit.MILLISECONDS,
                        new ArrayBlockingQueue<Runnable>(1),
                        new RejectedExecutionHandler() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    surgeon.surgeon$dispatch("1", new Object[]{this, r, e});
                                }
                            }
                        });
            }
        }

        executor.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                MainThreadMonitor.runWhenReady(OnlineTrace.getAppContext(), new TraceDumpTask());
            }
        });
    }

    /**
     * If init fails, started stays false and a later call tries again. If startTraceNative throws,
     * hasError is set but initialized stays true, so the next call skips the init checks and
     * retries the native start.
     */
    public static synchronized void startTrace(Context ctx, String defaultVersion) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{ctx, defaultVersion});
            return;
        }

        if (started) {
            return;
        }

        if (!init(ctx, defaultVersion)) {
            return;
        }

        try {
            startTraceNative(mainArtThread);
            started = true;
        } catch (Throwable cause) {
            hasError = true;
            Log.e(TAG, "startTrace error", cause);
        }
    }

    /**
     * Calls into native code only while started; if stopTraceNative throws, started stays true and
     * a later stop tries again.
     */
    public static synchronized void stopTrace() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }

        if (started) {
            try {
                stopTraceNative();
                started = false;
            } catch (Throwable cause) {
                hasError = true;
                Log.e(TAG, "stopTrace error", cause);
            }
        }
    }

    /**
     * Stops tracing before the dump. The class lock is reentrant, so calling the synchronized
     * stopTrace here does not block.
     */
    public static synchronized void stopAndDump(File traceFile) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{traceFile});
            return;
        }

        stopTrace();

        if (traceFile == null) {
            return;
        }

        if (!ensureFile(traceFile)) {
            return;
        }

        // For otrace-1.0.ot, the dump is first written to otrace-1.0.ot.o_t_tmp in the same
        // directory and then renamed onto the target, which ensureFile has just deleted.
        File tempFile = new File(traceFile.getParentFile(), traceFile.getName() + ".o_t_tmp");

        if (!ensureFile(tempFile)) {
            return;
        }

        try {
            // Runs even when no trace was started; any error thrown here is caught and logged.
            dumpTraceNative(tempFile.getAbsolutePath());

            tempFile.renameTo(traceFile);

            traceFile.getAbsolutePath();

        } catch (Throwable cause) {
            Log.e(TAG, "dump error", cause);
        }
    }

    public static Context getAppContext() {
        return appCtx;
    }

    public static String getVersion() {
        return version;
    }
}

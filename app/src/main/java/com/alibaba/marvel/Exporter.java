/*
 * Drives one native export job. Setters queue parameters as Runnables, and export initialises the
 * native exporter with the chosen Type, replays the queue and then starts the job. Start,
 * progress, complete, cancel and error events arrive through the native*Callback methods, which
 * post to the main looper and notify the deprecated monitor and then the matching listener.
 * Complete, cancel and error each call destroy after notifying. The isDestroyed flag limits
 * cDestroy to one call per export and turns cancel into a no-op after that.
 */
package com.alibaba.marvel;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.marvel.java.ByteBufferCallback;
import com.alibaba.marvel.java.ExportMonitor;
import com.alibaba.marvel.java.JDouble;
import com.alibaba.marvel.java.JLong;
import com.alibaba.marvel.java.JString;
import com.alibaba.marvel.java.OnCancelListener;
import com.alibaba.marvel.java.OnCompleteListener;
import com.alibaba.marvel.java.OnErrorListener;
import com.alibaba.marvel.java.OnProgressListener;
import com.alibaba.marvel.java.OnStartListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Export from the composition
 */
public class Exporter {
    /**
     * Exporter id in native side.0 is null
     */
    private long nativeExporterId = 0;
    /**
     * Monitor to notify
     * @see ExportMonitor
     */
    protected ExportMonitor monitor;

    /**
     * Export type of data
     */
    private com.alibaba.marvel.Exporter.Type type;
    /**
     * Project id in native side.0 is null
     */
    private long nativeProjectId = 0;

    private long globalObjCache = 0;
    /**
     * False after construction and again after each export; destroy sets it, so cDestroy runs at
     * most once until the next export.
     */
    private AtomicBoolean isDestroyed = new AtomicBoolean(false);

    /**
     * Bound to the main looper, so every posted callback runs on the Android main thread,
     * whichever thread raised the event.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    protected OnStartListener startListener;
    protected OnProgressListener progressListener;
    protected OnCompleteListener completeListener;
    protected OnErrorListener errorListener;
    protected OnCancelListener cancelListener;
    protected ByteBufferCallback dataCallback;

    /**
     * Holds queued native parameter writes. The list is only ever appended to, so each export
     * replays every parameter set since construction, in the order they were set.
     */
    private List<Runnable> actions;

    public enum Type {
        Draft(1),
        Template(2),
        Media(3),
        Material(4),
        Image(5);

        private int id;

        Type(int i) {
            id = i;
        }

        /**
         * The int handed to cInit to select the native export kind; for example, Media gives 3.
         */
        int val() {
            return id;
        }
    }

    /**
     * Protected, so instances come from subclasses that fix the Type.
     */
    protected Exporter(Type type) {
        this.type = type;
        actions = new ArrayList<>();
    }

    /**
     * Set export monitor
     *
     * @param monitor
     */
    @Deprecated
    public void setMonitor(ExportMonitor monitor) {
        this.monitor = monitor;
    }

    public void setOnStartListener(OnStartListener listener) {
        startListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    public void setOutputPath(String path) {
        // Queued like any other parameter, so the path reaches native code only during export,
        // after cInit.
        setParam("outputPath", path);
    }

    /**
     * Cancel the export task
     */
    public synchronized void cancel() {
        // Skipped once destroyed, so a cancel after completion, an error or an earlier cancel
        // never reaches native code.
        if (!isDestroyed.get()) {
            cCancel();
        }
    }

    /**
     * Destroy
     */
    public synchronized void destroy() {
        // getAndSet does the check and the update in one atomic step, so among competing calls
        // only the first runs cDestroy.
        if (!isDestroyed.getAndSet(true)) {
            cDestroy();
        }
    }

    public final synchronized int export(long projectId) {
        // The order is needed. cInit creates the native exporter for this Type, the flag is
        // cleared so destroy works again, queued parameters are applied to the new exporter, and
        // only then does cDoExport start, with its code returned unchanged.
        nativeProjectId = projectId;
        cInit(type.val());
        isDestroyed.set(false);
        for (Runnable action : actions) {
            action.run();
        }
        return cDoExport();
    }

    protected void setByteBufferCallback(ByteBufferCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * Native bridge
     */
    private native void cInit(int type);

    private native int cDoExport();

    private native int cCancel();

    private native void cDestroy();

    private native int cSetDblParam(String key, double value);

    private native int cSetI64Param(String key, long value);

    private native int cSetStrParam(String key, String value);

    protected native int cGetI64Param(String key, @Output JLong val);

    protected native int cGetStrParam(String key, @Output JString val);

    protected native int cGetDblParam(String key, @Output JDouble val);


    /**
     * Notify the callback monitor
     */
    protected void nativeStartCallback() {
        // Posted rather than called directly so receivers run on the main thread; the monitor is
        // always notified before the matching listener.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (monitor != null) {
                    monitor.onStart();
                }
                if (startListener != null) {
                    startListener.onStart();
                }
            }
        });
    }

    protected void nativeCancelCallback() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (monitor != null) {
                    monitor.onCancel();
                }
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                // Releases the native exporter once both receivers have seen the cancel; complete
                // and error do the same.
                destroy();
            }
        });
    }

    protected void nativeProgressCallback(final float innerProgress) {
        // innerProgress is passed as is to both receivers, with no scaling or clamping here.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (monitor != null) {
                    monitor.onProgress(innerProgress);
                }
                if (progressListener != null) {
                    progressListener.onProgress(innerProgress);
                }
            }
        });
    }

    protected void nativeCompleteCallback() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (monitor != null) {
                    monitor.onComplete();
                }
                if (completeListener != null) {
                    completeListener.onComplete();
                }
                destroy();
            }
        });
    }

    /**
     * All four error details are captured as finals and passed unchanged to both receivers.
     */
    protected void nativeErrorCallback(final String innerClassName, final String innerFunctionName, final int innerError, final String innerErrorInfo) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (monitor != null) {
                    monitor.onError(innerClassName, innerFunctionName, innerError, innerErrorInfo);
                }
                if (errorListener != null) {
                    errorListener.onError(innerClassName, innerFunctionName, innerError, innerErrorInfo);
                }
                // An error also releases the native side, after the listeners have run.
                destroy();
            }
        });
    }

    protected boolean nativeDataCallback(ByteBuffer buffer) {
        // Runs on the calling thread rather than being posted, because its boolean answer is
        // returned to the caller; with no callback set the answer is true.
        if(dataCallback != null){
            return dataCallback.onCall(buffer);
        }

        return true;
    }

    protected void setParam(final String key, final String value) {
        // The value is captured now but written only when export replays the queue, so a setParam
        // made after export takes effect at the next export.
        actions.add(new Runnable() {
            @Override
            public void run() {
                cSetStrParam(key, value);
            }
        });
    }

    protected void setParam(final String key, final long value) {
        actions.add(new Runnable() {
            @Override
            public void run() {
                cSetI64Param(key, value);
            }
        });
    }

    protected void setParam(final String key, final double value) {
        actions.add(new Runnable() {
            @Override
            public void run() {
                cSetDblParam(key, value);
            }
        });
    }

    public long getParam(String key, long defValue) {
        // Reads call native code directly rather than being queued. The result code is ignored, so
        // the value returned is whatever the holder holds afterward, starting from defValue.
        JLong nativeRes = new JLong(defValue);
        cGetI64Param(key, nativeRes);
        return nativeRes.getValue();
    }

    public String getParam(String key, String defValue) {
        JString nativeRes = new JString(defValue);
        cGetStrParam(key, nativeRes);
        return nativeRes.getValue();
    }

    public double getParam(String key, double defValue) {
        JDouble nativeRes = new JDouble(defValue);
        cGetDblParam(key, nativeRes);
        return nativeRes.getValue();
    }
}

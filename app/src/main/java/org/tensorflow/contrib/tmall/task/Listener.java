/*
 * Abstract handler base whose constructor passes the new instance to native code and stores the
 * long handle it returns. Subclasses implement the abstract methods for uploads, broadcasts,
 * downloads, logging, tasks, caching and parameter lookups. When the object is collected, finalize
 * gives the handle back to native code and then resets it.
 */
package org.tensorflow.contrib.tmall.task;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public abstract class Listener {
    /**
     * Zero means no native handle is held, and finalize sets it back to zero once the handle is
     * released.
     */
    private long nativeHandle = 0;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    public Listener() {
        this.nativeHandle = nativeGetNativeHandle(this);
    }

    @Override
    protected void finalize() {
        // The handle is released before the field is zeroed, so native code receives the live
        // value and never zero.
        nativeFinalize(nativeHandle);

        nativeHandle = 0;
        try {
            super.finalize();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static native long nativeGetNativeHandle(Listener listener);
    private static native void nativeFinalize(long nativeHandle);

    public abstract boolean onUtUpload(String pageName, String eventId, String arg, Map<String, String> uploads);
    public abstract void onBroadcast(String taskName, String taskType, int result, boolean success, String resultInfo);
    public abstract String onDownload(String url, String tempFileName);
    public abstract void onLog(String tag, String level, String message);
    public abstract boolean onAppmonitorUpload(String appName, String pointName, String data);
    public abstract Object onTask(String taskName, int mode, Map<String, String> params);
    public abstract String onCache(String typeName,int type,String key,String value);
    public abstract String[] onParamservice(String name, String group, String paramName, String value, String env, String taskName, String group2);
}

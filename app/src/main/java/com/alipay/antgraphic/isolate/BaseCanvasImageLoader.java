/*
 * Loads images for native canvas code through a subclass and returns each result to native code.
 * loadImageFromNative packs the native callback handle into the options, starts the subclass load
 * and records the load under its token. The subclass later calls onImageLoad, which finds and
 * removes the matching record. Unless that record was cancelled, onImageLoad passes the bitmap and
 * callback handle back through nOnCanvasImageLoad. Every access to taskRecordMap in this class
 * holds taskRecordMapLock, and release frees the native loader.
 */
package com.alipay.antgraphic.isolate;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.log.ALog;
import com.alipay.antgraphic.misc.CanvasUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseCanvasImageLoader {

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    /**
     * Guards taskRecordMap and pendingSeq. A record's fields other than canceled are written only
     * before the record enters the map.
     */
    protected final Object taskRecordMapLock = new Object();

    /**
     * Result of one load, built by the subclass and passed to onImageLoad. A token of 0 means
     * none, which sends onImageLoad to the isolate id and url match.
     */
    public static class ImageLoadResult {
        static {
            Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
        }

        public boolean success;
        public String extraMsg;
        //异步加载记录token
        public int token = 0;
        public Bitmap bitmap;
        public String canvasIsolateId;
        public String url;
        /**
         * Must carry the callbackHandle entry from the options given to loadImage, as a Long.
         * onImageLoad calls back only when it finds that entry; a null map or a non-Long value
         * ends in a caught, logged exception and no callback.
         */
        public @NonNull
        Map<String, Object> passPayload;

        public ImageLoadResult() {

        }

        public ImageLoadResult(boolean success,
                               String extraMsg,
                               int token,
                               Bitmap bitmap,
                               String canvasIsolateId,
                               String url,
                               @NonNull Map<String, Object> passPayload) {
            this.success = success;
            this.extraMsg = extraMsg;
            this.token = token;
            this.bitmap = bitmap;
            this.canvasIsolateId = canvasIsolateId;
            this.url = url;
            this.passPayload = passPayload;
        }
    }


    /**
     * Created with the loader and zero after release. CanvasIsolate.setCanvasImageLoader registers
     * the loader only while this is positive.
     */
    protected long spJniShipNativeHandle = nCreateCanvasImageLoader(this);
    /**
     * Keys are either the token as decimal text, such as "7", or "pending:N" for a load whose
     * loadImage call has not returned yet.
     */
    protected Map<String, TaskRecord> taskRecordMap = new HashMap<>();
    // Guarded by taskRecordMapLock.
    private int pendingSeq;


    /**
     * 加载图片
     *
     * @param canvasIsolateId canvasIsolateId
     * @param path            路径
     * @param options         扩展用于透传
     */
    public abstract int loadImage(String canvasIsolateId, String path, @NonNull Map<String, Object> options);

    /**
     * 加载图片
     *
     * @param canvasIsolateId canvasIsolateId
     * @param path            图片路径
     * @param extraData       额外配置数据
     */
    public int loadImageFromNative(String canvasIsolateId, String path, String extraData, long callbackHandle) {
        ALog.d(String.format("loadImageFromNative: isolateId=%s,url=%s,extraData=%s", canvasIsolateId, path, extraData));
        // The extraData entries go in first, so the callback handle put next overrides any entry
        // of the same name.
        Map<String, Object> payload = new HashMap<>();
        if (!TextUtils.isEmpty(extraData)) {
            payload.putAll(CanvasUtil.deserializeNative(extraData));
        }
        payload.put(LOAD_EXTRA_KEY_CALLBACK_HANDLE, callbackHandle);
        // A placeholder record covers a result that arrives before loadImage returns. The token
        // record is saved only if that result has not arrived yet. Records are removed from the
        // map once their result is handled.
        TaskRecord pending = new TaskRecord();
        pending.canvasIsolateId = canvasIsolateId;
        pending.url = path;
        String pendingKey;
        synchronized (taskRecordMapLock) {
            // pendingSeq gives each call its own key, so concurrent loads of the same url do not
            // overwrite each other's placeholder.
            pendingKey = "pending:" + (++pendingSeq);
            taskRecordMap.put(pendingKey, pending);
        }
        // Runs outside the lock, so other threads can record, cancel or finish loads while the
        // subclass works.
        int token = loadImage(canvasIsolateId, path, payload);
        synchronized (taskRecordMapLock) {
            // Example: if onImageLoad's fallback match has already removed "pending:1", remove
            // returns null and no token record is kept. Otherwise "pending:1" is swapped for a
            // record keyed by the returned token.
            if (taskRecordMap.remove(pendingKey) != null) {
                saveLoadImageTask(canvasIsolateId, path, token);
            }
        }
        return token;
    }

    protected void saveLoadImageTask(String canvasIsolateId, String path, int token) {
        TaskRecord record = new TaskRecord();
        record.token = token;
        record.canvasIsolateId = canvasIsolateId;
        record.url = path;
        putTaskRecord(record);
    }

    protected void putTaskRecord(TaskRecord record) {
        synchronized (taskRecordMapLock) {
            // A second record with the same token replaces the first.
            taskRecordMap.put(String.valueOf(record.token), record);
        }
    }

    /**
     * Only marks the record; it stays in the map until onImageLoad removes it and skips the
     * callback. A load still under its pending key is not found here, because that key is not the
     * token, so only a log line results.
     */
    public synchronized void cancelLoadImage(int token) {
        ALog.i("cancelLoadImage:token=" + token);
        synchronized (taskRecordMapLock) {
            TaskRecord record = taskRecordMap.get(String.valueOf(token));
            if (record != null) {
                ALog.i("cancelLoadImage:set record cancelled=true");
                record.canceled = true;
            } else {
                ALog.i("cancelLoadImage:fail,not exit record:");
            }
        }
    }

    public void cancelLoadImageFromNative(int token) {
        ALog.i("cancelLoadImageFromNative:token=" + token);
        cancelLoadImage(token);
    }

    /**
     * 加载完成后调用
     *
     * @param payload payload
     */
    protected void onImageLoad(ImageLoadResult payload) {
        ALog.i(String.format("onImageLoad:success=%b,isolateId=%s,url=%s", payload.success, payload.canvasIsolateId, payload.url));

        boolean canceled = false;
        int tokenValue = 0;

        // Token 0 maps to an empty key that is never looked up, so those results always take the
        // fallback scan.
        String tokenKey = payload.token != 0 ? String.valueOf(payload.token) : "";
        synchronized (taskRecordMapLock) {
            // A nonzero token with no record, such as one already handled, also falls through to
            // the scan.
            if (payload.token != 0 && taskRecordMap.containsKey(tokenKey)) {
                TaskRecord record = taskRecordMap.remove(tokenKey);
                if (record != null) {
                    canceled = record.canceled;
                }
            } else {
                // Fallback match on isolate id and url. The first match wins and is removed, so two
                // identical loads take their records in no fixed order.
                for (TaskRecord record : taskRecordMap.values()) {
                    if (TextUtils.equals(payload.canvasIsolateId, record.canvasIsolateId) && TextUtils.equals(payload.url, record.url)) {
                        canceled = record.canceled;
                        tokenValue = record.token;
                        taskRecordMap.values().remove(record);
                        break;
                    }
                }
            }
        }

        // A result with no matching record counts as not cancelled and is still delivered.
        if (!canceled) {
            try {
                Long callbackHandle = (Long) payload.passPayload.get(LOAD_EXTRA_KEY_CALLBACK_HANDLE);
                if (callbackHandle != null) {
                    nOnCanvasImageLoad(spJniShipNativeHandle, payload.success, payload.bitmap,
                            payload.extraMsg, payload.canvasIsolateId, payload.url, callbackHandle);
                }
            } catch (Exception e) {
                ALog.w("AntGfx", e);
            }
        } else {
            ALog.i("onImageLoad:cancelled:token=" + tokenValue);
        }
    }

    public long getNativeHandle() {
        return spJniShipNativeHandle;
    }

    private static native void nOnCanvasImageLoad(long nativeImageLoaderHandle,
                                                  boolean success,
                                                  Bitmap bitmap,
                                                  String extraMsg,
                                                  String canvasIsolateId,
                                                  String url,
                                                  long callbackHandle);

    private static native long nCreateCanvasImageLoader(Object objectInstance);

    private static native void nRelease(long loaderHandle);

    protected final static String LOAD_EXTRA_KEY_CALLBACK_HANDLE = "callbackHandle";

    @Override
    protected void finalize() {
        ALog.i("CanvasImageLoader:finalize " + spJniShipNativeHandle);
        release();
    }

    /**
     * Zeroing the handle makes later calls, including the one from finalize, skip nRelease.
     */
    public void release() {
        if (spJniShipNativeHandle > 0) {
            nRelease(spJniShipNativeHandle);
        }
        spJniShipNativeHandle = 0;
    }

    /**
     * Bookkeeping for one load: token 0 for a pending placeholder, otherwise the token that
     * loadImage returned.
     */
    public static class TaskRecord {
        static {
            Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
        }

        public String canvasIsolateId;
        public int token;
        public String url;
        /**
         * Volatile, and written under taskRecordMapLock by cancelLoadImage.
         */
        public volatile boolean canceled = false;
    }
}

/*
 * Keeps per-image-key log traces in an LruCache bounded to CAPACITY entries, shared through a
 * lazily created singleton. addTrace appends to the key's TraceItem or creates one, and getTrace
 * returns the joined text or an empty string.
 */
package com.alibaba.wireless.image.phenix.spy;

import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 按图片key收集日志轨迹，最多保留CAPACITY个key
 */
public class BelroLinManager {
    private static transient ISurgeon $surgeonFlag;
    private LruCache<String, TraceItem> traces;
    private static final String TAG = "IMAGE_TRACE_MANAGER";
    /**
     * LruCache counts each entry as size 1 by default, so this caps the number of keys; adding a
     * 101st key evicts the least recently used one together with all its messages.
     */
    private static final int CAPACITY = 100;

    private BelroLinManager() {
        traces = new LruCache<String, TraceItem>(CAPACITY);
    }

    /**
     * Holder class: the instance is built on the first getInstance call, and class initialization
     * ensures only one is made.
     */
    private static class BelroLinManagerInstance {
        private static final BelroLinManager instance = new BelroLinManager();
    }

    public static BelroLinManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BelroLinManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return BelroLinManagerInstance.instance;
    }

    public boolean addTrace(String key, String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, key, message});
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(message)) {
            // The lock makes the check and the create-and-put a single step, so two threads adding
            // the first message for one key don't each put a new item and lose a message.
            synchronized (traces) {
                if (traces.get(key) != null) {
                    TraceItem traceItem = traces.get(key);
                    traceItem.addMessage(message);
                } else {
                    TraceItem newTraceItem = new TraceItem();
                    newTraceItem.addMessage(message);
                    traces.put(key, newTraceItem);
                }
            }

            return true;
        } else {
            Log.e(TAG, "key or message is null");

            return false;
        }
    }


    public String getTrace(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, key});
        }
        // A key that was never added, or has already been evicted, gives an empty string.
        if (traces.get(key) != null) {
            return traces.get(key).toString();

        } else {
            return "";
        }
    }


}

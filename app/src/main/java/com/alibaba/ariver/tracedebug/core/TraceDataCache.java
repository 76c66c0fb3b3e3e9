/*
 * Buffers trace strings in a current batch queue and moves whole batches to a send queue, from
 * which each batch is read out as one JSON message. putCache appends under a fair lock, then tries
 * for up to 100 ms to swap in a fresh batch. forceCache does the same swap on demand. isEmpty and
 * takenCache only look at the send queue, so messages in the current batch stay invisible to
 * readers until a swap.
 */
package com.alibaba.ariver.tracedebug.core;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class TraceDataCache {
    /**
     * Compared with strict greater-than, so at 0 every put that leaves at least one message in the
     * batch tries to hand that batch off at once.
     */
    private static final int THRESHOLD_MAX_SIZE = 0;
    /**
     * Replaced rather than cleared on each hand-off, so a batch already on sendList is not emptied
     * by the swap; volatile so other threads see the new reference.
     */
    private volatile LinkedBlockingQueue<String> traceCache;
    private Queue<LinkedBlockingQueue<String>> sendList;
    private final ReentrantLock dataLock;

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    public TraceDataCache() {
        traceCache = new LinkedBlockingQueue<>();
        sendList = new LinkedBlockingDeque<>();
        // Fair mode: waiting threads get the lock roughly in arrival order.
        dataLock = new ReentrantLock(Boolean.TRUE);
    }

    public boolean isEmpty() {
        return sendList.isEmpty();
    }

    /**
     * Builds {"type":"traceData","data":<one whole batch>}; on an empty send queue poll returns
     * null and that null becomes the batch.
     */
    public String takenCache() {
        LinkedBlockingQueue<String> message = sendList.poll();
        JSONObject object = new JSONObject();
        object.put("type", "traceData");
        object.put("data", message);
        return object.toJSONString();
    }

    public void forceCache() {
        if(traceCache.size() > 0){
            try{
                dataLock.lock();
                LinkedBlockingQueue<String> needCache = traceCache;
                traceCache = new LinkedBlockingQueue<>();
                sendList.add(needCache);
            }finally {
                if (dataLock.isHeldByCurrentThread()) {
                    dataLock.unlock();
                }
            }
        }
    }

    public void putCache(String message) {
        dataLock.lock();
        try {
            traceCache.add(message);
        } finally {
            dataLock.unlock();
        }
        if (traceCache.size() > THRESHOLD_MAX_SIZE) {
            try {
                // A thread that cannot get the lock within 100 ms skips the swap, and its message
                // stays in the current batch for a later swap.
                if (dataLock.tryLock(100, TimeUnit.MILLISECONDS)) {
                    LinkedBlockingQueue<String> needCache = traceCache;
                    traceCache = new LinkedBlockingQueue<String>();
                    try {
                        sendList.add(needCache);
                    } finally {
                        if (dataLock.isHeldByCurrentThread()) {
                            dataLock.unlock();
                        }
                    }
                }
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }
}

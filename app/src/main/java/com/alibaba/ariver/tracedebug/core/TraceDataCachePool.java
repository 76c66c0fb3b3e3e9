/*
 * Runs a repeating drain loop on its own handler thread. While the channel reports CONNECTED, each
 * pass sends all queued plain messages first, then all trace batches, then sleeps 300 ms and
 * reposts itself. start creates the thread and must run before any draining. stop quits the looper
 * and sets hasUsed, so later cacheMsg and cacheTrace calls are dropped.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelStatus;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class TraceDataCachePool implements Runnable {

    private static final String TAG = "TraceDebugLog_TraceDataCachePool";
    private TraceDataCache traceDataCache;
    private Queue<String> msgCache;
    private Handler handler;
    private HandlerThread thread;
    /**
     * Starts false, so messages cached before start are kept and sent once the loop runs; stop
     * sets it true and start resets it.
     */
    private boolean hasUsed;
    private TraceDebugWSChannel mChannel;

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    public TraceDataCachePool() {
        traceDataCache = new TraceDataCache();
        msgCache = new LinkedBlockingDeque<>();
    }

    public void setChannel(TraceDebugWSChannel channel) {
        this.mChannel = channel;
    }

    public void start() {
        thread = new HandlerThread("TraceDataCachePool");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(this);
        hasUsed = false;
    }

    public void stop() {
        thread.quit();
        handler.removeCallbacks(this);
        hasUsed = true;
    }

    public void cacheMsg(String message){
        if(!hasUsed){
            msgCache.add(message);
        }
    }

    public void cacheTrace(String message) {
        if (!hasUsed) {
            traceDataCache.putCache(message);
        }
    }

    /**
     * The swap happens only while connected; otherwise pending traces stay in the current batch
     * until a later put or refresh.
     */
    public void forceCache() {
        if (mChannel != null && mChannel.getStatus() == TraceDebugWSChannelStatus.CONNECTED) {
            traceDataCache.forceCache();
        }
    }

    @Override
    public void run() {
        // While disconnected nothing is dequeued, so both queues keep growing until the channel
        // connects.
        if (mChannel != null && mChannel.getStatus() == TraceDebugWSChannelStatus.CONNECTED) {
            while (!msgCache.isEmpty()) {
                String message = msgCache.poll();
                if (null != mChannel) {
                    RVLogger.d(TAG, message);
                    mChannel.sendMessage(message);
                }
            }
            while (!traceDataCache.isEmpty()) {
                String message = traceDataCache.takenCache();
                if(null != mChannel){
                    RVLogger.d(TAG,message);
                    mChannel.sendMessage(message);
                }
            }
        }
        try {
            // The sleep blocks the handler thread itself, so passes run roughly every 300 ms plus
            // send time, and other work posted to this looper waits.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reposting keeps the loop alive; once the looper has quit, the posted runnable is no
        // longer run.
        handler.post(this);
    }
}

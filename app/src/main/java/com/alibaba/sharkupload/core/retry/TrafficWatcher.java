/*
 * Detects stalls in outgoing traffic while segments upload, so retry policies can ask how long a
 * segment has gone without data being sent. Start and end events from any thread run on a lazily
 * created background HandlerThread that keeps one TrafficRecord per active segment. While records
 * exist, a self-rescheduling probe every 500 ms compares the device-wide transmitted byte count
 * with the previous probe and grows or clears every record. After the last segment ends, the
 * thread quits a minute later unless a new segment starts first.
 */
package com.alibaba.sharkupload.core.retry;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.sharkupload.core.history.bean.FileSegment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 测试网络的状态，以便重试策略安排重试任务
 */
public class TrafficWatcher {

    private static final String TAG = "TrafficWatcher";

    private static final String THREAD_NAME = "TrafficWatcher";
    /**
     * Message codes for the handler switch; Java requires case labels to be distinct.
     */
    private static final int RECORD_TOKEN = -791613430;
    private static final int START_RECORD_TOKEN = -791613429;
    private static final int END_RECORD_TOKEN = -791613428;
    private static final int FINISH_TOKEN = -559038737;

    /**
     * Probe interval in ms, also added to each record's quiet time per quiet probe.
     */
    private static final long DELAY = 500;
    private static final long MNVT = 1 * 1000; //单次最大非流量时间
    private static final long MSNVT = 2 * 1000; //单次最大连续非流量时间
    private static final long MIN_TX_BYTES = 50; //每个探测间隔内至少发送的字节数

    public static TrafficWatcher instance = new TrafficWatcher();

    public boolean isWatching = false; //是否处于监听流量变化状态,如果false,直接返回即可

    /**
     * Changed only from the handler thread; provide reads it from the caller's thread.
     */
    public Map<FileSegment, TrafficRecord> timeHashMap = Collections.synchronizedMap(new HashMap<FileSegment, TrafficRecord>());
    /**
     * Null before the first event sent while watching and again after FINISH quits the thread;
     * guarded by mLock.
     */
    private Handler mThreadHandler;
    /**
     * Device-wide transmitted byte count at the previous probe.
     */
    private long lastTxBytes = 0;

    private final Object mLock = new Object();

    private TrafficWatcher() {

    }

    public static TrafficWatcher getInstance() {
        return instance;
    }

    private void recordInner() {
        try {
            long currentTxBytes = TrafficStats.getTotalTxBytes();
            long txBytes = currentTxBytes - lastTxBytes;
            LogProxy.getInstance().i(TAG, "recordInner() " + "上传流量为 txBytes=" + txBytes);

            if (txBytes < MIN_TX_BYTES) {
                LogProxy.getInstance().i(TAG, "recordInner() " + "出现真空期");

                // Each quiet probe adds 500 ms: after three quiet probes NVT is 1500, past MNVT,
                // while SNVT is 2000 and not yet past MSNVT; after four, NVT is 2000 and SNVT is
                // 2500, past both.
                for (TrafficRecord tr : timeHashMap.values()) {
                    tr.NVT += DELAY;
                    tr.SNVT = tr.NVT + DELAY;
                }

            } else {
                // A busy probe clears every record, so both times measure only the current quiet
                // spell.
                for (TrafficRecord tr : timeHashMap.values()) {
                    tr.NVT = 0;
                    tr.SNVT = 0;
                }
            }
            lastTxBytes = currentTxBytes;
        } catch (Exception e) {
            Log.w(TAG, "An exception occured during recordInner()!", e);
        }
        // Reschedules even if the probe threw; the loop stops only when endRecordInner removes the
        // pending probe or the handler is cleared.
        synchronized (mLock) {
            if (mThreadHandler != null) {
                Message message = mThreadHandler.obtainMessage(RECORD_TOKEN);
                mThreadHandler.sendMessageDelayed(message, DELAY);
            }
        }
    }

    private void startRecordInner(Message message) {
        FileSegment obj = (FileSegment) message.obj;

        // A segment that is already present keeps its existing record and times.
        if (!timeHashMap.containsKey(obj)) {
            TrafficRecord trafficRecord = new TrafficRecord();
            timeHashMap.put(obj, trafficRecord);
        }

        // Only the first active segment starts the loop. It cancels a pending shutdown and any
        // leftover probe, then resets the byte baseline so the first interval counts only traffic
        // sent after this point.
        if (timeHashMap.size() == 1) { //只启动一次循环测试

            synchronized (mLock) {
                if (mThreadHandler != null) {
                    LogProxy.getInstance().i(TAG, "startRecordInner() " + "启动循环探测");
                    mThreadHandler.removeMessages(FINISH_TOKEN);
                    mThreadHandler.removeMessages(RECORD_TOKEN);
                    Message msg = mThreadHandler.obtainMessage(RECORD_TOKEN);
                    lastTxBytes = TrafficStats.getTotalTxBytes();
                    mThreadHandler.sendMessageDelayed(msg, DELAY);
                }
            }
        }
    }

    private void endRecordInner(Message message) {
        FileSegment obj = (FileSegment) message.obj;
        timeHashMap.remove(obj);

        // When the last segment ends, probes stop and the thread is set to quit after MSNVT * 30 =
        // 60,000 ms; a start inside that window cancels the quit.
        if (timeHashMap.isEmpty()) {
            synchronized (mLock) {
                if (mThreadHandler != null) {
                    LogProxy.getInstance().i(TAG, "startRecordInner() " + "结束循环探测");
                    mThreadHandler.removeMessages(RECORD_TOKEN);
                    Message msg = mThreadHandler.obtainMessage(FINISH_TOKEN);
                    mThreadHandler.sendMessageDelayed(msg, MSNVT * 30);
                }
            }
        }
    }

    /**
     * Posts the start event, creating the background thread if needed. A still-pending start for
     * the same segment object is removed first, so rapid repeats collapse into one; the new
     * message is not yet queued, so it survives.
     */
    public void startRecord(FileSegment fs) {
        if (!isWatching) {
            return;
        }

        synchronized (mLock) {
            if (mThreadHandler == null) {
                HandlerThread thread = new HandlerThread(THREAD_NAME, android.os.Process.THREAD_PRIORITY_BACKGROUND);
                thread.start();
                mThreadHandler = new RequestHandler(thread.getLooper());
            }

            Message message = mThreadHandler.obtainMessage(START_RECORD_TOKEN);
            message.obj = fs;

            mThreadHandler.removeMessages(START_RECORD_TOKEN, fs);
            mThreadHandler.sendMessageDelayed(message, 0);
        }
    }

    /**
     * Mirrors startRecord for the end event, including its duplicate collapsing.
     */
    public void endRecord(FileSegment fs) {
        if (!isWatching) {
            return;
        }

        synchronized (mLock) {
            if (mThreadHandler == null) {
                HandlerThread thread = new HandlerThread(THREAD_NAME, android.os.Process.THREAD_PRIORITY_BACKGROUND);
                thread.start();
                mThreadHandler = new RequestHandler(thread.getLooper());
            }

            Message message = mThreadHandler.obtainMessage(END_RECORD_TOKEN);
            message.obj = fs;

            mThreadHandler.removeMessages(END_RECORD_TOKEN, fs);
            mThreadHandler.sendMessageDelayed(message, 0);
        }
    }

    /**
     * Returns null for a segment with no active record, such as one started while watching was
     * off.
     */
    public TrafficRecord provide(FileSegment fs) {
        return timeHashMap.get(fs);
    }

    public void setWatching(boolean watching) {
        isWatching = watching;
    }

    /**
     * Times a segment's upload has gone without device traffic, compared with MNVT and MSNVT.
     */
    public static final class TrafficRecord {
        public long NVT; //不存在流量的累计时间(毫秒)
        public long SNVT; //连续不存在流量的时间(毫秒)，比NVT多一个探测间隔

        public boolean isOverMNVT() {
            return NVT > MNVT;
        }

        public boolean isOverMSNVT() {
            return SNVT > MSNVT;
        }
    }

    private class RequestHandler extends Handler {

        public RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_RECORD_TOKEN:
                    startRecordInner(msg);
                    break;
                case END_RECORD_TOKEN:
                    endRecordInner(msg);
                    break;
                case RECORD_TOKEN:
                    recordInner();
                    break;
                case FINISH_TOKEN:
                    // Quitting the looper and clearing the handler makes the next start or end
                    // build a fresh thread.
                    synchronized (mLock) {
                        if (mThreadHandler != null) {
                            LogProxy.getInstance().i(TAG, "循环探测器休眠");
                            mThreadHandler.getLooper().quit();
                            mThreadHandler = null;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Gathers runtime diagnostics and writes them to the debug log under the "Statistics" tag. A
 * self-reposting Handler message, started by start() and cancelled by stop(), launches a
 * background task every 10 seconds that logs process memory and per-core CPU frequency.
 * Separately, compositor callbacks (onBeginFrame, onRenderProgress, onEndFrame) and face-detection
 * callbacks (onDetectBegin, onDetectEnd) accumulate counts and durations that are logged and reset
 * once per one-second slice. setVideoSize only supplies the dimensions printed in those log lines.
 */
package com.taobao.taopai.business.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.annotation.RequiresApi;
import android.system.Os;
import android.system.OsConstants;

import com.taobao.taopai.android.system.SystemStatistics;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.recoder.FaceDetectWorker;
import com.taobao.taopai.tracking.CompositorStatistics;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class StatisticsCollector implements Handler.Callback, FaceDetectWorker.StatisticsCallback, CompositorStatistics {
    private static final int MSG_UPDATE_PROCESS_STATISTICS = 1;
    private final Handler handler;
    private final String module;
    /**
     * Delay between periodic process-statistics samples; handleMessage reposts its message with
     * it.
     */
    private final long intervalMillis = 10000;

    // process statistics

    private final Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
    /**
     * Length 1 is only a placeholder; the constructor resizes both arrays to the configured
     * processor count on API 21 and above, which is also where CPU sampling runs.
     */
    private long[] cpuScalingCurFreqList = new long[1];
    private long[] cpuScalingMaxFreqList = new long[1];

    @SuppressLint("StaticFieldLeak")
    private class UpdateProcessStatisticsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            doUpdateProcessStatistics();
            return null;
        }
    }

    private AtomicBoolean mCalled = new AtomicBoolean(false);

    public StatisticsCollector(String module) {
        this.module = module;
        // Handler(Callback) binds to the calling thread's Looper, so the collector must be
        // constructed on a Looper thread; its messages come back to handleMessage.
        this.handler = new Handler(this);

        if (21 <= Build.VERSION.SDK_INT) {
            final int cpuCount = (int)Os.sysconf(OsConstants._SC_NPROCESSORS_CONF);
            cpuScalingCurFreqList = new long[cpuCount];
            cpuScalingMaxFreqList = new long[cpuCount];
        }
    }

    public void start() {
        handler.sendEmptyMessage(MSG_UPDATE_PROCESS_STATISTICS);
    }

    public void stop() {
        // Only cancels the pending repost; a task already handed to AsyncTask still runs to
        // completion.
        handler.removeMessages(MSG_UPDATE_PROCESS_STATISTICS);
    }

    private void doUpdateProcessStatistics() {
        // Runs on the AsyncTask background thread; the shared memoryInfo is refilled here before
        // the API 23 reader takes its stats map.
        Debug.getMemoryInfo(memoryInfo);
        if (23 <= Build.VERSION.SDK_INT) {
            doUpdateProcessStatistics23();
        }
        if (21 <= Build.VERSION.SDK_INT) {
            doUpdateCPUStatistics21();
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private void doUpdateProcessStatistics23() {
        final Map<String, String> stats = memoryInfo.getMemoryStats();
        // Each summary value is divided by 1024.0, so a stat of 204800 logs as 200.000.
        final double j = MemoryStatistics.getDouble(stats, "summary.java-heap") / 1024.0;
        final double n = MemoryStatistics.getDouble(stats, "summary.native-heap") / 1024.0;
        final double g = MemoryStatistics.getDouble(stats, "summary.graphics") / 1024.0;
        final double o = MemoryStatistics.getDouble(stats, "summary.private-other") / 1024.0;
        final double total = MemoryStatistics.getDouble(stats, "summary.total-pss") / 1024.0;

        Log.fd("Statistics",
                "Memory: j=%.3f n=%.3f g=%.3f o=%.3f total=%.3f",
                j,
                n,
                g,
                o,
                total);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private void doUpdateCPUStatistics21() {
        for (int i = 0; i < cpuScalingCurFreqList.length; i++) {
            final long tmp = SystemStatistics.readSystemProcessorL(i, "/cpufreq/scaling_max_freq", 0);
            // Keeps the highest maximum ever seen per core, while the current frequency is
            // overwritten on each sample.
            if (cpuScalingMaxFreqList[i] < tmp) {
                cpuScalingMaxFreqList[i] = tmp;
            }
            cpuScalingCurFreqList[i] = SystemStatistics.readSystemProcessorL(i, "/cpufreq/scaling_cur_freq", 0);
            // Divides by 1,000,000 to match the GHz label: a reading of 1800000 logs as 1.800.
            final double cur = cpuScalingCurFreqList[i] / 1000000.0;
            final double max = cpuScalingMaxFreqList[i] / 1000000.0;
            Log.fd("Statistics",
                    "CPU: %d=%.3f/%.3fGHz",
                    i,
                    cur, max);
        }
    }

    private long frameCounterSliceTimestamp;
    private long frameCounterSliceDuration = 1000L;
    private long frameCounter;
    /**
     * MAX_VALUE means no frame has begun yet, so the first onBeginFrame starts both the session
     * and the first slice.
     */
    private long sessionTimestamp = Long.MAX_VALUE;
    private long frameTimestamp;
    private long frameStepTimestamp;
    /**
     * Slots 0 to 3 collect per-step render time from onRenderProgress; slot 4 collects whole-frame
     * time from onEndFrame.
     */
    private final int[] compositorStepTimeList = new int[5];

    @Override
    public void onBeginFrame() {
        final long nowMillis = nowMillis();

        if (nowMillis < sessionTimestamp) {
            sessionTimestamp = nowMillis;
            frameCounterSliceTimestamp = sessionTimestamp;
        }

        frameTimestamp = nowMillis;
        frameStepTimestamp = nowMillis;

        // The slice check runs before this frame is counted, so a flushed batch holds only frames
        // that had already ended.
        finishFrameCounterSlice(nowMillis);
    }

    @Override
    public void onRenderProgress(int step) {
        final long nowMillis = nowMillis();
        // Adds the time since the previous mark (frame start or last step) to the step's slot; a
        // step outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        compositorStepTimeList[step] += (int)(nowMillis - frameStepTimestamp);
        frameStepTimestamp = nowMillis;
    }

    @Override
    public void onEndFrame() {
        final long nowMillis = nowMillis();
        compositorStepTimeList[4] += (int)(nowMillis - frameTimestamp);
        ++frameCounter;
    }

    private void finishFrameCounterSlice(long nowMillis) {
        final long elapsedMillis = nowMillis - frameCounterSliceTimestamp;
        if (elapsedMillis < frameCounterSliceDuration) {
            return;
        }

        onFrameCounterBatchEnd(elapsedMillis);


        frameCounter = 0;
        // Advances by the fixed slice length rather than to now, keeping boundaries on a
        // one-second grid; after a pause, e.g. slice start 0 and now 3500, the start becomes 1000
        // and the next frame flushes again with elapsed about 2500.
        frameCounterSliceTimestamp += frameCounterSliceDuration;

        for (int i = 0; i < compositorStepTimeList.length; ++i) {
            compositorStepTimeList[i] = 0;
        }
    }

    private void onFrameCounterBatchEnd(long elapsedMillis) {
        final int ms0 = compositorStepTimeList[0];
        final int ms1 = compositorStepTimeList[1];
        final int ms2 = compositorStepTimeList[2];
        final int ms3 = compositorStepTimeList[3];
        final int ms4 = compositorStepTimeList[4];

        Log.fd("Statistics",
                "render: %dx%d r=%d %dframes/%dms [%d %d %d %d %d]",
                videoWidth,
                videoHeight,
                videoRotation,
                frameCounter,
                elapsedMillis,
                ms0, ms1, ms2, ms3,
                ms4);
    }

    private int frameDetectCounter;
    private long frameDetectSliceTimestamp;
    private long frameDetectSliceDuration = 1000L;
    private long frameDetectStartTimestamp;
    private long frameDetectTimeAccu;

    @Override
    public void onDetectBegin(long pts) {
        final long nowMillis = nowMillis();
        frameDetectStartTimestamp = nowMillis;

        finishFrameDetectSlice(nowMillis);
    }

    @Override
    public void onDetectEnd(long pts) {
        final long nowMillis = nowMillis();
        final long elapsedMillis = nowMillis - frameDetectStartTimestamp;
        ++frameDetectCounter;
        frameDetectTimeAccu += elapsedMillis;
    }

    private void finishFrameDetectSlice(long nowMillis) {
        final long elpasedMillis = nowMillis - frameDetectSliceTimestamp;

        if (elpasedMillis < frameDetectSliceDuration) {
            return;
        }

        onFrameDetectBatchEnd(elpasedMillis);

        // Unlike the render slice, the detect slice restarts at now, so a long pause produces a
        // single long batch.
        frameDetectSliceTimestamp = nowMillis;
        frameDetectTimeAccu = 0;
        frameDetectCounter = 0;
    }

    private void onFrameDetectBatchEnd(long elpasedMillis) {
        Log.fd("Statistics",
                "detect: %dx%d %dframes/%dms [%d]",
                videoWidth,
                videoHeight,
                frameDetectCounter,
                elpasedMillis,
                frameDetectTimeAccu);
    }

    private static long nowMillis() {
        // uptimeMillis stops during deep sleep, so measured intervals exclude time the device was
        // asleep.
        return SystemClock.uptimeMillis();
    }

    private int videoRotation;
    private int videoWidth;
    private int videoHeight;

    public void setVideoSize(int width, int height, int rotation) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.videoRotation = rotation;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_PROCESS_STATISTICS:
                // Sampling runs off the Handler thread and the next message is queued immediately,
                // so samples are spaced about 10 s apart regardless of how long each task takes.
                new UpdateProcessStatisticsTask().execute();
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PROCESS_STATISTICS, intervalMillis);
                break;
        }
        return false;
    }
}

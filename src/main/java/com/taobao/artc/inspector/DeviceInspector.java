/*
 * Tracks device state: a lazily built chipset description, the latest battery broadcast, and, when
 * an executor is given, periodic memory and CPU usage samples. start registers a battery receiver
 * and schedules sampling; stop undoes both, and the mExecuting flag turns repeated start or stop
 * calls into no-ops. Samples are written on the executor thread into volatile fields that the
 * getters read without locking.
 */
package com.taobao.artc.inspector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Debug;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.artc.inspector.model.ChipsetDescription;
import com.taobao.artc.utils.ArtcLog;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DeviceInspector {
    private static final String TAG = "DeviceInspector";

    private final Context mContext;
    private final ChipsetMatcher mChipsetMatcher;
    private final BroadcastReceiver mReceiver = new ReceiverImpl();

    private int mCoreCount;
    private ScheduledFuture<?> mScheduled;
    private long mSnapshotTimeMillis;
    private long mProcessTimeMillis;
    private ChipsetDescription mChipset;
    private volatile Intent mBatteryStatus;
    private volatile Debug.MemoryInfo mMemoryInfo;
    /**
     * Share of all cores used by this process over the last period; 0 until the first sample.
     */
    private volatile double mCPUUsage = 0D;
    private boolean mExecuting;

    static {
        Dog.watch(30, "com.taobao.android:artc_engine_aar");
    }
    
    /**
     * The matcher may be null, in which case the chipset id stays unset.
     */
    public DeviceInspector(@NonNull Context context, @Nullable ChipsetMatcher chipsetSet) {
        mContext = context;
        mChipsetMatcher = chipsetSet;
        mCoreCount = Runtime.getRuntime().availableProcessors();
    }

    /**
     * Built on first call and cached; if building throws, the error is logged and null returned,
     * and the next call tries again.
     */
    @Nullable
    public ChipsetDescription getChipset() {
        if (mChipset == null) {
            try {
                mChipset = createChipsetDescription();
            } catch (Throwable e) {
                ArtcLog.e(TAG, "", e);
            }
        }
        return mChipset;
    }

    @Nullable
    public Intent getBatteryStatus() {
        return mBatteryStatus;
    }

    @Nullable
    public Debug.MemoryInfo getMemoryInfo() {
        return mMemoryInfo;
    }

    public double getCPUUsage() {
        return mCPUUsage;
    }

    /**
     * period is in milliseconds and serves as both initial delay and interval. Without an executor
     * only battery status is tracked, and the memory and CPU values keep their previous values.
     */
    public synchronized void start(@Nullable ScheduledExecutorService executor, long period) {
        if (mExecuting) {
            return;
        }

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(mReceiver, filter);

        // schedule executor service
        if (executor != null) {
            // Baseline for the first CPU sample; 0 when process time cannot be read.
            try {
                mProcessTimeMillis = CPUInspector.getProcessTimeMillis();
            } catch (Exception _e) {
                mProcessTimeMillis = 0;
            }
            mSnapshotTimeMillis = SystemClock.elapsedRealtime();
            mScheduled = executor.scheduleAtFixedRate(() -> doScheduled(), period, period, TimeUnit.MILLISECONDS);
        }
        mExecuting = true;
    }

    public synchronized void stop() {
        if (!mExecuting) {
            return;
        }
        mContext.unregisterReceiver(mReceiver);
        // Cleared so a later start reports no stale battery state before the next broadcast
        // arrives.
        mBatteryStatus = null;
        if (mScheduled != null) {
            // cancel(false) lets a sampling run already in progress finish.
            mScheduled.cancel(false);
            mScheduled = null;
        }
        mExecuting = false;
    }

    private ChipsetDescription createChipsetDescription() throws Throwable {
        ChipsetDescription chipset = new ChipsetDescription();
        // ro.board.platform -> platform
        String value = SystemProperties.getString("ro.board.platform");
        if (value != null) {
            chipset.platform = new String[] {value};
        }
        CPUInspector.loadDescription(chipset);
        // query chipset id
        if (mChipsetMatcher != null) {
            chipset.id = mChipsetMatcher.match(chipset);
        }
        return chipset;
    }

    private void onBatteryChanged(Intent intent) {
        mBatteryStatus = intent;
    }

    private void doScheduled() {
        // collect memory usage
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        mMemoryInfo = memoryInfo;
        // collect cpu usage
        long lastProcessTimeMillis = mProcessTimeMillis;
        long lastSnapshotTimeMillis = mSnapshotTimeMillis;
        try {
            mProcessTimeMillis = CPUInspector.getProcessTimeMillis();;
        } catch (Exception _e) {
            // ignore
        }
        mSnapshotTimeMillis =  SystemClock.elapsedRealtime();
        mCPUUsage = 1D * (mProcessTimeMillis - lastProcessTimeMillis) / (mSnapshotTimeMillis - lastSnapshotTimeMillis) / mCoreCount;
    }

    class ReceiverImpl extends BroadcastReceiver {
        static {
            Dog.watch(30, "com.taobao.android:artc_engine_aar");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only battery-changed intents are handled; intents with another action or no action
            // are ignored.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case Intent.ACTION_BATTERY_CHANGED:
                    onBatteryChanged(intent);
                    break;
            }
        }
    }
}

/*
 * Decides on each sync() call whether to run a manual message sync at once or to hold it back with
 * a growing delay. Every call's time is compared with the previous call's: gaps under 3 minutes
 * raise a counter, gaps over 10 minutes clear it, and gaps in between leave it unchanged. The
 * counter, the last call time and the current delay are kept in preferences, so throttling carries
 * over to new instances. Once the counter reaches 10, syncing goes through an Android Filter whose
 * background thread sleeps for a doubling delay before it syncs.
 */
package com.alibaba.ampsdk;

import androidx.annotation.WorkerThread;
import android.text.TextUtils;
import android.widget.Filter;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.UIHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.amp.AmpManager;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 消息同步决策器
 */

public class MessageSyncDecider {
    private static final String TAG = "MessageSyncDecider";

    /**
     * Preference keys for the three values that initLastInfo reads and decide() and the delay
     * methods write back.
     */
    private static final String LAST_DECIDE_COUNT = "LAST_DECIDE_COUNT";
    private static final String LAST_DECIDE_TIME = "LAST_DECIDE_TIME";
    private static final String LAST_MANUAL_MESSAGE_SYNCDELAY = "LAST_MANUAL_MESSAGE_SYNCDELAY";
    /**
     * Text passed to the Filter; performFiltering ignores any other text.
     */
    private static final String ManualMessageSyncTag = "ManualMessageSyncTag";
    private static final int MAX_DECIDE_COUNT = 10;
    /**
     * Gap thresholds measured from the previous call, not from the first call of a burst.
     */
    private static final long syncMinDelay = 3 * 60 * 1000;
    private static final long syncMaxDelay = 10 * 60 * 1000;
    /**
     * Bounds of the throttled sleep: 1 minute to 30 minutes.
     */
    private static final long ManualMessageSyncDelayMin = 60 * 1000;
    private static final long ManualMessageSyncDelayMax = 30 * 60 * 1000;

    private AmpManager ampManager;
    private long lastDecideTime = 0;
    private AtomicLong decideCount;

    /**
     * Last delay used; decideSyncDelay doubles it before each throttled sleep.
     */
    private long manualMessageSyncDelay = ManualMessageSyncDelayMin;
    /**
     * Created lazily and reused by later throttled calls.
     */
    private Filter manualMessageSyncFilter;

    static {
        ReportUtil.addClassCallTime(1069516096);
    }

    public MessageSyncDecider(AmpManager ampManager) {
        this.ampManager = ampManager;
        // Restores state left by earlier instances; with nothing stored the count and time are 0
        // and the delay is the minimum.
        initLastInfo();
    }

    private void initLastInfo() {
        long count = IMPrefsTools.getLongPrefs(IMChannel.getApplication(), LAST_DECIDE_COUNT, 0L);
        decideCount = new AtomicLong(count);

        lastDecideTime = IMPrefsTools.getLongPrefs(IMChannel.getApplication(), LAST_DECIDE_TIME, 0L);

        manualMessageSyncDelay = IMPrefsTools.getLongPrefs(IMChannel.getApplication(), LAST_MANUAL_MESSAGE_SYNCDELAY, ManualMessageSyncDelayMin);
    }

    /**
     * 决策
     *
     * @return 是否触发维新手段
     */
    private boolean decide() {
        // A gap that is negative because the clock was set back also counts as frequent.
        long currentTime = System.currentTimeMillis();
        //判断频繁
        if (currentTime - lastDecideTime < syncMinDelay) {
            decideCount.incrementAndGet();
            IMPrefsTools.setLongPrefs(IMChannel.getApplication(), LAST_DECIDE_COUNT, decideCount.get());
        }
        //判断过期
        if (currentTime - lastDecideTime > syncMaxDelay) {
            decideCount.set(0);
            IMPrefsTools.setLongPrefs(IMChannel.getApplication(), LAST_DECIDE_COUNT, 0L);
        }

        lastDecideTime = currentTime;
        IMPrefsTools.setLongPrefs(IMChannel.getApplication(), LAST_DECIDE_TIME, lastDecideTime);

        // The count stays at 10 or more until a gap over 10 minutes, so every call in a burst
        // stays throttled.
        return decideCount.get() >= MAX_DECIDE_COUNT;
    }

    @WorkerThread
    public synchronized void sync() {
        if (decide()) {
            controlManualMessageSync();
        } else {
            // Restarts the backoff, so the next throttled sleep is 2 minutes again.
            resetSyncDelay();
            manualMessageSync();
        }
    }

    /**
     * 决策同步间隔时间
     */
    private long decideSyncDelay() {
        // Also repairs a stored value that is zero, negative or below the minimum.
        if (manualMessageSyncDelay <= 0 || manualMessageSyncDelay < ManualMessageSyncDelayMin) {
            manualMessageSyncDelay = ManualMessageSyncDelayMin;
        } else if (manualMessageSyncDelay < ManualMessageSyncDelayMax && manualMessageSyncDelay * 2 < ManualMessageSyncDelayMax) {
            manualMessageSyncDelay = manualMessageSyncDelay * 2;
        } else {
            manualMessageSyncDelay = ManualMessageSyncDelayMax;
        }

        // Stored so the backoff resumes at the same step after a restart.
        IMPrefsTools.setLongPrefs(IMChannel.getApplication(), LAST_MANUAL_MESSAGE_SYNCDELAY, manualMessageSyncDelay);
        return manualMessageSyncDelay;
    }

    private void resetSyncDelay() {
        manualMessageSyncDelay = ManualMessageSyncDelayMin;
        IMPrefsTools.setLongPrefs(IMChannel.getApplication(), LAST_MANUAL_MESSAGE_SYNCDELAY, manualMessageSyncDelay);
    }

    /**
     * 控制消息同步
     */
    private void controlManualMessageSync() {
        if (IMChannel.DEBUG) {
            WxLog.d(TAG, "controlManualMessageSync 频繁重登");
        }
        // The Filter is created on the UI handler thread, so until that posted task runs the field
        // stays null and a second call in that window posts another task, which reuses the
        // Filter created by the first one.
        if (manualMessageSyncFilter == null) {
            // Filter's constructor creates a Handler bound to the calling thread's Looper, so the
            // Filter is built through the UI handler rather than on the worker thread that calls
            // sync().
            UIHandler.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (manualMessageSyncFilter != null) {
                        manualMessageSyncFilter.filter(ManualMessageSyncTag);
                        return;
                    }
                    manualMessageSyncFilter = new Filter() {
                        @Override
                        protected FilterResults performFiltering(CharSequence charSequence) {
                            if (!TextUtils.equals(ManualMessageSyncTag, charSequence)) {
                                return null;
                            }
                            WxLog.d(TAG, "controlManualMessageSync");
                            try {
                                // Runs on the Filter's own worker thread, so sync() returns at
                                // once. Requests made during the sleep replace any request still
                                // queued, so a burst of calls yields at most one more delayed
                                // sync.
                                Thread.sleep(decideSyncDelay());
                            } catch (InterruptedException e) {
                                // An interrupt only cuts the wait short; the sync below still
                                // runs.
                                e.printStackTrace();
                            }

                            manualMessageSync();

                            return null;
                        }

                        @Override
                        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                        }
                    };
                    manualMessageSyncFilter.filter(ManualMessageSyncTag);
                }
            });
        } else {
            manualMessageSyncFilter.filter(ManualMessageSyncTag);
        }


    }

    /**
     * 手动触发消息同步
     */
    private void manualMessageSync() {
        WxLog.d(TAG, "manualMessageSync");
        // Used by both paths: directly when not throttled and after the sleep when throttled.
        ampManager.getSyncService().manualMessageSync(-1L, -1L);
    }
}

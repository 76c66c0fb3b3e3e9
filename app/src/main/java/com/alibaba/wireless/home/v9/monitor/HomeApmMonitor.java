/*
 * Tracks when the home page becomes interactive and runs waiting listeners once it does. A single
 * instance, built lazily by a holder class, registers a launch callback in its constructor and
 * schedules a delayed dispatcher. The launch callback, or the timeout path if the page is still
 * not interactive, marks the state interactive, choosing between two notify methods by the
 * getEnableMutexOpt config flag. Listeners added before that moment wait in a list, and listeners
 * added after it run at once on the adding thread. It also keeps start-stage timestamps in
 * uploadMap and an overtime flag.
 */
package com.alibaba.wireless.home.v9.monitor;

import androidx.annotation.WorkerThread;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.buyerorder.fragment.RunnableDispatcher;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.v10.newtab.HomeOrangeConfigManager;
import com.alibaba.wireless.init.interactive.InteractiveCallback;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import launch.InteractiveLaunchRegistry;

/**
 * 负责Home可交互状态的监控与回调分发
 */
public class HomeApmMonitor {
    /**
     * Instrumentation hook. In the methods that check it, a key accepted by InstrumentAPI.support
     * hands the call to surgeon$dispatch and skips the local body.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = HomeApmMonitor.class.getSimpleName();
    /**
     * Copy-on-write, so the notify loop iterates a snapshot. Entries are removed only by the
     * clear() that follows a notification.
     */
    private final List<HomeInteractiveListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keys are stage names, and values are System.currentTimeMillis() timestamps stored as
     * strings.
     */
    private HashMap<String, String> uploadMap = new HashMap<>();
    /**
     * Volatile because isInteractive() reads it without taking the monitor lock. Once set true,
     * nothing in this class resets it.
     */
    volatile boolean isInteractive = false;
    /**
     * Set true by the timeout path when it fires before interactivity, or by
     * setInteractiveOvertime.
     */
    boolean interactiveOvertime = false;

    public interface HomeInteractiveListener {
        /**
         * HomeFragment可交互回调，不可在主线程执行没有背景的耗时任务
         */
        @WorkerThread
        void onHomeInteractive();
    }

    /**
     * Holder idiom: sInstance is created when getInstance() first touches this class, so the
     * constructor's registration and delayed post run once.
     */
    public static class SingletonContainer {
        private static HomeApmMonitor sInstance = new HomeApmMonitor();

        private SingletonContainer() {
        }
    }

    public static HomeApmMonitor getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (HomeApmMonitor) surgeon.surgeon$dispatch("4", new Object[0]);
        }
        return HomeApmMonitor.SingletonContainer.sInstance;
    }

    /**
     * Does nothing if interactivity already arrived. Otherwise it records the overtime first, so
     * listeners notified next see isInteractiveOvertime() as true, then takes the same flag-based
     * notify path the launch callback would pick.
     */
    private void onInteractiveTimeout() {
        if (!isInteractive) {
            interactiveOvertime = true;
            if (HomeOrangeConfigManager.INSTANCE.getEnableMutexOpt()) {
                onHomeFragmentInteractive();
            } else {
                onHomeFragmentInteractiveOld();
            }
        }
    }

    /**
     * 不能在主线程执行没有背景的耗时任务
     */
    public synchronized void addHomeInteractiveListener(HomeInteractiveListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, listener});
            return;
        }
        // This method and the flag-setting block of onHomeFragmentInteractive lock the same
        // monitor. A listener is therefore either queued before the flag flips and notified by the
        // loop, or called here directly, never both.
        if (isInteractive) {
            listener.onHomeInteractive();
        } else {
            listeners.add(listener);
        }
    }

    public boolean isInteractive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return isInteractive;
    }

    public boolean isInteractiveOvertime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return interactiveOvertime;
    }

    public void onHomeFragmentInteractive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Only the first caller gets past this block; later calls return here, so this path never
        // notifies listeners twice.
        synchronized (this) {
            if (isInteractive) {
                return;
            }
            isInteractive = true;
        }

        // Listeners run outside the lock on the calling thread, so a slow listener does not hold
        // up addHomeInteractiveListener.
        for (HomeInteractiveListener listener : listeners) {
            listener.onHomeInteractive();
        }

        listeners.clear();
    }

    /**
     * Notifies while holding the lock and sets the flag only afterwards. With no
     * already-interactive guard, a second call runs whatever is queued then, which is nothing
     * after the clear.
     */
    public synchronized void onHomeFragmentInteractiveOld() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onHomeInteractive();
            }
        }
        isInteractive = true;
        listeners.clear();
    }

    public void setInteractiveOvertime(boolean interactiveOvertime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, interactiveOvertime});
            return;
        }
        this.interactiveOvertime = interactiveOvertime;
    }

    /**
     * Registers for launch interactivity before scheduling the delayed dispatcher, so either
     * signal can lead to the home page being marked interactive.
     */
    private HomeApmMonitor() {
        InteractiveLaunchRegistry.getInstance().addCallback(new InteractiveCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onLaunchInteractive() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Same flag-based choice as onInteractiveTimeout, so both triggers use one notify
                // path.
                if (HomeOrangeConfigManager.INSTANCE.getEnableMutexOpt()) {
                    onHomeFragmentInteractive();
                } else {
                    onHomeFragmentInteractiveOld();
                }
                //给 Falco trace 做标记
                FalcoTraceHelper.INSTANCE.setInteractive(true);
            }

            // This method and onLaunchCompleted only forward to the hook when it supports the key;
            // otherwise they have no effect.
            @Override
            public void onLaunchSKIInteractive() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                }
            }

            @Override
            public void onLaunchCompleted() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this});
                }
            }
        });

        // 设置可交互限制时间，超时后仍未可交互则强制触发可交互
        Handler_.getInstance().postDelayed(new RunnableDispatcher(4, this), 3600);
    }

    /** Logs one step of the home page's start. */
    public void log(String msg) {
        android.util.Log.d(TAG, msg);
    }

    /** Records when the home wrapper was created (uploadMap keeps the start's stages). */
    public void onHomeWrapperOnCreate() {
        // A repeat call overwrites the earlier timestamp under the same key.
        uploadMap.put("homeWrapperOnCreate", String.valueOf(System.currentTimeMillis()));
    }

    /** Records when the home page had bound its cached data. */
    public void onHomeBindCacheDataFinish() {
        uploadMap.put("homeBindCacheDataFinish", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Static entry that lets callers holding an instance reach the private timeout handler.
     */
    public static void triggerInteractiveOvertime(HomeApmMonitor homeApmMonitor){
        homeApmMonitor.onInteractiveTimeout();
    }
}

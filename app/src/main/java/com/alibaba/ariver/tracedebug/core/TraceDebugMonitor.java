/*
 * Samples frame rate, CPU usage and memory for the running app on its own background thread, and
 * hands each sample to the TraceDataReporter tagged with the active page URI. start creates the
 * HandlerThread and Handler, starts FPS monitoring through the main thread, and posts this object
 * as a Runnable that reposts itself; stop undoes these steps. Each run waits about mBeatTime
 * milliseconds before it samples, and it keeps reposting while status is true. The enabled flag is
 * read from TraceDebugProxy once at construction, so a disabled monitor never starts.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.collector.CpuCollector;
import com.alibaba.ariver.tracedebug.collector.FpsCollector;
import com.alibaba.ariver.tracedebug.collector.MemoryCollector;
import com.alibaba.wireless.belrevia.Dog;

public class TraceDebugMonitor implements Runnable {
    private static final String TAG = "TraceDebugLog_TraceDebugMonitor";

    private App app;

    /**
     * Volatile because start and stop write it on the caller's thread, while run reads it on the
     * HandlerThread to decide whether to repost.
     */
    private volatile boolean status;

    private HandlerThread thread;

    private Handler handler;

    /**
     * Beat divisors: with mBeatTime at 100 ms, CPU and memory are sampled every 10 beats (about 1
     * s plus sampling time) and FPS every 20 beats (about 2 s).
     */
    private final int OTHER_SIZE = 10;

    private final int FPS_SIZE = 20;

    private TraceDataReporter reporter;

    private FpsCollector fpsCollector;

    private CpuCollector cpuCollector;

    private MemoryCollector memoryCollector;

    /**
     * Private and never notified here, so the timed wait in run only acts as a pause of mBeatTime
     * milliseconds between beats.
     */
    private final Object collectLock = new Object();

    private int mBeatTime = 100;

    private int mCount = 0;

    private boolean enabled;

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    public TraceDebugMonitor(App app, TraceDataReporter reporter) {
        this.app = app;
        this.reporter = reporter;
        cpuCollector = new CpuCollector();
        AppContext appContext = app.getAppContext();
        if (appContext != null) {
            // MemoryCollector needs an Android Context; if there is none it stays null, and
            // collectMemory tries again to create it on later beats.
            memoryCollector = new MemoryCollector(appContext.getContext());
        } else {
            RVLogger.e(TAG, "AppContext null");
        }
        fpsCollector = new FpsCollector();
        // Fixed for this instance: if the proxy disables the default collector for this app id,
        // start returns at once.
        enabled = !RVProxy.get(TraceDebugProxy.class).disableDefaultNativePerfCollector(app.getAppId());
    }

    public boolean isRunning() {
        return status;
    }

    public void start() {
        // Returns early if already running, so repeated calls do not create a second thread or
        // post a second beat loop.
        if (!enabled || status) {
            return;
        }
        thread = new HandlerThread("TraceDebugMonitor");
        thread.start();
        // The handler is bound to the new thread's looper, so run and every sampling call execute
        // off the main thread.
        handler = new Handler(thread.getLooper());

        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                fpsCollector.startMonitor();
            }
        });

        handler.post(this);
        status = true;
    }

    public void stop() {
        if (!status) {
            return;
        }

        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                fpsCollector.stopMonitor();
            }
        });

        status = false;
        // Once the looper quits it stops dispatching, and removeCallbacks also drops any beat
        // already queued; a beat that is running at that moment sees status false and does not
        // repost.
        thread.quit();
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        synchronized (collectLock) {
            try {
                // Times out after mBeatTime ms; an interrupt only ends the pause early and the
                // beat goes on.
                collectLock.wait(mBeatTime);
            } catch (InterruptedException e) {
                //do nothing
            }
        }

        // Trace: count 0 samples all three; count 10 samples CPU and memory and stays 10 after the
        // modulo, then becomes 11; count 20 samples all three, wraps to 0, then becomes 1.
        if (mCount % FPS_SIZE == 0) {
            collectFps();
        }
        if (mCount % OTHER_SIZE == 0) {
            collectCpu();
            collectMemory();
            // The first beat (count 0) samples everything. Wrapping the count at FPS_SIZE keeps it
            // bounded while still letting it reach the FPS beat, so CPU and memory are sampled
            // every OTHER_SIZE beats and FPS every FPS_SIZE beats.
            mCount %= FPS_SIZE;
        }
        mCount++;
        // Checked after sampling, so a stop during a beat ends the loop without queueing another
        // run.
        if (status) {
            handler.post(this);
        }

    }

    private void collectFps() {
        int lastSecondFrame = fpsCollector.getLiteProcessFps();
        Page activePage = app.getActivePage();
        // The FPS value comes back as an int and is sent as a string; with no active page the page
        // field is empty.
        reporter.sendFPS("", String.valueOf(lastSecondFrame), activePage == null ? "" : activePage.getPageURI());
    }

    private void collectMemory() {
        if (memoryCollector == null) {
            AppContext appContext = app.getAppContext();
            if (appContext != null) {
                memoryCollector = new MemoryCollector(appContext.getContext());
            }
        }
        if (memoryCollector != null) {
            String usedInfo = memoryCollector.getLitePrcessMemory();
            Page activePage = app.getActivePage();
            reporter.sendMem("", usedInfo, activePage == null ? "" : activePage.getPageURI());
        }
    }

    private void collectCpu() {
        String result = cpuCollector.getCpuUsage();
        // A null CPU reading skips the report for this beat, and no placeholder is sent.
        if (result == null) {
            return;
        }
        Page activePage = app.getActivePage();
        reporter.sendCpu("", result, activePage == null ? "" : activePage.getPageURI());
    }

}

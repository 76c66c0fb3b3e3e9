/*
 * Keeps a static ring of 600 tracker slots with a moving cursor, and walks part of that ring on
 * each flush, logging a joined message to a remote log when one is built. scheduleStartup posts a
 * delayed task that, if the cursor is still negative, gives it a random start and then calls init,
 * which registers the experiment valves and activity lifecycle callbacks. flush posts a 64-step
 * walk to a handler, while flushCount walks on the calling thread; both end in push(count), which
 * first refreshes the enabled flag from experiment group "336". Every method first asks
 * InstrumentAPI whether its dispatch id is supported and, if so, passes its arguments to
 * surgeon$dispatch instead of running its own body.
 */
package belrevia.core;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.wireless.util.OrangeUpdateTracker;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.belrevia.DogActivityCallbacks;
import com.alibaba.wireless.belrevia.RemoteLog;
import com.alibaba.wireless.belrevia.valve.IDogEnable;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.valve.IGroup;

import com.alibaba.wireless.belrevia.valve.BackupGroupValve;
import com.alibaba.wireless.belrevia.valve.DisableValve;
import com.alibaba.wireless.belrevia.valve.EnableValve;

import java.util.Random;

import abtest2.ExperimentManager2;

public final class DogScheduler {
    public static volatile boolean enabled;
    /**
     * Next position in the entries ring; it is -1 until the startup task assigns a random value,
     * and push(count) stores it as index + 1, so after any step it lies in 1..599.
     */
    public static int cursor;
    public static final OrangeUpdateTracker[] entries;
    public static final TrackingRemoteLog remoteLog;
    /**
     * When InstrumentAPI.support accepts this field with a method's dispatch id, that method
     * forwards its arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        // -1 marks "not yet started"; scheduleStartup checks for a negative value before
        // initialising.
        DogScheduler.cursor = -1;
        // Ring of 600 slots; push only indexes 0..598 through the modulo by 599.
        entries = new OrangeUpdateTracker[600];
        remoteLog = new TrackingRemoteLog();
    }

    /**
     * Reached from the delayed startup task only after the cursor has been given its random start.
     */
    public static void init(Application application) {
        ISurgeon isu = DogScheduler.$surgeonFlag;
        String dispatchId = "4";
        if (InstrumentAPI.support(isu, dispatchId)) {
            isu.surgeon$dispatch(dispatchId, new Object[]{application});
        } else {
            ExperimentManager2.put(new BackupGroupValve());
            ExperimentManager2.put(new DisableValve());
            ExperimentManager2.put(new EnableValve());
            application.registerActivityLifecycleCallbacks(new DogActivityCallbacks());
            com.taobao.application.common.a_2.b(new StartupApmListener());
        }
    }

    /**
     * The task waits 3600 ms on the default handler; each call posts its own task, but the
     * negative-cursor check lets only the first one to run pick a cursor and call init.
     */
    public static void scheduleStartup(final Application application) {
        ISurgeon isu = DogScheduler.$surgeonFlag;
        String dispatchId = "3";
        if (InstrumentAPI.support(isu, dispatchId)) {
            isu.surgeon$dispatch(dispatchId, new Object[]{application});
        } else {
            Handler_.getDefaultHandler().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                public final void run() {
                    String runDispatchId = "1";
                    ISurgeon runIsu = $surgeonFlag;
                    if (InstrumentAPI.support(runIsu, runDispatchId)) {
                        runIsu.surgeon$dispatch(runDispatchId, new Object[]{this});
                    } else if (DogScheduler.cursor < 0) {
                        // nextInt(600) gives 0..599; push(count) reduces it modulo 599, so a start
                        // of 599 maps to index 0.
                        DogScheduler.cursor = new Random().nextInt(600);
                        DogScheduler.init(application);
                    }
                }
            }, 3600);
        }
    }

    /**
     * Called by push() with 64; the count reaches flushCount unchanged inside the posted task.
     */
    public static void postFlush(final int count) {
        ISurgeon isu = DogScheduler.$surgeonFlag;
        String dispatchId = "6";
        if (InstrumentAPI.support(isu, dispatchId)) {
            isu.surgeon$dispatch(dispatchId, new Object[]{count});
        } else {
            // Runs the flush on the handler returned for false rather than on the caller's thread.
            Handler_.getHandler(false).post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                public final void run() {
                    String runDispatchId = "1";
                    ISurgeon runIsu = $surgeonFlag;
                    if (InstrumentAPI.support(runIsu, runDispatchId)) {
                        runIsu.surgeon$dispatch(runDispatchId, new Object[]{this});
                    } else {
                        DogScheduler.flushCount(count);
                    }
                }
            });
        }
    }

    private static void log(RemoteLog logger, String message) {
        ISurgeon isu = DogScheduler.$surgeonFlag;
        String dispatchId = "8";
        if (InstrumentAPI.support(isu, dispatchId)) {
            isu.surgeon$dispatch(dispatchId, new Object[]{logger, message});
            return;
        }
        // A null logger drops the message silently.
        if (logger == null) {
        } else {
            logger.log(message);
        }
    }

    private static void push() {
        ISurgeon isu = DogScheduler.$surgeonFlag;
        String dispatchId = "5";
        if (InstrumentAPI.support(isu, dispatchId)) {
            isu.surgeon$dispatch(dispatchId, new Object[0]);
        } else {
            // Default flush walks 64 entries.
            DogScheduler.postFlush(64);
        }
    }

    /**
     * Walks the ring only when the enabled flag ends up true after the experiment and version
     * checks below.
     */
    private static void push(int count) {
        ISurgeon isu = DogScheduler.$surgeonFlag;
        String dispatchId = "7";
        if (InstrumentAPI.support(isu, dispatchId)) {
            isu.surgeon$dispatch(dispatchId, new Object[]{count});
            return;
        }
        // The flag is only updated when group "336" exists and implements IDogEnable; otherwise
        // the previous value stays.
        IGroup group = ExperimentManager2.get("AB_", "336");
        if (group == null) {
        }
        else {
            if ((group instanceof IDogEnable)) {
                DogScheduler.enabled = ((IDogEnable) group).enable();
            }
        }
        // This version name forces the flag on, regardless of the experiment group's answer.
        if ("99.9.9.8".equals(AppUtil.getVersionName())) {
            DogScheduler.enabled = true;
        }
        if (!DogScheduler.enabled) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        int i;
        // Walks the entry ring starting at the cursor, advancing it by one per step.
        for (i = 0; i < count; ++i) {
            int position = DogScheduler.cursor;
            OrangeUpdateTracker[] ring = DogScheduler.entries;
            int index = position % 599;
            OrangeUpdateTracker entry = ring[index];
            DogScheduler.cursor = index + 1;
        }
        // The builder is never appended to in the loop above, so this returns before anything is
        // logged.
        if (TextUtils.isEmpty(((CharSequence) builder))) {
            return;
        }
        // Drops only the first comma, so a builder holding ",a,b" would be logged as "a,b".
        String message = builder.toString().replaceFirst(",", "");
        DogScheduler.log(DogScheduler.remoteLog, message);
    }

    public static void flush() {
        // Takes the handler route with the default walk of 64 entries.
        DogScheduler.push();
    }

    public static void flushCount(int count) {
        // Unlike flush, this runs the walk on the calling thread.
        DogScheduler.push(count);
    }
}

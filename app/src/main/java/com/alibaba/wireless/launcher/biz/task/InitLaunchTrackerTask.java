/*
 * Collects cold-launch timing and context and reports it once, when launch ends. run registers
 * activity lifecycle callbacks that mark launch-activity and home-activity phases in LaunchTracker
 * and record intent data and referrer. It also registers an ApmWatcher page listener that forwards
 * visible and interactive timestamps, and a TrackerLaunchListener that decides when to stop.
 * finish runs at most once: it unregisters every observer, adds summary properties and hands
 * LaunchTracker's map to reportLaunchInfo. Each method first hands the call to surgeon$dispatch
 * when InstrumentAPI reports support for its id, skipping its own body.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.home2c.CHomeFlagManager;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.launcher.biz.Utils;
import com.alibaba.wireless.preload.PreloadUtils;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.watcher.ApmWatcher;
import com.alibaba.wireless.watcher.DefaultActivityLifecycle;
import com.alibaba.wireless.watcher.helper.ESFlag;
import com.alibaba.wireless.watcher.launch.FirstFrameTracker;
import com.alibaba.wireless.watcher.launch.LaunchTracker;
import com.taobao.android.launcher.biz.task.BaseLaunchTask;
import com.taobao.application.common.IAppLaunchListener;
import com.taobao.application.common.IPageListener;
import com.taobao.application.common.impl.registry.ApmListenerRegistry;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureProxy;
import com.taobao.monitor.procedure.Value;
import com.taobao.monitor.procedure.model.Stage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InitLaunchTrackerTask extends BaseLaunchTask {
    private static transient ISurgeon $surgeonFlag;
    private Application application;
    private IAppLaunchListener launchListener;
    private IPageListener launchStageListener;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private IPageListener pageListener;
    private String pageName;
    /**
     * Fully qualified names of the launcher and landing activities, filled in run; these
     * activities open and close the launch-activity phase, and every other activity opens and
     * closes the home phase.
     */
    private final List<String> launchActivities = new ArrayList();
    /**
     * Filled lazily by verifyPage on its first call; holds simple page names that never count as
     * the landing page.
     */
    private final List<String> landingBlackPages = new ArrayList();
    /**
     * Set when the landing activity is pre-created and never cleared; together with waitLanding it
     * yields the value from getLandingMode.
     */
    private boolean isLanding = false;
    /**
     * Package-visible so TrackerLaunchListener can read it; set only while isLanding is true and
     * the activity's intent data contains awake_id.
     */
    boolean waitLanding = false;
    /**
     * Guarded by this object's monitor in finish, so only the first of the timeout, the page
     * listener or the launch listener sends the report.
     */
    private boolean isFinished = false;
    /**
     * Milliseconds; equals the delay TrackerLaunchListener uses for the wait-landing timeout.
     */
    private static final int TIMEOUT = 60000;
    private static final String LANDING_ACTIVITY = "com.alibaba.wireless.launch.LandingActivity";
    private static final String TAG = "InitLaunchTrackerTask";
    private static final String LAUNCHER_ACTIVITY = "com.alibaba.wireless.launch.LauncherActivity";
    /**
     * Set by TrackerLaunchListener in wait-landing mode; removeListeners cancels and clears it.
     */
    Runnable timeOutRunnable = null;

    /**
     * Values returned by getLandingMode and reported as the landingMode property.
     */
    public interface LandingMode {
        public static final int LANDING = 1;
        public static final int NO_LANDING = 0;
        public static final int WAIT_LANDING = 2;
    }

    public InitLaunchTrackerTask(String str) {
        super(str);
    }

    /**
     * Only when the .save_apm_data flag is on, puts a launchTaskInfo entry into map holding, per
     * launcher sub-task topic, its main-thread flag, wall cost and CPU cost; any exception is
     * logged before launchTaskInfo is added.
     */
    private void addLaunchTaskInfo(Map<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, map});
            return;
        }
        if (ESFlag.checkFlag(".save_apm_data")) {
            try {
                ProcedureProxy procedureProxy = (ProcedureProxy) ProcedureManagerProxy.PROXY.getLauncherProcedure();
                // The sub-values are copied into a new list before iterating, so later changes to
                // the procedure's list do not affect this loop.
                ArrayList<Value> subValues = new ArrayList<>(((ProcedureImpl) procedureProxy.base()).value().subValues());
                // Keeps topics in sub-value order; a repeated topic overwrites the earlier entry.
                Map linkedHashMap = new LinkedHashMap();
                Iterator<Value> it = subValues.iterator();
                while (it.hasNext()) {
                    Value next = it.next();
                    HashMap hashMap = new HashMap();
                    hashMap.put("isMain", next.properties().get("isMainThread"));
                    // A missing stage reads as 0: taskStart 100 and taskEnd 350 give 250, but
                    // taskEnd 350 without taskStart gives 350.
                    hashMap.put("cost", Long.valueOf(getStageTime("taskEnd", next.stages()) - getStageTime("taskStart", next.stages())));
                    hashMap.put("cpuCost", Long.valueOf(getStageTime("cpuEndTime", next.stages()) - getStageTime("cpuStartTime", next.stages())));
                    linkedHashMap.put(next.topic(), hashMap);
                }
                map.put("launchTaskInfo", linkedHashMap);
            } catch (Exception e) {
                Log.e(TAG, "addLaunchTaskInfo", e);
            }
        }
    }

    /**
     * New-B config wins over the C-home flag; anything else is reported as other.
     */
    private String getHomeType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        if (NewBConfigManager.INSTANCE.useNewBPage()) {
            return "new_b";
        }
        return CHomeFlagManager.getInstance().getIsCHome() ? "new_c" : "other";
    }

    /**
     * Landing with awake_id gives 2, landing alone gives 1; 0 is returned whenever isLanding is
     * false, whatever waitLanding holds.
     */
    private int getLandingMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Integer) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        if (this.isLanding) {
            return this.waitLanding ? 2 : 1;
        }
        return 0;
    }

    /**
     * Returns the timestamp of the first stage with that name, or 0 when none matches; callers
     * subtract these values directly.
     */
    private long getStageTime(String stageName, List<Stage> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Long) surgeon.surgeon$dispatch("5", new Object[]{this, stageName, list});
        }
        for (Stage stage : list) {
            if (stageName.equals(stage.name())) {
                return stage.timestamp();
            }
        }
        return 0L;
    }

    /**
     * Reads Activity's private mReferrer field by reflection; any failure prints the trace and
     * returns an empty string, which addPropFromActivity skips just like a null value.
     */
    private String reflectGetReferrer(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this, activity});
        }
        try {
            Field declaredField = Activity.class.getDeclaredField("mReferrer");
            declaredField.setAccessible(true);
            return (String) declaredField.get(activity);
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }

    /**
     * Cancels a pending timeout and undoes the registrations made by run and listenPage; each
     * reference is nulled after removal so a repeat call skips it, while the launch listener is
     * removed unconditionally.
     */
    private void removeListeners() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        Runnable runnable = this.timeOutRunnable;
        if (runnable != null) {
            Handler_.getHandler().removeCallbacks(runnable);
            this.timeOutRunnable = null;
        }
        IPageListener iPageListener = this.pageListener;
        if (iPageListener != null) {
            ApmListenerRegistry.INSTANCE.removePageListener(iPageListener);
            this.pageListener = null;
        }
        if (this.lifecycleCallbacks != null) {
            this.application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
            this.lifecycleCallbacks = null;
        }
        if (this.launchStageListener != null) {
            ApmWatcher.removePageListener(this.launchStageListener);
            this.launchStageListener = null;
        }
        ApmListenerRegistry.INSTANCE.removeAppLaunchListener(this.launchListener);
    }

    // Only activities outside the launch/home chain count as the landing page
    private boolean verifyPage(String page) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, page});
        }
        // Names not ending in Activity are rejected outright, so other page names never end the
        // wait.
        if (!page.endsWith("Activity")) {
            return false;
        }
        // Compared by simple name: V5HomeActivity returns false, while an activity such as
        // OrderListActivity returns true.
        if (this.landingBlackPages.isEmpty()) {
            this.landingBlackPages.add("LauncherActivity");
            this.landingBlackPages.add("LandingActivity");
            this.landingBlackPages.add("V5HomeActivity");
            this.landingBlackPages.add("PermissionAskActivity");
            this.landingBlackPages.add("V5HomeActivityProxy");
        }
        return !this.landingBlackPages.contains(page);
    }

    /**
     * Serializes map to JSON, sends it as the cold_launch_info custom event with id 19999, then
     * calls addLaunchTaskInfo on the same map.
     */
    private void reportLaunchInfo(Map map) {
        String jSONString = JSON.toJSONString(map);
        DataTrack.getInstance().customEvent("alibaba_launch", 19999, "cold_launch_info", jSONString, null, null);
        addLaunchTaskInfo(map);
    }

    /**
     * Copies a procedure property into LaunchTracker under a new name only when its value is
     * non-null.
     */
    private void addIfContains(Map<String, Object> map, String key, String propertyName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, map, key, propertyName});
            return;
        }
        Object obj = map.get(key);
        if (obj != null) {
            LaunchTracker.instance().addProperty(propertyName, obj);
        }
    }

    /**
     * Builds the summary just before the report: durations from the launcher procedure, global
     * launch flags, home type, landing mode and page name; an exception, such as a failed cast of
     * the procedure, is logged and stops the remaining properties from being added.
     */
    private void addOtherProperties() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        try {
            ProcedureProxy procedureProxy = (ProcedureProxy) ProcedureManagerProxy.PROXY.getLauncherProcedure();
            Map<String, Object> properties = ((ProcedureImpl) procedureProxy.base()).value().properties();
            addIfContains(properties, "systemInitDuration", "system_init_duration");
            addIfContains(properties, "appInitDuration", "app_init_duration");
            addIfContains(properties, "displayDuration", "display_duration");
            addIfContains(properties, "interactiveDuration", "interactive_duration");
            LaunchTracker.instance().addProperty("isFirstLaunch", Boolean.valueOf(GlobalStats.isFirstLaunch));
            LaunchTracker.instance().addProperty("isFirstInstall", Boolean.valueOf(GlobalStats.isFirstInstall));
            LaunchTracker.instance().addProperty("hasSplash", Boolean.valueOf(GlobalStats.hasSplash));
            LaunchTracker.instance().addProperty("homeType", getHomeType());
            LaunchTracker.instance().addProperty("landingMode", Integer.valueOf(getLandingMode()));
            // Holds whichever value was set last: the simple name of the last non-launch activity
            // resumed, or the landing page that ended the wait.
            LaunchTracker.instance().addProperty("pageName", this.pageName);
            boolean isMarcoPull = true;
            boolean notPreloadPkg = !PreloadUtils.isPreloadPkg();
            LaunchTracker.instance().addProperty("isPreloadPkg", Boolean.valueOf(!notPreloadPkg));
            LaunchTracker instance = LaunchTracker.instance();
            // isMarcoPull stays true only when this is not a preload package and Utils.isAlive()
            // is true; in a preload package isAlive is not even called and the result is false.
            if (!(notPreloadPkg && Utils.isAlive())) {
                isMarcoPull = false;
            }
            instance.addProperty("isMarcoPull", Boolean.valueOf(isMarcoPull));
        } catch (Exception e) {
            Log.e(TAG, "addOtherProperties", e);
        }
    }

    /**
     * Called for each activity pre-created while tracking: flags the landing activity, records
     * non-empty intent data as schemaUrl and a non-empty referrer as referrer.
     */
    private void addPropFromActivity(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, activity});
            return;
        }
        if (LANDING_ACTIVITY.equals(activity.getClass().getName())) {
            this.isLanding = true;
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            String dataString = intent.getDataString();
            if (!TextUtils.isEmpty(dataString)) {
                LaunchTracker.instance().addProperty("schemaUrl", intent.getDataString());
                // Because isLanding is never reset, any later activity whose data contains
                // awake_id also turns on waitLanding.
                if (this.isLanding && dataString.contains("awake_id")) {
                    this.waitLanding = true;
                }
            }
        }
        String reflectGetReferrer = reflectGetReferrer(activity);
        if (!TextUtils.isEmpty(reflectGetReferrer)) {
            LaunchTracker.instance().addProperty("referrer", reflectGetReferrer);
        }
    }

    /**
     * The synchronized check-and-set lets only the first caller through; removing listeners before
     * building the summary stops later callbacks from changing pageName or the landing flags.
     */
    final void finish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        synchronized (this) {
            if (this.isFinished) {
                return;
            }
            this.isFinished = true;
        }
        removeListeners();
        addOtherProperties();
        // The callback receives LaunchTracker's map and passes it to reportLaunchInfo.
        LaunchTracker.instance().finish(true, map -> reportLaunchInfo(map));
    }

    /**
     * Used only in wait-landing mode: registers a listener that ends tracking at the first page
     * reaching state 3 that passes verifyPage.
     */
    final void listenPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        this.pageListener = new IPageListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onPageChanged(String page, int state, long timestamp) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, page, state, timestamp});
                    return;
                }
                if (state != 3 || !InitLaunchTrackerTask.this.verifyPage(page)) {
                    return;
                }
                InitLaunchTrackerTask.this.pageName = page;
                // Measured from GlobalStats.launchStartTime: a start of 1000 and an interactive
                // timestamp of 4200 give 3200.
                LaunchTracker.instance().addProperty("landing_interactive_duration", Long.valueOf(timestamp - GlobalStats.launchStartTime));
                InitLaunchTrackerTask.this.finish();
            }
        };
        ApmListenerRegistry.INSTANCE.addPageListener(this.pageListener);
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, hashMap});
            return;
        }
        this.application = application;
        // Matched by full class name, whereas verifyPage compares simple names.
        this.launchActivities.add(LAUNCHER_ACTIVITY);
        this.launchActivities.add(LANDING_ACTIVITY);
        this.lifecycleCallbacks = new DefaultActivityLifecycle() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onActivityPostResumed(@NonNull Activity activity) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, activity});
                    return;
                }
                // Resuming a launcher or landing activity closes the launch-activity phase; any
                // other activity closes the home phase, records the first frame and becomes
                // pageName.
                if (InitLaunchTrackerTask.this.launchActivities.contains(activity.getClass().getName())) {
                    LaunchTracker.instance().onLaunchActivityEnd();
                    return;
                }
                LaunchTracker.instance().onHomeActivityEnd();
                FirstFrameTracker.instance().trackFirstFrame(0);
                InitLaunchTrackerTask.this.pageName = activity.getClass().getSimpleName();
            }

            @Override
            public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, activity, bundle});
                    return;
                }
                // Runs before the activity's own onCreate, so the phase opens before the activity
                // does any work.
                if (InitLaunchTrackerTask.this.launchActivities.contains(activity.getClass().getName())) {
                    LaunchTracker.instance().onLaunchActivityBegin();
                } else {
                    LaunchTracker.instance().onHomeActivityBegin();
                }
                InitLaunchTrackerTask.this.addPropFromActivity(activity);
            }
        };
        this.application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        this.launchStageListener = new IPageListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onPageChanged(String page, int state, long timestamp) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, page, state, timestamp});
                    return;
                }
                // State 2 marks the page visible and 3 interactive; other states are ignored, and
                // the empty trace sections only leave named markers in a system trace.
                if (state == 2) {
                    Trace.beginSection("Launch_VISIBLE");
                    Trace.endSection();
                    LaunchTracker.instance().onDisplayedTime(timestamp);
                } else if (state != 3) {
                } else {
                    Trace.beginSection("Launch_INTERACTIVE");
                    Trace.endSection();
                    LaunchTracker.instance().onInteractiveTime(timestamp);
                }
            }
        };
        ApmWatcher.addPageListener(this.launchStageListener);
        // Calls back into finish or listenPage once launch completes.
        this.launchListener = new TrackerLaunchListener(this);
        ApmListenerRegistry.INSTANCE.addAppLaunchListener(this.launchListener);
    }
}

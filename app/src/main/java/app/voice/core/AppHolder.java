/*
 * Sets up the user-feedback components for an application and keeps them reachable through one
 * process-wide holder. The constructor takes the three upload app keys from an AppKeyConfig built
 * on the service config and reuses the feedback registry as session provider, ignore list and
 * source of both launch callbacks. It then records itself in the static instance and components
 * fields. init creates the log formatter, the activity, SDK and monitor managers and the triggers.
 * The monitor getters delegate to monitorMgr, so calling them before init throws
 * NullPointerException.
 */
package app.voice.core;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import app.log.template.MonitorLogFormatter;
import app.voice.AppKeyConfig;
import app.voice.FeedbackActivityRegistry;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.launcher.biz.task.InitFeedbackTask;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.mgr.ActivityMgr;
import com.alibaba.wireless.voiceofusers.mgr.MonitorMgr;
import com.alibaba.wireless.voiceofusers.mgr.SDKMgr;
import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;
import com.alibaba.wireless.voiceofusers.support.handler.AliFileUploadHandler;
import com.alibaba.wireless.voiceofusers.trigger.floatview.FloatViewDetector;
import com.alibaba.wireless.voiceofusers.trigger.gesture.GestureDetector;

import logging.GlobalFlags;

public final class AppHolder {
    public final Application application;
    public final FeedbackActivityRegistry sessionProvider;
    public MonitorLogFormatter stateHolder;
    public ActivityMgr activityMgr;
    public SDKMgr sdkMgr;
    public MonitorMgr monitorMgr;

    public TriggerMgr triggerMgr;
    public final AppKeyConfig configBuilder;

    // The names other callers use for the parts of this one holder: the same objects, not copies.
    public static AppHolder components;
    public final AppHolder triggers = this, config = this, pageMonitor = this, monitorRegistry = this, services = this;
    public MonitorLogFormatter logFormatter, logTemplate;
    public ActivityMgr activityTracker, activityStack;
    public final FeedbackActivityRegistry ignoreActivities;
    public final TriggerMgr.ITriggerLaunchCallback triggerLaunchCallback, feedbackCallback;
    // Upload app keys by environment index: 0 online, 1 pre-release, 2 daily.
    public final String element0, element1, element2;

    public AppHolder(Application application, FeedbackActivityRegistry tta_SessionProvider, ServiceConfig serviceConfig) {
        this.application = application;
        this.sessionProvider = tta_SessionProvider;
        this.configBuilder = new AppKeyConfig(serviceConfig);
        this.ignoreActivities = tta_SessionProvider;
        // Both callback fields get the registry's callback as read at construction; a later change
        // to that field of the registry does not reach this holder.
        this.triggerLaunchCallback = this.feedbackCallback = tta_SessionProvider.callback;
        this.element0 = configBuilder.onlineAppKey;
        this.element1 = configBuilder.preAppKey;
        this.element2 = configBuilder.dailyAppKey;
        // Each construction overwrites both static fields, so getInstance returns the most
        // recently built holder.
        components = instance = this;
    }

    public final void start() {
        init();
    }

    /**
     * Every call builds new managers and a new TriggerMgr and overwrites the fields, so calling
     * start and init both, or either one twice, replaces the first set.
     */
    public final void init() {
        // One MonitorLogFormatter object is shared by all three formatter fields.
        stateHolder = logFormatter = logTemplate = new MonitorLogFormatter();

        activityMgr = activityTracker = activityStack = ActivityMgr.setup(this.application);
        sdkMgr = new SDKMgr();
        monitorMgr = MonitorMgr.create(this.application);

        // floating view and gesture detect
        sessionProvider.getClass();
        // The gesture detector is only a fallback: it is created and started only when the
        // floating view detector's start returns false, and both report to the same TriggerMgr.
        TriggerMgr triggerMgr = new TriggerMgr();
        FloatViewDetector floatViewDetector = new FloatViewDetector(triggerMgr);
        if (!floatViewDetector.start()) {
            GestureDetector gestureDetector = new GestureDetector(triggerMgr);
            gestureDetector.start();
        }
        // getClass on the static instance throws NullPointerException if that public field has
        // been cleared since construction.
        instance.getClass();
        // The field is set only after a detector has started, so during that setup it still holds
        // the previous TriggerMgr, or null on the first run.
        this.triggerMgr = triggerMgr;

        com.google.gson.internal.a_2.a = GlobalFlags.isDebuggable();

        // file upload cgi
        WVPluginManager.registerPlugin(
                "AliFileUpload", AliFileUploadHandler.class);
    }

    /**
     * Public and writable by any caller; it stays null until the first AppHolder is constructed.
     */
    public static AppHolder instance = null;


    public final FeedbackActivityRegistry getSessionProvider() {
        return this.sessionProvider;
    }

    public static AppHolder getInstance() {
        return instance;
    }

    public final String[] getModules() {
        return monitorMgr.getDiagnoseModules();
    }

    public final java.util.ArrayList getOutputs(int type) {
        return monitorMgr.collectOutputs(type);
    }

    public final java.util.ArrayList getExtraOutputs(int type) {
        return monitorMgr.getPageOutputs(type);
    }

    public final void addPageMonitor(InitFeedbackTask.BasicPageMonitor basicPageMonitor) {
        monitorMgr.registerPageMonitor(basicPageMonitor);
    }

    public final IMonitor getService(Class cls) {
        return monitorMgr.findMonitor(cls);
    }

    /** The page filter: pages listed as ignored by the feedback registry. */
    public final AppHolder getPageFilter() {
        // The holder itself acts as the filter, answering through isFiltered.
        return this;
    }

    /**
     * A page counts as filtered when the feedback registry given to the constructor reports its
     * name through containsActivity.
     */
    public final boolean isFiltered(String pageName) {
        return ignoreActivities.containsActivity(pageName);
    }
}

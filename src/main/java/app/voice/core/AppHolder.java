package app.voice.core;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import app.log.template.MonitorLogFormatter;
import app.voice.AppKeyConfig;
import app.voice.FeedbackActivityRegistry;

import com.alibaba.wireless.core.ServiceConfig;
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

    public AppHolder(Application application, FeedbackActivityRegistry tta_SessionProvider, ServiceConfig serviceConfig) {
        this.application = application;
        this.sessionProvider = tta_SessionProvider;
        this.configBuilder = new AppKeyConfig(serviceConfig);
    }

    public final void init() {
        stateHolder = new MonitorLogFormatter();

        activityMgr = ActivityMgr.setup(this.application);
        sdkMgr = new SDKMgr();
        monitorMgr = MonitorMgr.create(this.application);

        // floating view and gesture detect
        sessionProvider.getClass();
        TriggerMgr triggerMgr = new TriggerMgr();
        FloatViewDetector floatViewDetector = new FloatViewDetector(triggerMgr);
        if (!floatViewDetector.start()) {
            GestureDetector gestureDetector = new GestureDetector(triggerMgr);
            gestureDetector.start();
        }
        instance.getClass();
        this.triggerMgr = triggerMgr;

        com.google.gson.internal.a_2.a = GlobalFlags.isDebuggable();

        // file upload cgi
        WVPluginManager.registerPlugin(
                "AliFileUpload", AliFileUploadHandler.class);
    }

    public static AppHolder instance = null;


    public final FeedbackActivityRegistry getSessionProvider() {
        return this.sessionProvider;
    }

    public static AppHolder getInstance() {
        return instance;
    }
}

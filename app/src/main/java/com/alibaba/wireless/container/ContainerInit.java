/*
 * Sets up the web and mini-app container layer at startup. It initializes adapters, optionally the
 * mini-app runtime and four preload schedule tasks, raises the app-launch schedule trigger,
 * registers WindVane JS bridge plugins and two Pelrito event handlers, and then registers three
 * workbench message-sync data sources. All the work happens in init(boolean, boolean); the other
 * two overloads only choose flag defaults.
 */
package com.alibaba.wireless.container;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.container.adapter.ContainerXAdapterInitializer;
import com.alibaba.wireless.container.miniapp.MiniAppInitTask;
import com.alibaba.wireless.container.msgsync.MsgSyncManager;
import app.behavior2.BehaviorDataSource;
import com.alibaba.wireless.container.msgsync.event.DXCbu_clear_reddotEventHandler;
import com.alibaba.wireless.container.msgsync.event.DXClear_messageEventHandler;
import com.alibaba.wireless.container.schedule.H5DataPreloadScheduleTask;
import com.alibaba.wireless.container.schedule.H5HTMLPrefetchScheduleTask;
import com.alibaba.wireless.container.schedule.H5ResourcePreloadScheduleTask;
import com.alibaba.wireless.container.schedule.MtopNavScheduleTask;
import com.alibaba.wireless.container.zenlarex.jsbridge.AlarmHandler;
import com.alibaba.wireless.container.zenlarex.jsbridge.CalenderHandler;
import com.alibaba.wireless.container.zenlarex.preload.jsbridge.H5PrefetchHandler;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.launch.LaunchOptConfig;
import com.alibaba.wireless.rehoboam.runtime.BehaviorItem;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.schedule.ScheduleManager;
import com.alibaba.wireless.schedule.trigger.ScheduleTriggerManager;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器初始化工具类
 */
public class ContainerInit {
    /**
     * The no-argument form turns on both the mini-app runtime and the preload tasks.
     */
    public void init() {
        init(true, true);
    }

    /**
     * Unlike init(), this form never registers the preload tasks; only the mini-app flag is left
     * to the caller.
     */
    public void init(boolean initMiniApp) {
        init(initMiniApp, false);
    }

    @SuppressWarnings("rawtypes")
    public void init(boolean initMiniApp, boolean initPreload) {
        ContainerXAdapterInitializer.init(AppUtil.getApplication());
        if (initMiniApp) {
            MiniAppInitTask.init();
        }

        if (initPreload) {
            ScheduleManager.getInstance().registerTask(MtopNavScheduleTask.build(), true);
            ScheduleManager.getInstance().registerTask(H5DataPreloadScheduleTask.build(), true);
            // The resource preload task is registered with false, while the other three tasks pass
            // true.
            ScheduleManager.getInstance().registerTask(H5ResourcePreloadScheduleTask.build(), false);
            ScheduleManager.getInstance().registerTask(H5HTMLPrefetchScheduleTask.build(), true);
        }
        // This runs whatever initPreload is, and after the optional registrations, so when
        // preloading is on the four tasks are already registered when the launch trigger is
        // raised.
        ScheduleTriggerManager.appLaunchTrigger();
        // AliPrefetch is registered as a ready-made instance, whereas the two calendar plugins are
        // registered by class.
        WVPluginManager.registerPlugin("AliPrefetch", new H5PrefetchHandler());
        WVPluginManager.registerPlugin("AliCalendar", AlarmHandler.class);
        WVPluginManager.registerPlugin("AliCalendarReminder", CalenderHandler.class);

        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-3135327617957998760L, new DXClear_messageEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-8390414729747289199L, new DXCbu_clear_reddotEventHandler());
        // Two behaviors, one with trigger "enter" and one with "back", share the same scene and
        // action name; the list is built once and the same list object is passed to all three data
        // sources below.
        List<BehaviorItem> workbenchBehaviors = new ArrayList<BehaviorItem>();
        BehaviorItem enterBehavior = new BehaviorItem();
        enterBehavior.setTriggerName("enter");
        enterBehavior.setSceneName("Page_Workbench_Buyer_v3");
        enterBehavior.setActionName("Page_Workbench_Buyer_v3");
        workbenchBehaviors.add(enterBehavior);
        BehaviorItem endBehavior = new BehaviorItem();
        endBehavior.setTriggerName("back");
        endBehavior.setSceneName("Page_Workbench_Buyer_v3");
        endBehavior.setActionName("Page_Workbench_Buyer_v3");
        workbenchBehaviors.add(endBehavior);

        Runnable preload = () -> {

            MsgSyncManager.getInstance().registerDataSource(new BehaviorDataSource("workbench-feeds", workbenchBehaviors));
            MsgSyncManager.getInstance().registerDataSource(new BehaviorDataSource("workbench-discount", workbenchBehaviors));
            MsgSyncManager.getInstance().registerDataSource(new BehaviorDataSource("workbench-tools", workbenchBehaviors));

        };

        // With the landing optimization on, the registrations are handed to AliThreadPool.runNow;
        // otherwise they run inline on the calling thread before init returns.
        if (LaunchOptConfig.isLandingOpt()) {
            AliThreadPool.runNow(preload);
        } else {
            preload.run();
        }
    }
}

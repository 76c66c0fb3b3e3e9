/*
 * Builds the four startup flows keyed by action name and supplies the listener that chains them.
 * When the application flow starts, it requests the home flow; the first home render requests home
 * and core; splash dismissal requests home, core and normal; and when the normal flow finishes,
 * the listener looks up AliMemberService and commits the collected timings. The listener moves
 * events raised on the main thread onto AliThreadPool, so the chaining and its execute calls
 * happen off the UI thread. createInitFlow builds every flow, with its jobs grouped by the integer
 * given to addInitJob.
 */
package com.alibaba.wireless.common.init;

import android.os.Looper;

import com.alibaba.wireless.common.init.application.AppRegistryInitTask;
import com.alibaba.wireless.common.init.application.DBRegistryInitTask;
import com.alibaba.wireless.common.init.application.OnlineMonitorInitTask;
import com.alibaba.wireless.common.init.application.UserTrackInitTask;
import com.alibaba.wireless.common.init.core.AccsInitTask;
import com.alibaba.wireless.common.init.core.AliMemberInitTask;
import com.alibaba.wireless.common.init.core.AusInitTask;
import com.alibaba.wireless.common.init.core.CommonUiInitTask;
import com.alibaba.wireless.common.init.core.DiagnoseInitTask;
import com.alibaba.wireless.common.init.core.Hotpatch;
import com.alibaba.wireless.common.init.core.ImageServiceInitTask;
import com.alibaba.wireless.common.init.core.LiveInitTask;
import com.alibaba.wireless.common.init.core.LocateInitTask;
import com.alibaba.wireless.common.init.core.MotuCrashInitTask;
import com.alibaba.wireless.launch.init.core.NavInitTask;
import com.alibaba.wireless.common.init.core.PluginInitTask;
import com.alibaba.wireless.common.init.core.PopLayerInitTask;
import com.alibaba.wireless.common.init.core.RocPagePreloadInitTask;
import com.alibaba.wireless.common.init.core.RocTemplatePreloadInitTask;
import com.alibaba.wireless.launch.init.core.SpacexInitTask;
import com.alibaba.wireless.common.init.core.SpacexPreInitTask;
import com.alibaba.wireless.common.init.core.ViewSyncInitTask;
import com.alibaba.wireless.common.init.core.WangwangInitTask;
import com.alibaba.wireless.common.init.core.WeexInitTask;
import com.alibaba.wireless.common.init.core.WingInitTask;
import com.alibaba.wireless.common.init.home.AlisdkInitTask;
import com.alibaba.wireless.common.init.home.AppMonitorInitTask;
import com.alibaba.wireless.common.init.home.HttpDnsInitTask;
import com.alibaba.wireless.common.init.home.LibProxyInitTask;
import com.alibaba.wireless.common.init.home.LogInitTask;
import com.alibaba.wireless.common.init.home.MtopApiInitTask;
import com.alibaba.wireless.common.init.home.PageConfigInitTask;
import com.alibaba.wireless.common.init.home.RejoiceInitTask;
import com.alibaba.wireless.common.init.home.UpdateInitTask;
import com.alibaba.wireless.common.init.home.WeeAppInitTask;
import com.alibaba.wireless.common.init.normal.DeviceIdInitTask;
import com.alibaba.wireless.common.init.normal.FeedbackInitTask;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.init.InitEventListener;
import com.alibaba.wireless.init.InitFlow;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.user.AliMemberService;

import java.util.HashMap;
import java.util.Map;

public class AppInitFlow {

    /**
     * Only the first home render event triggers the home and core flows; every such event then
     * clears this flag.
     */
    private static boolean mFirstRender = true;

    /**
     * Both callbacks compare the current thread with the main looper's thread and only hop to
     * AliThreadPool when they match, so calls from worker threads run inline.
     */
    private static InitEventListener sInitEventListener = new InitEventListener() {
        @Override
        public void onInitStart(final String action) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                AliThreadPool.runNow(new Runnable() {

                    @Override
                    public void run() {
                        AppInitFlow.initStart(action);
                    }
                });
            } else {
                AppInitFlow.initStart(action);
            }
        }

        @Override
        public void onInitFinish(final String action) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                AliThreadPool.runNow(new Runnable() {

                    @Override
                    public void run() {
                        AppInitFlow.initFinish(action);
                    }
                });
            } else {
                AppInitFlow.initFinish(action);
            }

        }
    };

    /**
     * The action must be non-null, since equals is called on it. The home flow is requested while
     * the application flow is just starting, not after it ends.
     */
    private static void initStart(final String action) {

        if (action.equals("application_init_action")) {
            InitScheduler.getInstance().execute("home_init_action");
        }
    }

    /**
     * Home is requested from three paths here and in initStart, and core from two, so whichever
     * event arrives first issues the first request.
     */
    private static void initFinish(String action) {
        if (action.equals("home_render_action")) {
            if (mFirstRender) {
                InitScheduler.getInstance().execute("home_init_action");
                InitScheduler.getInstance().execute("core_init_action");
            }
            mFirstRender = false;
        } else if (action.equals("splash_dismiss_action")) {
            InitScheduler.getInstance().execute("home_init_action");
            InitScheduler.getInstance().execute("core_init_action");
            InitScheduler.getInstance().execute("normal_init_action");
        } else if (action.equals("normal_init_action")) {
            // The returned service is discarded; the lookup is made before the timings are
            // committed.
            ServiceManager.get(AliMemberService.class);
            // Records added by tasks that finish after this point stay in the set until another
            // commit.
            AppInitMonitor.commit();
        }
    }

    /**
     * The keys are the same action strings that initStart, initFinish and InitScheduler.execute
     * use; a flow stored under a different key would not be reached by these events.
     */
    public static Map<String, InitFlow> createInitFlow() {
        Map<String, InitFlow> initFlowList = new HashMap<String, InitFlow>();

        initFlowList.put("application_init_action", buildApplicationInitFlow());
        initFlowList.put("home_init_action", buildHomeInitFlow());
        initFlowList.put("core_init_action", buildCoreInitFlow());
        initFlowList.put("normal_init_action", buildNormalFlow());

        return initFlowList;
    }

    /**
     * Six jobs, each under its own number from one to six; the timeout here is -1 while the core
     * flow uses 5000.
     */
    public static InitFlow buildApplicationInitFlow() {
        InitFlow initFlow = new InitFlow("Application Flow");
        initFlow.setTimeout(-1);

        initFlow.addInitJob(1, new DBRegistryInitTask());
        initFlow.addInitJob(2, new AppRegistryInitTask());
        initFlow.addInitJob(3, new OnlineMonitorInitTask());
        initFlow.addInitJob(4, new UserTrackInitTask());
        initFlow.addInitJob(5, new SpacexPreInitTask());
        initFlow.addInitJob(6, new DiagnoseInitTask());
        return initFlow;
    }

    /**
     * Number 1 holds AlisdkInitTask, DeviceIdInitTask, PageConfigInitTask with two flags, and the
     * nested Light flow. Light is added as one entry and orders its own six tasks from 1 to 5.
     * Light2 is nested the same way under number 3.
     */
    public static InitFlow buildHomeInitFlow() {
        InitFlow initFlow = new InitFlow("Home Flow");

        initFlow.addInitJob(1, new AlisdkInitTask());
        initFlow.addInitJob(1, new DeviceIdInitTask());

        initFlow.addInitJob(1, new PageConfigInitTask(), false, true);

        InitFlow light = new InitFlow("Light Flow");
        light.addInitJob(1, new CommonUiInitTask());
        light.addInitJob(1, new MtopApiInitTask());
        light.addInitJob(2, new LibProxyInitTask());
        light.addInitJob(3, new HttpDnsInitTask());
        light.addInitJob(4, new ViewSyncInitTask());
        light.addInitJob(5, new AliMemberInitTask());
        initFlow.addInitJob(1, light);

        initFlow.addInitJob(2, new RejoiceInitTask());
        initFlow.addInitJob(2, new WeexInitTask());
        initFlow.addInitJob(2, new ImageServiceInitTask());

        InitFlow light2 = new InitFlow("Light2 Flow");
        light2.addInitJob(1, new NavInitTask());
        light2.addInitJob(2, new LogInitTask());
        light2.addInitJob(3, new PluginInitTask());
        initFlow.addInitJob(3, light2);
        return initFlow;
    }

    /**
     * Four groups numbered 1 to 4; AccsInitTask and WingInitTask get the same false, true flags as
     * PageConfigInitTask.
     */
    public static InitFlow buildCoreInitFlow() {
        InitFlow initFlow = new InitFlow("Core Flow");
        initFlow.setTimeout(5000);

        initFlow.addInitJob(1, new AccsInitTask(), false, true);
        initFlow.addInitJob(1, new WeeAppInitTask());
        initFlow.addInitJob(1, new SpacexInitTask());//spacex init
        initFlow.addInitJob(1, new PopLayerInitTask());

        initFlow.addInitJob(2, new WingInitTask(), false, true);
        initFlow.addInitJob(2, new AppMonitorInitTask());
        initFlow.addInitJob(3, new RocTemplatePreloadInitTask());
        initFlow.addInitJob(3, new RocPagePreloadInitTask());

        initFlow.addInitJob(4, new UpdateInitTask());
        // Fully qualified because the imported PluginInitTask used in the home flow is a different
        // class from another package.
        initFlow.addInitJob(4, new com.alibaba.wireless.plugin.PluginInitTask());
        return initFlow;
    }

    /**
     * WangwangInitTask alone is at number 1 with no flags; every later task is added with true,
     * false, the reverse of the flags used in the home and core flows.
     */
    public static InitFlow buildNormalFlow() {
        InitFlow initFlow = new InitFlow("Normal Flow");
        initFlow.addInitJob(1, new WangwangInitTask());//wangwang init
        initFlow.addInitJob(2, new LocateInitTask(), true, false);
        initFlow.addInitJob(2, new Hotpatch(), true, false);
        initFlow.addInitJob(3, new MotuCrashInitTask(), true, false);
        initFlow.addInitJob(3, new LiveInitTask(), true, false);
        initFlow.addInitJob(3, new AusInitTask(), true, false);
        initFlow.addInitJob(3, new FeedbackInitTask(), true, false);
        return initFlow;
    }

    /**
     * Returns the one shared listener instance held in the static field.
     */
    public static InitEventListener getInitEventListener() {
        return sInitEventListener;
    }

}

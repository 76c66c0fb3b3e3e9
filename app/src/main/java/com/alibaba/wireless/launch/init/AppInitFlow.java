/*
 * Builds the app's startup flows and chains them through an init event listener. init() installs
 * the listener and returns four flows keyed by action name. initStart and initFinish react to
 * reported action names by asking InitScheduler to execute further flows. The application flow's
 * start requests the home flow, the first home render requests home and core, and the splash
 * dismissal requests home, core and normal. The normal flow's finish calls AppInitMonitor.commit
 * on the monitor that BaseInitTask fills with per-task timings. The static flag mFirstRender is
 * the only state kept between callbacks.
 */
package com.alibaba.wireless.launch.init;

import android.os.Looper;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.init.InitEventListener;
import com.alibaba.wireless.init.InitFlow;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.launch.AppInitialization;
import com.alibaba.wireless.launch.init.application.ComponentInitTask;
import com.alibaba.wireless.launch.init.application.DBRegistryInitTask;
import com.alibaba.wireless.launch.init.application.OnlineMonitorInitTask;
import com.alibaba.wireless.launch.init.application.UserTrackInitTask;
import com.alibaba.wireless.launch.init.core.AccsInitTask;
import com.alibaba.wireless.launch.init.core.AliMemberInitTask;
import com.alibaba.wireless.launch.init.core.ArtcInitTask;
import com.alibaba.wireless.launch.init.core.AusInitTask;
import com.alibaba.wireless.launch.init.core.CloudLogInitTask;
import com.alibaba.wireless.common.init.core.CommonUiInitTask;
import com.alibaba.wireless.launch.init.core.DiagnoseInitTask;
import com.alibaba.wireless.launch.init.core.FlutterTask;
import com.alibaba.wireless.launch.init.core.HaInitTask;
import com.alibaba.wireless.launch.init.core.ImageServiceInitTask;
import com.alibaba.wireless.launch.init.core.LiveInitTask;
import com.alibaba.wireless.launch.init.core.MThunderSettingsInitTask;
import com.alibaba.wireless.launch.init.core.MotuCrashInitTask;
import com.alibaba.wireless.launch.init.core.NavInitTask;
import com.alibaba.wireless.launch.init.core.PopLayerInitTask;
import com.alibaba.wireless.launch.init.core.RocPagePreloadInitTask;
import com.alibaba.wireless.launch.init.core.RocTemplatePreloadInitTask;
import com.alibaba.wireless.launch.init.core.SpacexInitTask;
import com.alibaba.wireless.launch.init.core.SpacexPreInitTask;
import com.alibaba.wireless.launch.init.core.TouchInitTask;
import com.alibaba.wireless.launch.init.core.ViewSyncInitTask;
import com.alibaba.wireless.launch.init.core.WangwangInitTask;
import com.alibaba.wireless.launch.init.core.WeexInitTask;
import com.alibaba.wireless.launch.init.core.WingInitTask;
import com.alibaba.wireless.launch.init.flow.ValriLorInitTask;
import com.alibaba.wireless.common.init.home.AlisdkInitTask;
import com.alibaba.wireless.launch.init.home.AppMonitorInitTask;
import com.alibaba.wireless.launch.init.home.HttpDnsInitTask;
import com.alibaba.wireless.launch.init.home.LibProxyInitTask;
import com.alibaba.wireless.launch.init.home.LogInitTask;
import com.alibaba.wireless.launch.init.home.MtopApiInitTask;
import com.alibaba.wireless.launch.init.home.PageConfigInitTask;
import com.alibaba.wireless.launch.init.home.UpdateInitTask;
import com.alibaba.wireless.launch.init.normal.AliPrivacyInitTask;
import com.alibaba.wireless.launch.init.normal.DaiInitTask;
import com.alibaba.wireless.launch.init.normal.DeviceIdInitTask;
import com.alibaba.wireless.launch.init.normal.FeedbackInitTask;
import com.alibaba.wireless.launch.init.normal.PluginInitTask;
import com.alibaba.wireless.launch.init.normal.SpacexConfigInitTask;
import com.alibaba.wireless.user.AliMemberService;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用启动链路
 */
public class AppInitFlow {

    /** 是否首次渲染 */
    private static boolean mFirstRender = true;

    /**
     * 初始化开始
     *
     * @param flowName 启动Flow的名字
     */
    private static void initStart(String flowName) {
        // Only the application flow's start is acted on, and it requests the home flow at once
        // rather than waiting for a render or splash event; every other start name is ignored.
        if (flowName.equals("application_init_action")) {
            // 首页初始化
            InitScheduler.getInstance().execute("home_init_action");
        }
    }

    /**
     * 初始化结束
     *
     * @param flowName 启动Flow的名字
     */
    private static void initFinish(String flowName) {
        // Only three finish names are handled, and any other finished flow triggers nothing. For
        // example, a splash dismissal executes home, core and normal in that call order, and
        // normal's own finish later reaches the last branch.
        if (flowName.equals("home_render_action")) {
            // 内容组件 & 核心
            // hack : 首次展现核心组件优先启动显示
            if (mFirstRender) {
                // Home is requested again here even though the application flow's start already
                // requested it; what a repeated execute does is decided inside InitScheduler.
                InitScheduler.getInstance().execute("home_init_action");
                InitScheduler.getInstance().execute("core_init_action");
            }
            // The flag is cleared after the first home render, so later renders request nothing.
            // Because it is static, the cleared value lasts for the whole process.
            mFirstRender = false;
        } else if (flowName.equals("splash_dismiss_action")) {
            // 首页 & 核心 & 替补
            InitScheduler.getInstance().execute("home_init_action");
            InitScheduler.getInstance().execute("core_init_action");
            InitScheduler.getInstance().execute("normal_init_action");
        } else if (flowName.equals("normal_init_action")) {
            // The service is looked up only for the effect of the lookup; the returned service is
            // not kept.
            ServiceManager.get(AliMemberService.class);

            // The commit is tied to the normal flow's finish, which is the last flow this class
            // requests.
            AppInitMonitor.commit();
        }
    }

    public static Map<String, InitFlow> init() {
        // 启动监听器
        AppInitialization.setsInitEventListener(new InitEventListener() {
            @Override
            public void onInitStart(final String action) {
                // On the main thread, initStart is handed to AliThreadPool.runNow so the
                // scheduling work leaves the UI thread. On any other thread it runs directly on
                // the caller.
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
                // This follows the same thread rule as onInitStart: a main-thread call hands
                // initFinish to the pool, and any other call runs it directly.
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
        });
        // The keys are the action names that initStart and initFinish pass to
        // InitScheduler.execute, so a renamed key needs those strings changed too. The listener is
        // set before this map is built and returned.
        HashMap<String, InitFlow> initFlows = new HashMap<>();
        initFlows.put("application_init_action", buildApplicationInitFlow());
        initFlows.put("home_init_action", buildHomeInitFlow());
        initFlows.put("core_init_action", buildCoreInitFlow());
        initFlows.put("normal_init_action", buildNormalFlow());
        return initFlows;
    }

    /**
     * 应用启动流程
     */
    public static InitFlow buildApplicationInitFlow() {
        InitFlow initFlow = new InitFlow("Application Flow");
        initFlow.setTimeout(-1);                    // 应用启动无超时
        // Each job here has its own number from 1 to 8, whereas the home flow puts several jobs
        // under one number.
        initFlow.addInitJob(1, new DBRegistryInitTask());
        initFlow.addInitJob(2, new ValriLorInitTask());
        initFlow.addInitJob(3, new OnlineMonitorInitTask());
        initFlow.addInitJob(4, new UserTrackInitTask());
        initFlow.addInitJob(5, new SpacexPreInitTask());
        initFlow.addInitJob(6, new PopLayerInitTask());
        initFlow.addInitJob(7, new DiagnoseInitTask());
        initFlow.addInitJob(8, new ComponentInitTask());    // 启动组件
        return initFlow;
    }

    /**
     * 首页启动流程
     */
    public static InitFlow buildHomeInitFlow() {
        InitFlow initFlow = new InitFlow("Home Flow");

        initFlow.addInitJob(1, new AlisdkInitTask());       // 账号服务
        initFlow.addInitJob(1, new DeviceIdInitTask());     // 设备ID
        // This job uses the four-argument addInitJob with false then true, unlike the other direct
        // home jobs, which use the two-argument form.
        initFlow.addInitJob(1, new PageConfigInitTask(), false, true);
        // A whole InitFlow is added as a single job under number 1 of the outer flow, with its own
        // numbers 1 to 6 inside.
        InitFlow subFlow = new InitFlow("Light Flow");
        subFlow.addInitJob(1, new CommonUiInitTask());
        subFlow.addInitJob(1, new MtopApiInitTask());       // 网络接口
        subFlow.addInitJob(2, new LibProxyInitTask());      // 网络接口
        subFlow.addInitJob(3, new HttpDnsInitTask());       // 调度系统
        subFlow.addInitJob(4, new ViewSyncInitTask());
        subFlow.addInitJob(5, new AliMemberInitTask());
        subFlow.addInitJob(6, new TouchInitTask());
        initFlow.addInitJob(1, subFlow);
        initFlow.addInitJob(2, new CloudLogInitTask());     // 日志收集
        initFlow.addInitJob(2, new WeexInitTask());
        initFlow.addInitJob(2, new ImageServiceInitTask()); // 图片服务
        // Reassigning the variable does not affect Light Flow, which initFlow already holds; the
        // new object is added separately under number 3.
        subFlow = new InitFlow("Light2 Flow");
        subFlow.addInitJob(1, new NavInitTask());           // 路由系统
        subFlow.addInitJob(2, new LogInitTask());           // 日志服务
        initFlow.addInitJob(3, subFlow);

        // FeedbackInitTask is added last in code but numbered 1, the same number as the account,
        // device ID, page config and Light Flow jobs.
        initFlow.addInitJob(1, new FeedbackInitTask());   // 阿里反馈

        return initFlow;
    }

    public static InitFlow buildCoreInitFlow() {
        InitFlow initFlow = new InitFlow("Core Flow");
        // Apart from the application flow's -1, this is the only flow here that sets a timeout.
        initFlow.setTimeout(5000);

        initFlow.addInitJob(1, new AccsInitTask(), false, true);
        initFlow.addInitJob(1, new SpacexInitTask());
        initFlow.addInitJob(2, new WingInitTask(), false, true);
        initFlow.addInitJob(2, new AppMonitorInitTask());  // 性能监控
        initFlow.addInitJob(3, new RocTemplatePreloadInitTask());
        initFlow.addInitJob(3, new RocPagePreloadInitTask());
        initFlow.addInitJob(3, new MThunderSettingsInitTask()); // 下载配置
        initFlow.addInitJob(4, new UpdateInitTask());
        initFlow.addInitJob(4, new PluginInitTask());     // 插件

        return initFlow;
    }

    public static InitFlow buildNormalFlow() {
        InitFlow initFlow = new InitFlow("Normal Flow");

        // Jobs are numbered 1 to 3. Every number 3 job passes true then false, while HaInitTask,
        // SpacexConfigInitTask and FlutterTask pass false then true, and WangwangInitTask uses the
        // two-argument form.
        initFlow.addInitJob(1, new WangwangInitTask());
        initFlow.addInitJob(1, new HaInitTask(), false, true);

        initFlow.addInitJob(2, new SpacexConfigInitTask(), false, true);
        initFlow.addInitJob(2, new FlutterTask(), false, true);

        initFlow.addInitJob(3, new MotuCrashInitTask(), true, false);
        initFlow.addInitJob(3, new LiveInitTask(), true, false);
        initFlow.addInitJob(3, new ArtcInitTask(), true, false);
        initFlow.addInitJob(3, new AusInitTask(), true, false);
        initFlow.addInitJob(3, new AliPrivacyInitTask(), true, false);
        initFlow.addInitJob(3, new DaiInitTask(), true, false);


        return initFlow;
    }

    public static InitEventListener getInitEventListener() {
        // Returns the listener held by AppInitialization, which is the one init() installs once
        // init() has run.
        return AppInitialization.getsInitEventListener();
    }
}

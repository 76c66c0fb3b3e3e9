/*
 * Runs a reduced startup: init registers a single application flow with InitScheduler and executes
 * it at once. That flow carries cut-down home and core flows as its number 4 jobs instead of
 * registering them as separate actions. No init event listener is set here, so this class triggers
 * no follow-up flows.
 */
package com.alibaba.wireless.launch.init;

import com.alibaba.wireless.init.InitFlow;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.launch.init.application.UserTrackInitTaskLite;
import com.alibaba.wireless.launch.init.core.HaInitTask;
import com.alibaba.wireless.launch.init.core.MotuCrashInitTask;
import com.alibaba.wireless.launch.init.core.NavInitTask;
import com.alibaba.wireless.launch.init.core.PopLayerInitTask;
import com.alibaba.wireless.launch.init.core.SpacexPreInitTask;
import com.alibaba.wireless.launch.init.core.WingInitTask;
import com.alibaba.wireless.common.init.home.AlisdkInitTask;
import com.alibaba.wireless.launch.init.home.LogInitTask;

import java.util.HashMap;

/**
 * MiniApp等场景启动流程
 */
public class MiniAppInitFlow {

    /**
     * 启动入口
     */
    public static void init() {
        HashMap<String, InitFlow> initFlows = new HashMap<>();
        initFlows.put("application_init_action", buildApplicationInitFlow());
        InitScheduler.getInstance().registerInitFlow(initFlows);

        InitScheduler.getInstance().execute("application_init_action");
    }

    /**
     * 应用启动流程
     */
    public static InitFlow buildApplicationInitFlow() {
        InitFlow initFlow = new InitFlow("Application Flow");
        initFlow.setTimeout(-1);                    // 应用启动无超时
        initFlow.addInitJob(1, new UserTrackInitTaskLite());
        initFlow.addInitJob(2, new SpacexPreInitTask());
        initFlow.addInitJob(2, new AlisdkInitTask());       // 账号服务
        initFlow.addInitJob(2, new WingInitTask());
        initFlow.addInitJob(3, new PopLayerInitTask());
        // Both nested flows share number 4, after the jobs numbered 1 to 3.
        initFlow.addInitJob(4, buildHomeInitFlow());
        initFlow.addInitJob(4, buildCoreInitFlow());
        return initFlow;
    }

    /**
     * 首页启动流程
     */
    public static InitFlow buildHomeInitFlow() {
        InitFlow initFlow = new InitFlow("Home Flow");
        // Only the sub-flow with NavInitTask and LogInitTask is kept for the home part.
        InitFlow subFlow = new InitFlow("Light2 Flow");
        subFlow.addInitJob(1, new NavInitTask());           // 路由系统
        subFlow.addInitJob(2, new LogInitTask());         // 日志服务
        initFlow.addInitJob(1, subFlow);
        return initFlow;
    }

    public static InitFlow buildCoreInitFlow() {
        InitFlow initFlow = new InitFlow("Core Flow");
        // Keeps the 5000 timeout of the full core flow while holding only HaInitTask and
        // MotuCrashInitTask.
        initFlow.setTimeout(5000);
        initFlow.addInitJob(1, new HaInitTask(), false, true); // ha组件
        initFlow.addInitJob(2, new MotuCrashInitTask(), true, false); // motu
        return initFlow;
    }
}

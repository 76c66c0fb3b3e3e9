package com.alibaba.triver;

import android.app.Application;
import android.taobao.windvane.WindVaneSDK;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.legacy.v8worker.V8Proxy;
import com.alibaba.triver.center.channel.AppInfoChannelRouter;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.inside.impl.TriverEnvProxy;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.preload.PreloadInitializer;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.JSEngine2;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Entrance class of the Triver SDK.
 */
public class TRiverSDK {

    public boolean isInit() {
        return isInit;
    }

    static {
        Dog.watch(2, "com.taobao.android:triver_inside");
    }

    private static final String ORANGE_KEY_OPEN_PRELAUNCH_MODE = "openPreLaunchMode";
    private static volatile boolean isInitUCJSEngine = false;

    /**
     * Whether the init has been called.
     */
    private static volatile boolean isInit = false;

    /**
     * Initialize function of the Triver SDK.
     *
     * @param application Provide the context of the host application for initialize function.
     */
    public static synchronized void init(final Application application) {
        // isInit is set before doInit runs, so a failing doInit is not retried by later calls.
        if (!isInit) {
            isInit = true;
            TRiverSDK.doInit(application, false, null);
        }
    }

    /**
     * Initialize of the Triver SDK.
     *
     * @param application The parameter application provide the context of the host application for the initialize function.
     * @param preLaunch   Specify whether to use the pre-launch mode.
     */
    public static synchronized void init(final Application application, boolean preLaunch) {
        if (!isInit) {
            isInit = true;
            TRiverSDK.doInit(application, preLaunch, null);
        }
    }

    /**
     * Initialize of the Triver SDK.
     *
     * @param application  The parameter application provide the context of the host application for the initialize function.
     * @param preLaunch    Specify whether to use the pre-launch mode.
     * @param initListener Provide an initialize listener for user to listen the result of initialization.
     */
    public static synchronized void init(final Application application, boolean preLaunch, InitListener initListener) {
        if (!isInit) {
            isInit = true;
            TRiverSDK.doInit(application, preLaunch, initListener);
        } else {
            initListener.onInitSuccess();
        }
    }

    /**
     * Config is read and the performance log is sent only after the environment proxy and the
     * necessary Triver parts are set up.
     */
    private static synchronized void doInit(final Application application, boolean preLaunch, InitListener initListener) {
        TriverEnvProxy.init(application);
        Triver.initNecessary(application);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Process", "process init start");
        RemoteLogUtils.remoteEventLog("Triver/Process", null, "ProcessInitStart", null, application.getPackageName() + "  ProcessId : " + android.os.Process.myPid(), null);
        // Everything below runs on the URGENT executor, so doInit returns before the engine,
        // preload and config work finish, and the listener is told of success from that thread.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                if (TROrangeController.enableInitEngine()) {
                    initTriverEngine();
                }
                PreloadInitializer.init(application);
                SPUtils.initIfNeed();
                final IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
                // Processes other than the main one only request these config groups here; the app
                // info router is parsed and kept current from config updates only in the main
                // process.
                if (!ProcessUtils.isMainProcess()) {
                    configProxy.getConfigsByGroup("triver_common_config");
                    configProxy.getConfigsByGroup("ariver_common_config");
                    configProxy.getConfigsByGroup("triver_important_config");
                    configProxy.getConfigsByGroup("group_windmill_common");
                } else {
                    if (!CommonUtils.closeAppInfoRouter()) {
                        AppInfoChannelRouter.getInstance().parseRouterConfig(configProxy.getCustomConfigsByGroup("miniapp-appinfo-router-config"));
                        RVProxy.get(IConfigProxy.class).registerListener("miniapp-appinfo-router-config", new IConfigProxy.ConfigListener() {
                            @Override
                            public void onConfigUpdate(Map<String, String> configData) {
                                AppInfoChannelRouter.getInstance().parseRouterConfig(configProxy.getCustomConfigsByGroup("miniapp-appinfo-router-config"));
                            }
                        });
                    }
                }

                try {
                    Map<String, String> configData = configProxy.getConfigsByGroup("triver_common_config");
                    // When the group is missing the switch is empty, which is not "close", so
                    // TelvoTec stays enabled.
                    String telvoTecSwitch = configData != null ? configData.get("triverTelvoTecSwitch") : "";
                    String telvoTecBlackList = configData != null ? configData.get("triverTelvoTecBlackList") : "";
                    RVProxy.get(IZCacheProxy.class).setConfig(!"close".equalsIgnoreCase(telvoTecSwitch), telvoTecBlackList);
                } catch (Throwable t) {
                    RVLogger.e("TRiverSDK", "init error", t);
                }
                // onInitSuccess is called even when the TelvoTec setup above threw, and onInitFail
                // is never called from this class.
                if (initListener != null) {
                    initListener.onInitSuccess();
                }
            }
        });
        if (preLaunch) {
            try {
                if (ProcessUtils.isMainProcess()) {
                    RVProxy.get(IConfigProxy.class).registerListener("ariver_common_config", new IConfigProxy.ConfigListener() {
                        @Override
                        public void onConfigUpdate(Map<String, String> configData) {
                            // The listener removes itself before checking the mode, so it acts on
                            // the first config update only, even when the mode turns pre-launch
                            // off.
                            String preLaunchMode = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config")
                                    .get(ORANGE_KEY_OPEN_PRELAUNCH_MODE);
                            RVProxy.get(IConfigProxy.class).unregisterListener("ariver_common_config", this);
                            // Pre-launch is skipped only for an explicit "false", compared without
                            // case; a missing or empty value still pre-launches.
                            if (!TextUtils.isEmpty(preLaunchMode) && preLaunchMode.equalsIgnoreCase("false")) {
                                return;
                            }
                            AppManager.getInstance().preLaunchProcess(application, 0);
                        }
                    });
                }
            } catch (Throwable th) {
                RVLogger.e("PreloadInitializer", "process preload error", th);
            }
        }
    }

    /**
     * Initialize the UC engine.
     *
     * @return Specify whether the initialization is successful or not.
     */
    public static synchronized boolean initTriverEngine() {
        try {
            if (!isInitUCJSEngine) {
                if (!WindVaneSDK.isInitialized()) {
                    final Timer timer = new Timer();
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                if (WindVaneSDK.isInitialized()) {
                                    // The flag is set from the timer thread, which is why it is
                                    // volatile.
                                    isInitUCJSEngine = true;
                                    countDownLatch.countDown();
                                    timer.cancel();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0, 100);
                    // wait for 8 secs
                    countDownLatch.await(8, TimeUnit.SECONDS);
                    timer.cancel();
                } else {
                    isInitUCJSEngine = true;
                }
                // This runs even when the wait above timed out, so isInitUCJSEngine can still be
                // false here and stays false until a later call retries.
                if (!JSEngine2.isInitialized() && RVProxy.get(V8Proxy.class) != null) {
                    Delegate delegate = RVProxy.get(V8Proxy.class).generateDelegate();
                    if (delegate != null) {
                        // A failed JSEngine2 setup clears the flag, so a later call retries the
                        // whole sequence; when no V8Proxy or no delegate is available the flag is
                        // left as it was.
                        if (!JSEngine2.Initialize(delegate)) {
                            isInitUCJSEngine = false;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            RVLogger.e("initTriverEngine Fail: " + e.getMessage());
        }
        return isInitUCJSEngine;
    }

    public interface InitListener {
        void onInitSuccess();

        void onInitFail();
    }

}

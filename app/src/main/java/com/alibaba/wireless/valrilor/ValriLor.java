/*
 * Static entry point that sets up the flow-routing module once per process. init runs its setup
 * steps in order: an AB parameter group, a posted OAID read, a delayed activity-time report with
 * its config listener, and two component registrations. Only then does it record the application,
 * and any later call returns at once. The remaining static methods plug strategy objects into the
 * FlowRouter, TipsManager and OutFlowManager singletons and hold process-wide flags that other
 * classes read through the getters. initTraceLogger and the three fetcher setters substitute a
 * default when given null.
 */
package com.alibaba.wireless.valrilor;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.cybertron.render.RendererFactory;
import com.alibaba.wireless.valrilor.clip.IClipBoardChecker;
import com.alibaba.wireless.valrilor.log.AliTraceLogger;
import com.alibaba.wireless.valrilor.log.ITraceLogger;
import com.alibaba.wireless.valrilor.outflow.IOutFlowConfigFetcher;
import com.alibaba.wireless.valrilor.outflow.IOutFlowSceneFetcher;
import com.alibaba.wireless.valrilor.outflow.OutFlowConfigFetcherSupportBySpaceXAndOrange;
import com.alibaba.wireless.valrilor.outflow.OutFlowManager;
import com.alibaba.wireless.valrilor.outflow.OutFlowSceneFetcherSupportBySpaceX;
import com.alibaba.wireless.valrilor.page.UserGrowthPageRender;
import com.alibaba.wireless.valrilor.page.UserGrowthTabComponent;
import com.alibaba.wireless.valrilor.parser.IFlowUrlParser;
import com.alibaba.wireless.valrilor.tips.ITipsFetcher;
import com.alibaba.wireless.valrilor.tips.TipsFetcherSupportBySpaceX;
import com.alibaba.wireless.valrilor.tips.TipsManager;
import com.alibaba.wireless.valrilor.util.OAIDManagerUtil;
import com.alibaba.wireless.valrilor.util.SharedPrefsUtil;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.security.aopsdk.replace.com.alibaba.openid.OpenDeviceId;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.OrangeConfigWrapper;
import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * 路由分发入口<br>
 */
public class ValriLor {

    /**
     * Assigned only at the end of init, so it is null until init has run; the setup helpers use
     * AppUtil.getApplication() instead.
     */
    public static Application application;

    /**
     * Guard for init; it is set last, after every setup step.
     */
    private static boolean isInit;

    static boolean isNavInLauncher;

    /**
     * Defaults to true, while isNavInLauncher defaults to false, until the setters below change
     * them.
     */
    static boolean isBackToHome = true;

    public static boolean isIsNavInLauncher() {
        return isNavInLauncher;
    }

    public static boolean isBackToHome() {
        return isBackToHome;
    }

    /**
     * Null until initTraceLogger is called; init does not set it.
     */
    public static ITraceLogger logger;

    public static void init(Application application) {
        // Repeat calls return early, so an application passed later is ignored.
        if (isInit) {
            return;
        }
        initAB();
        initOAID();
        reportActivityTime();
        registerComponent();
        ValriLor.application = application;
        isInit = true;
    }

    public static void initTraceLogger(ITraceLogger traceLogger) {
        // A null argument installs AliTraceLogger, so logger is non-null after any call.
        if (traceLogger == null) {
            traceLogger = new AliTraceLogger();
        }
        logger = traceLogger;
    }

    private static void initAB() {
        Valve.put(new ParamGroup("AB_", "202302141104_2044"));
    }

    private static void initOAID() {
        // The OAID read is posted rather than run inline. Exceptions from getOAID are caught and
        // printed inside run().
        Handler_.getInstance(false).post(new Runnable() {

            @SneakyThrows
            @Override
            public void run() {
                try {
                    String oaid = OpenDeviceId.getOAID(AppUtil.getApplication());
                    // Stores the OAID that was read, for later lookups through OAIDManagerUtil.
                    OAIDManagerUtil.setOaid(oaid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void reportActivityTime() {
        try {
            // The stored value comes from an earlier Orange config update (see the listener
            // below), so a new value first takes effect on a later init, not the current one.
            final String reportActivityTime = SharedPrefsUtil.getString(AppUtil.getApplication(), "reportActivityTime");
            if (!TextUtils.isEmpty(reportActivityTime)) {
                // Read as whole seconds: "30" schedules the event 30 * 1000 = 30000 ms later. A
                // non-numeric value throws NumberFormatException, which the catch below swallows
                // so init continues.
                int activityTime = Integer.parseInt(reportActivityTime);
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, String> args = new HashMap<>();
                        // The stored string itself, not the parsed int, is sent as the
                        // activityTime argument.
                        args.put("activityTime", reportActivityTime);
                        DataTrack.getInstance().customEvent("", "amug_app_activity_time", args);
                    }
                }, activityTime * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered outside the try, so the listener is installed even when the stored value is
        // missing or bad.
        OrangeConfig.getInstance().registerListener(new String[]{"1688_flowgate_configs"}, new OConfigListener() {

            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                // The listener is registered for just this one namespace, so this check only
                // guards against other callbacks.
                if ("1688_flowgate_configs".equals(namespace)) {
                    try {
                        // Reads through OrangeConfigWrapper with "" as the default, so a removed
                        // key stores "" and the next init schedules nothing.
                        String reportActivityTime = OrangeConfigWrapper.getInstance().getConfig("1688_flowgate_configs", "reportActivityTime", "");
                        SharedPrefsUtil.putString(AppUtil.getApplication(), "reportActivityTime", reportActivityTime);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }, true);
    }

    private static void registerComponent() {
        // Each supplier builds a fresh component or renderer on every request rather than sharing
        // one instance.
        ComponentRegister.register("recommend_multi_tab", new Supplier<RocUIComponent>() {

            @Override
            public RocUIComponent get() {
                return new UserGrowthTabComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        RendererFactory.register("UserGrowthPageRender", new RendererFactory.Supplier() {

            @Override
            public IRenderer create(LayoutProtocolDO layoutProtocol, CTSDKInstance ctsdkInstance) {
                return new UserGrowthPageRender(layoutProtocol, ctsdkInstance);
            }
        });
    }

    public static void setFlowUrlParser(IFlowUrlParser flowUrlParser) {
        // Forwards to the FlowRouter singleton without a null check, unlike the fetcher setters
        // below.
        FlowRouter.getInstance().setFlowUrlParser(flowUrlParser);
    }

    public static void setClipBoardChecker(IClipBoardChecker clipBoardChecker) {
        FlowRouter.getInstance().setClipChecker(clipBoardChecker);
    }

    public static void setIdelPrefetcher() {
    }

    public static void setIsNavInLauncher(boolean navInLauncher) {
        isNavInLauncher = navInLauncher;
    }

    public static void setIsBackToHome(boolean backToHome) {
        isBackToHome = backToHome;
    }

    /**
     * Defaults to true until setSendByMtop changes it.
     */
    private static boolean sendByMtop = true;

    public static void setSendByMtop(boolean enable) {
        sendByMtop = enable;
    }

    public static boolean isSendByMtop() {
        return sendByMtop;
    }

    public static void setTipsConfigFetcher(ITipsFetcher tipsFetcher) {
        // Null falls back to TipsFetcherSupportBySpaceX; the two OutFlowManager setters below
        // follow the same pattern with their own defaults.
        if (tipsFetcher == null) {
            tipsFetcher = new TipsFetcherSupportBySpaceX();
        }
        TipsManager.getInstance().setFetcher(tipsFetcher);
    }

    public static void setOutFlowConfigFetcher(IOutFlowConfigFetcher outFlowConfigFetcher) {
        if (outFlowConfigFetcher == null) {
            outFlowConfigFetcher = new OutFlowConfigFetcherSupportBySpaceXAndOrange();
        }
        OutFlowManager.getInstance().setConfigFetcher(outFlowConfigFetcher);
    }

    public static void setOutFlowSceneFetcher(IOutFlowSceneFetcher outFlowSceneFetcher) {
        if (outFlowSceneFetcher == null) {
            outFlowSceneFetcher = new OutFlowSceneFetcherSupportBySpaceX();
        }
        OutFlowManager.getInstance().setFlowSceneFetcher(outFlowSceneFetcher);
    }
}

/*
 * Launch task that starts APM monitoring, and the constructor marks it to run immediately. Unless
 * APM is disabled, run sets global monitor flags, builds a context map of device and app identity,
 * and hands that map to AlibabaAppApmInitiator. The flags are assigned before apmInitiator.init,
 * so they are in place when init runs. After init, run tags the launcher procedure with the
 * version, the preload state and the home page type. If frame data collection is on, run then
 * starts frame metrics through TaskExecutor2.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaAppApmInitiator;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.home.home2c.CHomeFlagManager;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.launcher.biz.Utils;
import com.alibaba.wireless.preload.PreloadUtils;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.LaunchTask;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.logger.Logger;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.ut.device.UTDevice;

import java.util.HashMap;

import logging.GlobalFlags;
import logging.TaskExecutor2;

public class InitAPMTask extends LaunchTask {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public InitAPMTask(String name) {
        super(name);
        // The flag is applied at construction, so every instance of this task carries it.
        shouldRunImmediately(true);
    }

    /**
     * NewBConfigManager is checked first and the C-home flag second. For example, new B off with
     * C-home on gives "CPage", and both off gives "BaseBPage".
     */
    private String getHomeType() {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "2")) {
            return (String) proxy.surgeon$dispatch("2", new Object[]{this});
        } else if (NewBConfigManager.INSTANCE.useNewBPage()) {
            return "MultiCategoryB";
        } else {
            return CHomeFlagManager.getInstance().getIsCHome() ? "CPage" : "BaseBPage";
        }
    }

    @Override // com.taobao.android.launcher.biz.task.LaunchTask
    public void run(Application app, HashMap<String, Object> env) {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "1")) {
            proxy.surgeon$dispatch("1", new Object[]{this, app, env});
            return;
        }
        // With APM disabled nothing below runs, which also skips the procedure properties and the
        // frame metrics.
        if (AppUtil.disableAPM()) {
            return;
        }
        Logger.setDebug(GlobalFlags.isDebuggable());

        Global.instance().setContext(app);
        //优化页面可见性
        DynamicConstants.needShadowAlgorithm = true;
        TBAPMConstants.defaultPageVisibleAlgorithm = PageVisibleAlgorithm.SHADOW;

        TBAPMConstants.needTBExecutor = false;

        DynamicConstants.needFixCollectionsRemove = true;

        //开启帧率View信息采集
        DynamicConstants.needViewInInfo = GlobalFlags.isDebuggable();
        // The view info and battery canary flags both follow GlobalFlags.isDebuggable, so they are
        // on only in a debuggable build.
        DynamicConstants.needBatteryCanary = GlobalFlags.isDebuggable();
        DynamicConstants.needPingPongUseFront = true;

        // The whole map goes to apmInitiator.init as its configuration. needApmSpeed and
        // needDatahub are fixed booleans; every other value comes from an app or device helper.
        HashMap<String, Object> intializeContext = new HashMap<String, Object>();
        intializeContext.put("deviceId", UTDevice.getUtdid(app));
        intializeContext.put("onlineAppKey", GlobalConfig.getAppKeyOnline());
        intializeContext.put("appVersion", AppUtil.getVersionName());
        intializeContext.put("process", LauncherRuntime.sProcessName);
        intializeContext.put("ttid", AppUtil.getTTID());
        intializeContext.put("channel", AppUtils.getChannelCode(app));
        intializeContext.put("needApmSpeed", false);
        intializeContext.put("needDatahub", true);

        AlibabaAppApmInitiator apmInitiator = new AlibabaAppApmInitiator();
        apmInitiator.init(app, intializeContext);

        // These properties are added only after init has run.
        IProcedure procedure = ProcedureManagerProxy.PROXY.getLauncherProcedure();
        procedure.addProperty("occuVersion", AppUtil.getVersionName());
        boolean isPreloadPackage = PreloadUtils.isPreloadPkg();
        procedure.addProperty("isPreloadPkg", isPreloadPackage);
        // A preload package forces isMarcoPull to false whatever Utils.isAlive returns. Only a
        // non-preload package takes the isAlive value.
        procedure.addProperty("isMarcoPull", isPreloadPackage ? false : Utils.isAlive());
        procedure.addProperty("homeType", getHomeType());
        // needFrameData is only read here; this task never sets it. When it is true,
        // startFrameMetrics is handed to TaskExecutor2 instead of being called inline.
        if (DynamicConstants.needFrameData) {// 是否开启过帧率采集的数据
            TaskExecutor2.execute(() -> startFrameMetrics());
        }
    }

    /**
     * This is called from the lambda in run, and it asks the Global instance, whose context run
     * set earlier, to start its frame metrics handler.
     */
    static void startFrameMetrics() {
        Global.instance().frameMetricsHandler();
    }
}

/*
 * Decides whether to start the debugging tools for a launched mini-app, then installs them.
 * runIfNeeded parses the launch channel from the start bundle, checks that channel's enable rule
 * and sets the run flag. It then builds an online or offline RVToolsStartParam from a copy of the
 * bundle and hands it to RVToolsManager, bound to the app and activity. The static run flag blocks
 * repeat setup and is cleared again when no start param results or setup throws. A single static
 * listener, guarded by the class lock, is told of success or failure.
 */
package com.alibaba.ariver.tools;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.biz.performance.RVToolsPerformance;
import com.alibaba.ariver.tools.core.RVToolsChannelParser;
import com.alibaba.ariver.tools.core.RVToolsConfig;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;
import com.alibaba.ariver.tools.extension.RVToolsAppLifeCycleExtension;
import com.alibaba.ariver.tools.extension.RVToolsBlankScreenExtension;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.wireless.belrevia.Dog;

@Keep
public class RVTools {

    private static final String TAG = RVToolsConstant.LOG_TAG_PREFIX + "RVTools";

    /**
     * volatile so that a write made on one thread is seen by hasRun on others.
     */
    private static volatile boolean sRunFlag = false;

    private static RVToolsInitListener sRVToolsListener;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    /**
     * The first listener registered wins and later calls are ignored while one is set; passing
     * null leaves the slot empty for a later caller.
     */
    public static void registerRVToolsInitListener(RVToolsInitListener listener) {
        synchronized (RVTools.class) {
            if (sRVToolsListener == null) {
                sRVToolsListener = listener;
            }
        }
    }

    public static void markRunStatus(boolean status) {
        sRunFlag = status;
    }

    public static boolean hasRun() {
        return sRunFlag;
    }

    public static void runIfNeeded(App app, Activity activity, StartClientBundle startClientBundle) {
        try {
            // After a successful or ongoing setup this returns at once, until markRunStatus(false)
            // resets the flag.
            if (hasRun()) {
                RVLogger.d(TAG, "duplicate init tools");
                return;
            }
            long initStartTime = SystemClock.elapsedRealtime();
            RVToolsChannel channel = RVToolsChannelParser.parseChannel(startClientBundle);
            // An UNKNOWN channel returns without logging, unlike the disabled case below.
            if (channel == RVToolsChannel.UNKNOWN) {
                return;
            }
            if (!needEnableTools(channel, startClientBundle)) {
                RVLogger.d(TAG, "not enable rvtools, channel=" + channel.getChannel());
                return;
            }
            RVLogger.d(TAG, "enable rvtools, channel=" + channel.getChannel());
            //标记 rvtools 已经执行过初始化
            markRunStatus(true);
            // This param is written before deepCopy, so both the caller's bundle and the copy
            // carry it.
            enableRVToolsAssociateUrlForResponseHeader(startClientBundle);
            //启用白屏检查
            RVToolsBlankScreenExtension.enableBlankScreenDetect(app);
            // Working on the copy keeps the online initializer's linkGroup and useOnlineServer
            // writes off the caller's bundle.
            StartClientBundle deepCopy = deepCopy(app, startClientBundle);
            RVLogger.d(TAG,deepCopy.toString());
            RVToolsStartParam startParam;
            // Only START_BY_OTHER_TOOLS takes the offline path. needEnableTools admits just
            // ASSISTANT_SCAN and ALIPAY_HOME_SCAN besides it, and both of those go online.
            boolean offline = channel == RVToolsChannel.START_BY_OTHER_TOOLS;
            //根据渠道构建不同的 RVToolsStartParam
            if (offline) {
                startParam = RVToolsOfflineModeInitializer.parseStartParam(app, deepCopy);
            } else {
                startParam = RVToolsOnlineModeInitializer.parseStartParam(app, channel, deepCopy);
            }
            // A null comes from the online path when no link group is found; clearing the flag
            // lets a later launch try again.
            if (startParam == null) {
                RVLogger.d(TAG, "startParam=null, channel=" + channel.getDescription());
                markRunStatus(false);
                return;
            }
            //绑定 app,activity,然后开始初始化
            RVProxy.get(RVToolsManager.class)
                    .bindApp(app)
                    .bindActivity(activity)
                    .install(startParam);
            // The listener is notified only after install returns.
            runInitSuccessListeners();
            RVToolsCommonUtil.disableKeepAlive(app);
            // Cost runs from before channel parsing to this point. For example, a start at 1000 ms
            // and a finish at 1250 ms stores 250 under RVTOOLS_INIT_COST_TIME in the bundle held
            // by startParam.
            setToolsInitCostTime(startParam, initStartTime);
            RVToolsPerformance.resetReportT2Status();
            RVToolsAppLifeCycleExtension.resetAppExitStatus(false);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "init failed: ", throwable);
            markRunStatus(false);
            RVToolsBlankScreenExtension.disableBlankScreenDetect(app);
            runInitFailedListeners(throwable);
        }
    }

    private static void setToolsInitCostTime(RVToolsStartParam startParam, long initStartTime) {
        long costTime = SystemClock.elapsedRealtime() - initStartTime;
        startParam.getTinyAppStartClientBundle().startParams
                .putLong(RVToolsConstant.StartParam.RVTOOLS_INIT_COST_TIME, costTime);
        RVLogger.d(TAG, "tools init cost time= " + costTime + "ms");
    }

    /**
     * Runs under the class lock so notification cannot interleave with registration.
     */
    private static void runInitSuccessListeners() {
        synchronized (RVTools.class) {
            if (sRVToolsListener != null) {
                sRVToolsListener.onRVToolsInitFinished();
            }
        }
    }

    private static void runInitFailedListeners(Throwable error) {
        synchronized (RVTools.class) {
            if (sRVToolsListener != null) {
                sRVToolsListener.onRVToolsInitFailed(error);
            }
        }
    }

    /**
     * Any channel not listed keeps result false, so only three channels can ever enable the tools.
     */
    private static boolean needEnableTools(RVToolsChannel channel, StartClientBundle startClientBundle) {
        boolean result = false;
        switch (channel) {
			//小助手支持，只有在Debug包才允许通过这种方式进入
            case ASSISTANT_SCAN:
                result = RVKernelUtils.isDebug();
                break;
			//默认从配置读取
            case ALIPAY_HOME_SCAN:
                result = RVProxy.get(RVToolsConfig.class).isEnable(startClientBundle.startParams);
                break;
            case START_BY_OTHER_TOOLS:
                RVConfigService configService = RVProxy.get(RVConfigService.class);
                // When the boolean read is false, a case-insensitive string match follows, so
                // "TRUE" also enables offline mode.
                result = configService.getConfigBoolean(RVToolsConstant.RVTOOLS_OFFLINE_MODE, false);
                if (!result) {
                    String offlineModeConfigValue = configService.getConfig(RVToolsConstant.RVTOOLS_OFFLINE_MODE, "");
                    //有些地方可能会通过配置 true 和 false 字符串的方式控制开关
                    result = "true".equalsIgnoreCase(offlineModeConfigValue);
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Fields are copied one by one and both Bundles cloned, so puts on the copy's startParams and
     * sceneParams do not reach the original. Bundle.clone is shallow, so values held inside are
     * shared.
     */
    private static StartClientBundle deepCopy(App app, StartClientBundle bundle) {
        StartClientBundle clientBundle = new StartClientBundle();
        clientBundle.appId = bundle.appId;
        clientBundle.appType = bundle.appType;
        clientBundle.startToken = bundle.startToken;
        clientBundle.needWaitIpc = bundle.needWaitIpc;
        clientBundle.startAction = bundle.startAction;
        clientBundle.startParams = (Bundle) bundle.startParams.clone();
        clientBundle.sceneParams = (Bundle) bundle.sceneParams.clone();
        // The start URL's hash is added as the first-screen param only when it is non-empty. Any
        // error while reading it is swallowed, so the copy is still returned.
        try {
            String hash=UrlUtils.getHash(app.getStartUrl());
            if (!TextUtils.isEmpty(hash)) {
                clientBundle.startParams.putString(RVToolsConstant.RVTOOLS_FIRST_SCREENT, hash);
            }
        } catch (Throwable throwable) {}
        return clientBundle;
    }

    /**
     * This changes the caller's bundle in place.
     */
    private static void enableRVToolsAssociateUrlForResponseHeader(StartClientBundle startClientBundle) {
        startClientBundle.startParams.putBoolean(RVToolsConstant.StartParam.ASSOCIATE_URL_FOR_RESPONSE_HEADER, true);
    }

    public interface RVToolsInitListener {
        void onRVToolsInitFinished();

        void onRVToolsInitFailed(Throwable e);
    }
}

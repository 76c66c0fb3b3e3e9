/*
 * Reacts to mini-app exit, pause and back-key events once the tools have run. Exit sets a static
 * flag that RVToolsPageLifeCycleExtension reads to decide when to uninstall, then runs the exit
 * listeners; pause runs the hide listeners. Listeners are reached only when the manager's
 * lifecycle manager is an RVToolsAppLifeCycleManagerImpl, since that is the type the run methods
 * are called on.
 */
package com.alibaba.ariver.tools.extension;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.BackKeyDownPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.performance.RVToolsPerformance;
import com.alibaba.ariver.tools.core.RVToolsAppLifeCycleManager;
import com.alibaba.ariver.tools.core.RVToolsAppLifeCycleManagerImpl;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.wireless.belrevia.Dog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 小程序生命周期回调
 */
@Keep
public class RVToolsAppLifeCycleExtension implements AppExitPoint, AppPausePoint, BackKeyDownPoint {

    private final static String TAG = "RVTools_RVToolsAppLifeCycle";

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    /**
     * Process-wide flag shared across instances; false until an exit is seen or a caller resets
     * it.
     */
    private static final AtomicBoolean sAppExit = new AtomicBoolean(false);

    public static boolean isAppExit() {
        return sAppExit.get();
    }

    public static void resetAppExitStatus(boolean isExit) {
        sAppExit.set(isExit);
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onAppExit(final App app) {
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        if (manager == null || !RVTools.hasRun()) {
            return;
        }
        // Set before the listeners run, so it stays true even if a listener throws; it is not set
        // when the manager is missing or the tools have not run.
        resetAppExitStatus(true);

        // The outer catch also covers failures from getAppLifeCycleManager, while the inner one
        // keeps a listener error from escaping.
        try {
            final RVToolsAppLifeCycleManager appLifeCycleManager = manager.getAppLifeCycleManager();
            if (appLifeCycleManager instanceof RVToolsAppLifeCycleManagerImpl) {
                try {
                    RVLogger.d(TAG, "runListenersOnAppExit");
                    ((RVToolsAppLifeCycleManagerImpl)appLifeCycleManager).runListenersOnAppExit(app);
                } catch (Throwable e) {
                    RVLogger.e(TAG, "runListenersOnAppExit found error: ", e);
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "uninstall found error: ", throwable);
        }
    }

    @Override
    public void onAppPause(App app) {
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        if (manager == null || !RVTools.hasRun()) {
            return;
        }
        final RVToolsAppLifeCycleManager appLifeCycleManager = manager.getAppLifeCycleManager();
        if (appLifeCycleManager instanceof RVToolsAppLifeCycleManagerImpl) {
            try {
                RVLogger.d(TAG, "runListenersOnAppHide");
                ((RVToolsAppLifeCycleManagerImpl)appLifeCycleManager).runListenersOnAppHide(app);
            } catch (Throwable e) {
                RVLogger.e(TAG, "runListenersOnAppHide found error: ", e);
            }
        }
    }

    @Override
    public Boolean intercept(App app) {
        // Returns false on every path; side effects happen only on the first page of a running
        // app, where the current page is asked to fetch resources and the T2 report is attempted
        // with true.
        if (!RVTools.hasRun()) {
            RVLogger.d(TAG, "tools not run");
            return false;
        }
        if (app != null && app.isFirstPage()) {
            RVToolsCommonUtil.sendToRender(RVProxy.get(RVToolsManager.class).getCurrentPage(),
                    "rvToolsFetchResourceEvent", null);
            RVToolsPerformance.reportT2IfNeeded(true);
        }
        return false;
    }
}

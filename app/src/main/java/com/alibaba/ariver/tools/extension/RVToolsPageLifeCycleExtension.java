/*
 * Drives the tools from page events. Entering a page records it with the manager. Pausing reports
 * T2, asks the render to fetch resources and notifies the server of a hide. Exiting either
 * uninstalls the tools or does a lighter fetch-and-notify, depending on the app-exit flag set by
 * RVToolsAppLifeCycleExtension.
 */
package com.alibaba.ariver.tools.extension;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.common.RVToolsCommonMsgHelper;
import com.alibaba.ariver.tools.biz.performance.RVToolsPerformance;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;

@Keep
public class RVToolsPageLifeCycleExtension implements PageEnterPoint, PageExitPoint, PagePausePoint, NodeAware<Page> {

    private static final String LOG_TAG = "RVTools_RVToolsPageLifeCycleExtension";

    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(565, "com.alibaba.ariver:tools");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void setNode(WeakReference<Page> page) {
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void onPageExit(Page page) {
        if (page == null || page.getApp() == null) {
            return;
        }
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        boolean isFirstPage = RVToolsCommonUtil.isFirstPage(page);
        // A page counts as last if it is the first page or no pages remain alive; uninstall needs
        // both this and the app-exit flag. For example, with the flag set, closing a non-first
        // page while two pages are alive only sends the fetch event and the exit notice.
        boolean isLastPage = isFirstPage || page.getApp().getAlivePageCount() <= 0;
        boolean shouldUninstall = RVToolsAppLifeCycleExtension.isAppExit() && isLastPage;
        RVLogger.d(LOG_TAG, "isAppExit=" + shouldUninstall + ", isLastPage=" + isLastPage);
        if (shouldUninstall) {
            if (rvToolsManager != null) {
                rvToolsManager.uninstall();
                // Marking not run makes later hasRun checks in these extensions skip work until
                // the tools run again.
                RVTools.markRunStatus(false);
            }
        } else {
            RVToolsCommonUtil.sendToRender(page, "rvToolsFetchResourceEvent", null);
            RVToolsCommonMsgHelper.notifyServerWhenPageExit(false);
        }
    }

    @Override
    public void onPagePause(Page page) {
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        // T2埋点实现
        RVToolsPerformance.reportT2IfNeeded();

        RVToolsCommonUtil.sendToRender(page, "rvToolsFetchResourceEvent", null);

        RVToolsCommonMsgHelper.notifyServerWhenPageHide();
    }

    @Override
    public void onPageEnter(Page page) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // There is no hasRun check, so the entered page is recorded even before the tools have
        // started.
        rvToolsManager.setPage(page);
    }
}

/*
 * Turns page lifecycle callbacks into Stage records and passes each one first to the span helper
 * and then to the tracking helper. onPageChanged maps states 0 to 3 to the stages onInit,
 * onDrawStart, onVisible and onInteractive, tagging each with its timestamp, the page name as
 * target and the first-install/first-launch text. Subclasses supply the name stamped onto every
 * stage. One static flag switches collection for all models.
 */
package com.alibaba.wireless.performance.monitor;

import com.taobao.application.common.IPageListener;
import com.taobao.monitor.impl.data.GlobalStats;

/**
 * 负责信息采集
 * 原始信息直接来自于APM PageListener的回调
 */

public abstract class AbstractLoadMonitorModel implements IPageListener {
    /**
     * Static, so enableCollect on any one model turns collection on or off for every model.
     */
    private volatile static boolean isCollectEnable = true;

    public AbstractLoadMonitorModel() {
        // Each new model starts a fresh lifecycle id in the shared tracking helper, so stages
        // collected afterwards share that id.
        DataTrackHelper.getInstance().refreshLifecycle();
    }

    public abstract String getName();

    @Override
    public void onPageChanged(String pageName, int state, long timestamp) {
        // Any state outside 0 to 3 produces no stage.
        switch (state) {
            case 0 :
                onPageChangedInit(timestamp, pageName);
                break;
            case 1 :
                onPageChangedDrawStart(timestamp, pageName);
                break;
            case 2 :
                onPageChangedVisible(timestamp, pageName);
                break;
            case 3 :
                onPageChangedInteractive(timestamp, pageName);
                break;
        }
    }

    private void onPageChangedInit(long timestamp, String pageName) {
        Stage stage = new Stage(timestamp, "onInit", pageName, getFirstInfo(), true);
        collect(stage);
    }

    private void onPageChangedDrawStart(long timestamp, String pageName) {
        Stage stage = new Stage(timestamp, "onDrawStart", pageName, getFirstInfo(), true);
        collect(stage);
    }

    private void onPageChangedVisible(long timestamp, String pageName) {
        Stage stage = new Stage(timestamp, "onVisible", pageName, getFirstInfo(), true);
        collect(stage);
    }

    private void onPageChangedInteractive(long timestamp, String pageName) {
        Stage stage = new Stage(timestamp, "onInteractive", pageName, getFirstInfo(), true);
        collect(stage);
    }

    public void collect(Stage stage) {
        try {
            if (!isCollectEnable) {
                return;
            }
            stage.setName(getName());
            // Span collection runs first, so the f_ fields it may add are already on the stage
            // when it is logged and tracked; an exception from either helper is swallowed here.
            CustomSpanHelper.getInstance().collect(stage);
            DataTrackHelper.getInstance().collect(stage);
        } catch (Exception ignore) {}
    }

    public void enableCollect(boolean enable) {
        isCollectEnable = enable;
    }

    public String getFirstInfo() {
        // Yields "firstInstall", "firstLaunch", "firstInstall:firstLaunch" when both flags are
        // set, or an empty string when neither is.
        return (GlobalStats.isFirstInstall ? "firstInstall" : "")
                + ((GlobalStats.isFirstInstall && GlobalStats.isFirstLaunch) ? ":" : "")
                + (GlobalStats.isFirstLaunch ? "firstLaunch" : "");
    }
}

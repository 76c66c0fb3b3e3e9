/*
 * Drives the top yellow-bar area through a chain of four processors: seller guide, network,
 * no-login, then message setting. Each processor either shows its bar and returns true or hands
 * over to the next one, so at most the first matching bar in that order is shown by the chain. The
 * view is reset before each pass so that a bar from an earlier pass does not linger.
 */
package com.alibaba.wireless.im.feature.yellowbar;

import com.alibaba.wireless.im.feature.yellowbar.topbar.SellerGuideProcessor;
import com.alibaba.wireless.im.feature.yellowbar.topbar.WWNoLoginBarProcessor;
import com.alibaba.wireless.im.ui.home.topbar.BaseBarProcessor;
import com.alibaba.wireless.im.ui.home.topbar.MsgSettingBarProcessor;
import com.alibaba.wireless.im.ui.home.topbar.NetWorkBarProcessor;
import com.alibaba.wireless.im.ui.home.topbar.WWYellowView;

/**
 * 黄条管理
 */
public class YellowBarManager {
    /**
     * Stays null until init runs, and process does nothing in that state.
     */
    BaseBarProcessor headProcessor;

    WWYellowView wwYellowView;
    /**
     * Returns a manager whose chain is already built, so process can be called right away.
     */
    public static YellowBarManager create(WWYellowView wwYellowView) {
        YellowBarManager manager = new YellowBarManager();
        manager.init(wwYellowView);
        return manager;
    }

    public void init(WWYellowView wwYellowView) {
        this.wwYellowView = wwYellowView;
        BaseBarProcessor barProcessor0 = new SellerGuideProcessor(wwYellowView);
        BaseBarProcessor barProcessor1 = new NetWorkBarProcessor(wwYellowView);
        BaseBarProcessor barProcessor2 = new WWNoLoginBarProcessor(wwYellowView);
        BaseBarProcessor barProcessor3 = new MsgSettingBarProcessor(wwYellowView);

        // The links fix the priority; the last processor gets no successor here.
        barProcessor0.setSubProcessor(barProcessor1);
        barProcessor1.setSubProcessor(barProcessor2);
        barProcessor2.setSubProcessor(barProcessor3);

        headProcessor = barProcessor0;
    }

    public void process() {
        if (headProcessor != null) {
            // Every bar is cleared before the chain runs, so a pass ends with only the bar chosen
            // in that pass.
            wwYellowView.resetAllYellowView();
            headProcessor.intercept();
        }
    }
}

/*
 * Shows the distribute bar and stops the chain until the distribute preference is set, which
 * WWYellowView does when that bar is closed or tapped. After that it simply defers to the next
 * link.
 */
package com.alibaba.wireless.im.ui.home.topbar;

import com.alibaba.wireless.im.storage.IMDataPreferences;

public class DistributeGuideBarProcessor extends BaseBarProcessor {

    public DistributeGuideBarProcessor(WWYellowView yellowView) {
        super(yellowView);
    }

    @Override
    public boolean intercept() {
        if (!IMDataPreferences.getDistribute()) {
            yellowView.showSystemDistribute();
            return true;
        }
        return subProcessor.intercept();
    }
}

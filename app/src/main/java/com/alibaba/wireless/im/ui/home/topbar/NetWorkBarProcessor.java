/*
 * Shows the no-network bar and stops the chain when the application reports no network connection.
 * Otherwise it defers to the next link.
 */
package com.alibaba.wireless.im.ui.home.topbar;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DeviceUtil;

public class NetWorkBarProcessor extends BaseBarProcessor {

    public NetWorkBarProcessor(WWYellowView yellowView) {
        super(yellowView);
    }

    @Override
    public boolean intercept() {
        if (!DeviceUtil.isNetworkConnected(AppUtil.getApplication())) {
            yellowView.showNoNet();
            return true;
        }
        return subProcessor.intercept();
    }
}

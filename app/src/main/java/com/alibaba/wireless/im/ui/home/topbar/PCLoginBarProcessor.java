/*
 * Shows the bottom PC-login bar when the main account's PC client status equals 2. It never stops
 * the chain itself; it always returns the next link's result. resetYellowView does not clear that
 * bar, so a top bar can still appear alongside it.
 */
package com.alibaba.wireless.im.ui.home.topbar;

import com.alibaba.wireless.im.service.account.MultiAccountManager;

public class PCLoginBarProcessor extends BaseBarProcessor
{
    public PCLoginBarProcessor(WWYellowView yellowView){
        super(yellowView);
    }

    @Override
    public boolean intercept() {
        if (MultiAccountManager.getInstance().getMainAccount().getPcClientOnlineStatus() == 2) {
            yellowView.showPCLogin();
        }
        return subProcessor.intercept();
    }
}

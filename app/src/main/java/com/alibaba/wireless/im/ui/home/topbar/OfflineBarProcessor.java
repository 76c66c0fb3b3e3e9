/*
 * Shows the offline bar and stops when the main account's status is OFFLINE. Otherwise it runs
 * both following links, first subProcessor and then subProcessor1, and returns true if either
 * handled the call. A show call in the second link may reset top bars set by the first.
 */
package com.alibaba.wireless.im.ui.home.topbar;

import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.ui.status.adapter.AccountStatus;

public class OfflineBarProcessor extends BaseBarProcessor {

    public OfflineBarProcessor(WWYellowView yellowView) {
        super(yellowView);
    }

    @Override
    public boolean intercept() {
        if (AccountStatus.OFFLINE.equals(MultiAccountManager.getInstance().getMainAccount().getStatus())) {
            yellowView.showOfflineView();
            return true;
        }
        // Both calls always run, with no short-circuit, so subProcessor1 gets its chance even
        // after subProcessor returns true.
        boolean processor = subProcessor.intercept();
        boolean processor1 = subProcessor1.intercept();
        if (!processor && !processor1) {
            return false;
        }
        return true;
    }
}

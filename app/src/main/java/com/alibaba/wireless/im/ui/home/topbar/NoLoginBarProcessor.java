/*
 * If the main IM account is logged in, it clears every bar, top and bottom, and stops the chain,
 * so later links never run. Otherwise it shows one of two no-login tips, chosen by whether the
 * app-level login exists, and continues the chain. A later link's show call resets top bars and
 * can therefore replace that tip.
 */
package com.alibaba.wireless.im.ui.home.topbar;

import com.alibaba.wireless.LoginHelper;
import com.alibaba.wireless.im.util.IMLoginHelp;
import com.alibaba.wireless.util.AppUtil;

public class NoLoginBarProcessor extends BaseBarProcessor {


    public NoLoginBarProcessor(WWYellowView yellowView) {
        super(yellowView);
    }

    @Override
    public boolean intercept() {
        if (IMLoginHelp.isMainAccountLogin()) {
            yellowView.resetAllYellowView();
            return true;
        }
        if (LoginHelper.isLoggedIn(AppUtil.getApplication())) {
            yellowView.showWWNoLogin1688Login();
        } else {
            yellowView.showWWNoLogin1688NoLogin();
        }
        return subProcessor.intercept();
    }
}

/*
 * A yellow-bar processor that shows the no-login bar only when the main IM account is not logged
 * in, the member service reports a login, and login initialisation is not running. In every other
 * case it hands control to its successor.
 */
package com.alibaba.wireless.im.feature.yellowbar.topbar;

import com.alibaba.wireless.im.init.login.LoginInit;
import com.alibaba.wireless.im.ui.home.topbar.BaseBarProcessor;
import com.alibaba.wireless.im.ui.home.topbar.WWYellowView;
import com.alibaba.wireless.im.util.IMLoginHelp;
import com.alibaba.wireless.user.MemberServiceHolder;

public class WWNoLoginBarProcessor extends BaseBarProcessor {
    public WWNoLoginBarProcessor(WWYellowView yellowView) {
        super(yellowView);
    }

    @Override
    public boolean intercept() {
        if (!IMLoginHelp.isMainAccountLogin()) {
            if (MemberServiceHolder.getInstance().isLogin()){
                // While initialisation is running, this falls through to the final hand-over
                // instead of showing the bar.
                if (! LoginInit.getInstance().isInitialling ){
                    yellowView.showWWNoLogin1688Login();
                    return true;
                }
            } else {
                // With no member login at all, the next processor decides.
                return subProcessor.intercept();
            }
        }
        // When this bar is not shown, the chain continues to the later processors.
        return subProcessor.intercept();
    }
}

/*
 * Decides for the messaging kit whether the app is in the background, using the boolean flag kept
 * in the APM preferences.
 */
package com.alibaba.wireless.im.init.provider;

import com.taobao.application.common.ApmFacade;
import com.taobao.application.common.IAppPreferences;
import com.taobao.message.kit.provider.IAppBackGroundProvider;

public class BackGroundProvider implements IAppBackGroundProvider {

    @Override
    public boolean isAppBackGround() {

        IAppPreferences appPreferences = ApmFacade.getAppPreferences();
        // Only a present preferences object reports foreground; if the flag is missing, the false
        // default also means foreground, while null preferences always count as background.
        if (appPreferences != null && !appPreferences.getBoolean("isInBackground", false)) {
            return false;
        }

        return true;

    }

}

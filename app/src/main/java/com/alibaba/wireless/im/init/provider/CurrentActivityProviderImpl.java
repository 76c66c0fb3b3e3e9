/*
 * Gives the messaging kit the current Activity by returning whatever top Activity the APM facade
 * is tracking.
 */
package com.alibaba.wireless.im.init.provider;

import android.app.Activity;

import com.taobao.application.common.ApmFacade;
import com.taobao.message.kit.provider.ICurrentActivityProvider;

public class CurrentActivityProviderImpl implements ICurrentActivityProvider {

    @Override
    public Activity getCurrentActivity() {
        return ApmFacade.getTopActivity();
    }

}

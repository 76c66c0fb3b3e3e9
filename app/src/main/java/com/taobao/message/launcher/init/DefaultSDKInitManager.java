/*
 * Performs no initialization: initSDK returns an empty string, isInit reports false for any
 * identifier, and the listener, dependency and uninit methods do nothing, so it can fill the
 * IMessageSdkInit role without side effects.
 */
package com.taobao.message.launcher.init;

import android.app.Application;

import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.launcher.UserParam;

public class DefaultSDKInitManager implements IMessageSdkInit{

    @Override public String initSDK(UserParam userParam) {
        return "";
    }

    @Override public void registerListener(EventListener moduleListener) {

    }

    @Override public void unRegister(EventListener moduleListener) {

    }

    @Override public boolean isInit(String identifier) {
        return false;
    }

    @Override
    public void injectGlobalDependency(Application mApplication,final GlobalConfigInfo globalConfigInfo) {

    }

    @Override public void unInit(String accountId) {

    }
}

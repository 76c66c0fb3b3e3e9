/*
 * Holds one tool session's start parameters and, in network mode, its network config, with getters
 * that reach through both. The start param is set during install. The network config is set only
 * by network setup, so getDeviceId and getWebSocketUrl are valid only after a NETWORK-mode
 * install.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.wireless.belrevia.Dog;

public class RVToolsContext {
    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }
    private RVToolsStartParam mRVToolsStartParam;
    private RVToolsNetWorkConfig mNetWorkConfig;

    public RVToolsStartParam getRVToolsStartParam() {
        return mRVToolsStartParam;
    }

    public RVToolsNetWorkConfig getNetWorkConfig() {
        return mNetWorkConfig;
    }

    public void setRVToolsStartParam(RVToolsStartParam rvToolsStartParam) {
        this.mRVToolsStartParam = rvToolsStartParam;
    }

    public void setNetWorkConfig(RVToolsNetWorkConfig netWorkConfig) {
        this.mNetWorkConfig = netWorkConfig;
    }

    public String getDeviceId() {
        // Empty when the handshake's app id did not match the current app, since no device id is
        // stored then.
        return mNetWorkConfig.getDeviceId();
    }

    public String getWebSocketUrl() {
        return mNetWorkConfig.getWebSocketUrl();
    }

    public StartClientBundle getStartClientBundle() {
        return mRVToolsStartParam.getTinyAppStartClientBundle();
    }

    public Bundle getStartParam() {
        return getStartClientBundle().startParams;
    }

    public boolean isNetWorkMode() {
        return getRVToolsStartParam().getStartMode() == RVToolsStartMode.NETWORK;
    }
}

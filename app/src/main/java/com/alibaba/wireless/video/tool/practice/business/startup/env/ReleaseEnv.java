/*
 * Release settings: Mtop ONLINE, WindVane ONLINE, ACCS environment 0, debug off, and the app key
 * stored at index 0. Version, channel and ttid come from BaseEnvProperties, and getLocalEnv tags
 * the object as Release for EnvConfig's checks.
 */
package com.alibaba.wireless.video.tool.practice.business.startup.env;

import android.taobao.windvane.config.EnvEnum;

import mtopsdk.mtop.domain.EnvModeEnum;

public class ReleaseEnv extends BaseEnvProperties implements IEnvProperties {

    @Override
    public EnvModeEnum getMTopEnv() {
        return EnvModeEnum.ONLINE;
    }

    @Override
    public EnvEnum getZenlaRexEnv() {
        return EnvEnum.ONLINE;
    }

    @Override
    public EnvConfig.LocalEnv getLocalEnv() {
        return EnvConfig.LocalEnv.Release;
    }

    @Override
    public String getAppKey() {
        return super.getAppKeyByIndex(0, "");
    }

    @Override
    public int getAccsEnv() {
        return 0;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

}

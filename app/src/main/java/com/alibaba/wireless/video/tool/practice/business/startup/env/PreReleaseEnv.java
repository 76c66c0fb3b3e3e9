/*
 * Pre-release settings: Mtop PREPARE, WindVane PRE, ACCS environment 1, debug on, and the app key
 * stored at index 1. Version, channel and ttid come from BaseEnvProperties, and getLocalEnv tags
 * the object as PreRelease for EnvConfig's checks.
 */
package com.alibaba.wireless.video.tool.practice.business.startup.env;

import android.taobao.windvane.config.EnvEnum;

import mtopsdk.mtop.domain.EnvModeEnum;

public class PreReleaseEnv extends BaseEnvProperties implements IEnvProperties {

    @Override
    public EnvModeEnum getMTopEnv() {
        return EnvModeEnum.PREPARE;
    }

    @Override
    public EnvEnum getZenlaRexEnv() {
        return EnvEnum.PRE;
    }

    @Override
    public String getAppKey() {
        return super.getAppKeyByIndex(1, "");
    }

    @Override
    public EnvConfig.LocalEnv getLocalEnv() {
        return EnvConfig.LocalEnv.PreRelease;
    }

    @Override
    public int getAccsEnv() {
        return 1;
    }

    @Override
    public boolean isDebug() {
        return true;
    }
}

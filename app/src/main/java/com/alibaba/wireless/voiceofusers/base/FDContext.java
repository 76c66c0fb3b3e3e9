/*
 * Turns the service config into three app keys and a numeric environment mode. The mode is 0 for
 * online, 1 for prepare and 2 for anything else, including a missing env_mode.
 */
package com.alibaba.wireless.voiceofusers.base;

import com.alibaba.wireless.core.EnvEnum;
import com.alibaba.wireless.core.ServiceConfig;

public class FDContext {

    private final String mAppKeyDaily;
    private final String mAppKeyPre;
    private final String mAppKeyOnline;
    private final int mEnvMode;

    public FDContext(ServiceConfig config) {
        mAppKeyDaily = config.get("appkey_daily");
        mAppKeyPre = config.get("appkey_pre");
        mAppKeyOnline = config.get("appkey_online");
        String envMode = config.get("env_mode");
        // Comparing from the enum side keeps a null envMode from throwing; for example, an
        // unrecognised or null value falls through both checks to 2.
        if (EnvEnum.ONLINE.getEnvMode().equals(envMode)) {
            mEnvMode = 0;
        } else if (EnvEnum.PREPARE.getEnvMode().equals(envMode)) {
            mEnvMode = 1;
        } else {
            mEnvMode = 2;
        }
    }

    public String getAppkeyOnline() {
        return mAppKeyOnline;
    }

    public String getAppkeyPre() {
        return mAppKeyPre;
    }

    public String getAppkeyDaily() {
        return mAppKeyDaily;
    }

    public int getEnvMode() {
        return mEnvMode;
    }
}

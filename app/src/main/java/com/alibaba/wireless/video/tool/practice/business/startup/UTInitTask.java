/*
 * Registers the application with UTAnalytics, supplying the version, channel and app key of the
 * current EnvConfig environment. The three values are read once into final locals before
 * registration. The anonymous IUTApplication therefore keeps returning what was read at init time,
 * even if the environment is switched later.
 */
package com.alibaba.wireless.video.tool.practice.business.startup;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.tool.practice.business.startup.env.EnvConfig;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

class UTInitTask {

    public void init() {
        initUT();
    }

    private void initUT() {
        final String appKey = EnvConfig.EnvProperties().getAppKey();
        final String channel = EnvConfig.EnvProperties().getChannel();
        final String appVersion = EnvConfig.EnvProperties().getVersion();

        UTAnalytics.getInstance().setAppApplicationInstance(AppUtil.getApplication(), new IUTApplication() {

            @Override
            public String getUTAppVersion() {
                return appVersion;
            }

            @Override
            public String getUTChannel() {
                return channel;
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                // A new authentication object is built from the captured app key on every call.
                return new UTSecuritySDKRequestAuthentication(appKey);
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                // No crash listener is supplied, while isUTCrashHandlerDisable returns false, so
                // UT's crash handler stays enabled.
                return null;
            }

            @Override
            public boolean isUTLogEnable() {
                return false;
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                return false;
            }

        });
    }
}

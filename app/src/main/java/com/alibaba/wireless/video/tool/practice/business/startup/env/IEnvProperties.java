/*
 * Describes one server environment: its Mtop, WindVane and ACCS settings, app key, version,
 * channel, ttid, debug flag and LocalEnv tag. EnvConfig picks one implementation from a stored
 * code.
 */
package com.alibaba.wireless.video.tool.practice.business.startup.env;

import android.taobao.windvane.config.EnvEnum;

import mtopsdk.mtop.domain.EnvModeEnum;

public interface IEnvProperties {

    EnvModeEnum getMTopEnv();

    EnvEnum getZenlaRexEnv();

    int getAccsEnv();

    String getAppKey();

    String getVersion();

    String getTtid();

    String getChannel();

    boolean isDebug();

    EnvConfig.LocalEnv getLocalEnv();

}

/*
 * Reports whether the application's Mtop client is in ONLINE mode. A missing config or mode counts
 * as not release.
 */
package com.taobao.taopai.common;

import com.taobao.tao.Globals;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.intf.Mtop;

public class EnvUtils {
    public static boolean isReleaseEnv() {
        MtopConfig mtopConfig = Mtop.instance(null, Globals.getApplication()).getMtopConfig();
        return mtopConfig != null && mtopConfig.envMode != null && mtopConfig.envMode == EnvModeEnum.ONLINE;
    }
}

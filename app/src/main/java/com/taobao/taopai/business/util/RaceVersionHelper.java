/*
 * Asks MediaChainEngine.getVersion for two version numbers: getRaceVer passes VERSION_RACE and
 * getMaterialVer passes VERSION_MATERIAL, each with VERSION_MAIN as the second argument.
 */
package com.taobao.taopai.business.util;

import com.taobao.android.librace.MediaChainEngine;

public class RaceVersionHelper {
    private static final int VERSION_RACE = 0;
    private static final int VERSION_MAIN = 0;
    private static final int VERSION_MATERIAL = 1;

    public static int getRaceVer() {
        return MediaChainEngine.getVersion(VERSION_RACE, VERSION_MAIN);
    }

    public static int getMaterialVer() {
        return MediaChainEngine.getVersion(VERSION_MATERIAL, VERSION_MAIN);
    }

}

package com.taobao.avplayer.utils;

/**
 * 手机硬件支持程序类
 *
 */
public class DWDeviceUtils {
    /*是否已获取H256支持信息*/
    private static boolean sSupportH256Goted = false;
    /*CPU核心数量*/
    private static float mCoreNums = 0.0f;
    /*最大CPU频率*/
    private static float mMaxCpuFreq = 0.0f;
}

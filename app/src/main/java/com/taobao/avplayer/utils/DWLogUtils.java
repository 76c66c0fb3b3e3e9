package com.taobao.avplayer.utils;

/**
 * 全局的日志工程程序类
 *
 */
public class DWLogUtils {
    /**
     * Log tag shared by the player utilities.
     */
    public static final String TAG = "TBDWInstance";
}

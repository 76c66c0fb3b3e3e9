/*
 * Holds one static flag, default false, recording whether the clipboard carries a token; callers
 * set it and read it.
 */
package com.alibaba.wireless.util;

/**
 * 描述：在应用中用来检测剪贴板是否有指定特征的暗号
 */
public class CommonClipBoardUtil {
    /**
     * 剪贴板中是否带有口令
     */
    private static boolean clipBoardHasZhiToken = false;

    public static void setClipBoardHasZhiToken(boolean clipBoardHasZhiToken) {
        CommonClipBoardUtil.clipBoardHasZhiToken = clipBoardHasZhiToken;
    }

    public static boolean getClipBoardHasZhiToken() {
        return clipBoardHasZhiToken;
    }
}

/*
 * Constants for the chat file feature: fixed download folders of other messaging apps, and the
 * largest file size that chat file sending accepts.
 */
package com.alibaba.wireless.im.ui.chat.file;

public class FileConstant {
    public static final String PATH_WEIXIN = "/storage/emulated/0/Download/WeiXin";
    public static final String PATH_1688 = "/storage/emulated/0/Download/WeiXin";
    public static final String PATH_DINGDING = "/storage/emulated/0/DingTalk";
    public static final String PATH_QQ = "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv";

    /**
     * 104857600 bytes is 100 × 1024 × 1024; uploadMessageFile refuses anything larger.
     */
    public static final long FILE_SIZE_LIMIT = 104857600; // 100M
}

/*
 * Collects constants for the chat screens: broadcast actions and extra keys for upload progress
 * and results, contact and online state codes, status polling intervals and cache folders.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.os.Build;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Constants {
    public static final String UPLOAD_PROGRESS_RESULT_ACTION="com.alibaba.mobileim.upload.result";
    public static final String UPLOAD_RESULT="upload_result";
    public static final String CURRENT_UPLOAD_PROGRESS_ACTION="com.alibaba.mobileim.progress";
    public static final String CURRENT_UPLOAD_MSGID ="upload_msg_id";
    public static final String CURRENT_UPLOAD_PROGRESS ="upload_progress";
    public static final String CURRENT_UPLOAD_URL ="upload_url";

    public static final int CONTACT_ALI = 1;
    public static final int CONTACT_FRIEND = 1;
    public static final int FRIEND_TYPE = 0;

    public static final int stateNone    = 0;
    public static final int stateOnline  = 1;
    public static final int stateOffline = 2;

    /**
     * In seconds: 60 * 60 is 3600, one hour for single chats, and 5 * 60 is 300, five minutes for
     * groups.
     */
    public static final int getWWOnlineInterval = 60 * 60;// 获取单聊状态时间间隔，s
    public static final int getWWOnlineInterval_GROUP = 5 * 60;// 获取群聊状态时间间隔，s

    public static final int picRoundPixels = 4;

    /**
     * Built once when the class loads by appending to the app's external cache directory, so the
     * path stays fixed for the process.
     */
    public static final String imageRootPath = AppUtil.getApplication().getExternalCacheDir()
            + "/wangwang/images";

    /**
     * Where ChattingRecorder writes its voice recordings, beside the images.
     */
    public static final String audioRootPath = AppUtil.getApplication().getExternalCacheDir()
            + "/wangwang/audios";

    /**
     * Four comma-separated entries in one string.
     */
    public static final String SHARE_WHITE_LIST = "9efc7d05b932f5f7dabe8ba243f45495,e24a952a4aff18c86f3c8b05ad04961f,3fc3f78fa2e0e99655f3a13e2bee7fe9,8ca618c94b2c45ea8e7a6424976d36aa";

    public static final int GUIDE_VERSION = 270;
    /**
     * The device's API level, read once at class load.
     */
    public final static int sdk = Build.VERSION.SDK_INT;

    static {
        ReportUtil.addClassCallTime(25282540);
    }

}

/*
 * String keys for the intent extras passed to the video screens, and the values some of them take.
 * The class holds only constants, so it needs no instance.
 */
package com.alibaba.wireless.launcher.biz.imvideo.mtop;

/**
 * 此处定义video相关常量
 */
public class VideoConstant {

    //intent 相关参数
    public static final String EXTRA_CHANNEL_ID = "extra_channel_id";//后台对应视频频道

    public static final String EXTRA_MODE = "extra_mode";//视频相关形态

    //形态--- 以下均为模式值
    public static final String MODE_CHAT_ROOM = "chat_room";

    public static final String EXTRA_OPEN_TYPE = "extra_open_type";//视频相关形态

    public static final String EXTRA_ZOOM_ORIGIN_OPEN_TYPE = "extra_original_open_type";//原始type

    public static final String TYPE_START_CHAT_ROOM = "start_chat_room";//开始聊天

    public static final String TYPE_ENTER_CHAT_ROOM = "enter_chat_room";//进入聊天

    /**
     * Key for the chat type extra; no matching value constants are declared in this class.
     */
    public static final String EXTRA_CHAT_TYPE = "extra_chat_type";

    public static final String EXTRA_TARGET_ID = "extra_target_user_id";//目标ID

    public static final String EXTRA_TARGET_LOGIN_ID = "extra_target_login_id";//目标loginId

    public static final String EXTRA_MEMBER_ID = "extra_target_member_id";//目标memberID


    public static final String EXTRA_NOT_SHUNT = "extra_not_shunt";//聊天室不走分流逻辑

}

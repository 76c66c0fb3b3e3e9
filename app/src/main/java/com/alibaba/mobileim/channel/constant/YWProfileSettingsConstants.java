/*
 * Holds only constants for profile settings: string keys that name settings groups and query
 * scopes, integer codes for peer, tribe and plugin message options, and a nested group of values
 * and key names for common settings. Its one piece of code is a static block that calls
 * ReportUtil.addClassCallTime when the class loads.
 */
package com.alibaba.mobileim.channel.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Codes are grouped by meaning, so the same number recurs: TRIBE_AT_MSG_REJ and TRIBE_MSG_REJ are
 * both 0, and QUERY_EXTRA_KEY repeats the string of EXTRA_SETTINGS_KEY. Compare a value only
 * against the group it belongs to.
 */
public class YWProfileSettingsConstants {
    /**
     * 普通设置
     */
    public static final String COMMON_SETTINGS_KEY = "set";
    /**
     * 插件提醒设置
     */
    public static final String PLUGIN_SETTINGS_KEY = "plugin";
    /**
     * 个人消息提醒设置
     */
    public static final String PEER_SETTINGS_KEY = "peer";
    /**
     * 群消息提醒设置
     */
    public static final String TRIBE_SETTINGS_KEY = "tribe";
    /**
     * 扩展设置
     */
    public static final String EXTRA_SETTINGS_KEY = "extra";
    /**
     * 普通设置
     */
    public static final String QUERY_COMMON_KEY = "common";
    /**
     * 全部设置
     */
    public static final String QUERY_ALL_KEY = "all";
    /**
     * 扩展设置
     */
    public static final String QUERY_EXTRA_KEY = "extra";
    /**
     * 接收但不提醒个人消息
     */
    public static final int RECEIVE_PEER_MSG_NOT_REMIND = 1;
    /**
     * 接受个人消息
     */
    public static final int RECEIVE_PEER_MSG = 2;
    /**
     * 拒绝接受@消息
     */
    public static final int TRIBE_AT_MSG_REJ = 0;
    /**
     * 接受@消息
     */
    public static final int TRIBE_AT_MSG_REC = 1;

    /**
     * 拒绝接受群消息
     */
    public static final int TRIBE_MSG_REJ = 0;
    /**
     * 只接收，只提醒@消息
     */
    public static final int TRIBE_MSG_REC_NOT_REMIND = 1;
    /**
     * 接收群消息
     */
    public static final int TRIBE_MSG_REC = 2;

    public static final int PLUGIN_SETTINGS_PUSH_CLOSE = 0;
    public static final int PLUGIN_SETTINGS_PUSH_OPEN = 1;

    static {
        ReportUtil.addClassCallTime(-790172520);
    }

    /**
     * Its int codes restart at 0, so RECEIVE_MSG_REMIND and NOT_PUSH_PC_ONLINE share the value 0
     * although they sit beside different key names.
     */
    public static class CommonSettings{
        /**
         * 默认或开启：接收消息并提醒
         */
        public static final int RECEIVE_MSG_REMIND = 0;
        /**
         * 关闭：设置时间段免打扰
         */
        public static final int RECEIVE_MSG_REMIND_NO_DISTURB_SOMETIME = 1;
        public static final String MSG_REMIND_NO_DISTURB = "msgRemindNoDisturb";
        /**
         * pc在线时，不推送消息
         */
        public static final int NOT_PUSH_PC_ONLINE = 0;
        /**
         * pc在线时，也推送消息
         */
        public static final int PUSH_PC_ONLINE = 1;
        public static final String PUSH_WHEN_PC_OL = "pushWwPcOL";

        static {
            ReportUtil.addClassCallTime(-1093255974);
        }
    }
}

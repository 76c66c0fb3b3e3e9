/*
 * Holds the string constants of the config code: config file names, keys used inside those files,
 * and the values that mean on and off. The two static helpers choose this app's common and Android
 * file names from IMChannel.getAppId(). Only classes in this package can call them.
 */
package com.alibaba.mobileim.config;

import com.alibaba.mobileim.channel.IMChannel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ConfigConstants {

    public static final String CONFIG_SP_NAME = "YWConfigs";

    public static final String CONFIG_ATTR_KEY_SIGN = "config_sign";

    static {
        ReportUtil.addClassCallTime(-1802391320);
    }

    /**
     * FileName
     */
    public interface ConfigFileName {
        //通用配置
        String IM_COMMON = "im_common";
        /**
         * Neither helper below returns the IM_* names; app id selects only the QN, WX or TB
         * variants.
         */
        String QN_COMMON = "qn_common";
        String WX_COMMON = "wx_common";
        String TB_COMMON = "tb_common";

        //应用配置
        String IM_ANDROID = "im_android";
        String QN_ANDROID = "qn_android";
        String WX_ANDROID = "wx_android";
        String TB_ANDROID = "tb_android";
    }

    /**
     * Key
     */
    public interface ConfigKeys {
        String REQUEST_INTERVAL = "request_interval";
        String ENABLE_WITHDRAW = "enable_withdraw";
        String ENABLE_VCHAT = "enable_vchat";
        String ENABLE_DRAWER = "enable_drawer";
        String ENABLE_DIAGNOSE = "enable_diagnose";
        String ENABLE_FILEDOWNLOADSAFETYCHECK = "enable_filedownload_safety_check";
        String ENABLE_MSGREADED = "enable_msg_readed";
        String ENABLE_DYNAMIC_CARD = "enable_dynamic_card";
        //启用语音转文字
        String ENABLE_AUDIO2TEXT = "enable_audio2text";
        String DISABLE_ELIMINATE_DUP_TPN = "disable_eliminate_dup_tpn";
        String ENABLE_CHATMENU = "enable_chatmenu";
        String ENABLE_QN_ENTER_IDLE = "enable_qn_enter_idle";
        /**
         * A separate key from ENABLE_DYNAMIC_CARD, with its own string, so the two are set
         * independently.
         */
        String DISABLE_DYNAMIC_CARD = "disable_dynamic_card";
        //禁用表情漫游开关
        String DISABLE_EXPRESSION_ROAM = "disable_expression_roam";
        String ENABLE_USE_NEW_INTERFACE_FOR_RCT_LIST = "enable_useNewInterfaceForRctList";
        String ENABLE_FILEMSG_BACKUP_PLAN1 = "enable_android_filemsg_backup_plan_1";
        String ENABLE_FILEMSG_BACKUP_PLAN2 = "enable_android_filemsg_backup_plan_2";
        String ENABLE_AMP_TRIBE_ANDROID = "enable_amp_tribe_android";

        /**
         * These two values are uppercase, unlike the others; lookups must match the exact string.
         */
        String MSG_READ_OPEN_TIME = "MSG_READ_OPEN_TIME";
        String CLOUD_REQUEST_BUG_FIX1 = "CLOUD_REQUEST_BUG_FIX1";
        //视频消息大小的限制开关
        String ENABLE_VIDEO_SIZE_LIMIT = "enable_video_size_limit";
        //结构化日志
        String STRUCTURED_LOG_LIFE = "structured_log_life";
        //对每条数据下发做耗时监控的开关
        String ENABLE_MONITOR_PER_MSG_ARRIVE = "enable_monitor_per_msg_arrive";
        // 总消息解析分发接口是否启用新方案
        String ENABLE_NEW_DISPATCH = "enable_new_dispatch";
    }

    /**
     * 配置信息内容，ENABLE or DISABLE
     */
    public static final String ENABLE = "1";
    /**
     * Values are compared as the strings "1" and "0", not as numbers.
     */
    public static final String DISABLE = "0";

    /**
     * 根据appId获取通用KV配置对应的FileName
     *
     * @return
     */
    static String getAppCommonFileName() {
        // App id 1 gives "qn_common", 2 gives "wx_common", 3 gives "tb_common". Any other id
        // returns an empty string, which ConfigCenter register and post treat as no file and
        // ignore.
        String commonConfigName = "";
        int appId = IMChannel.getAppId();
        switch (appId) {
            case 1:
                commonConfigName = ConfigFileName.QN_COMMON;
                break;
            case 2:
                commonConfigName = ConfigFileName.WX_COMMON;
                break;
            case 3:
                commonConfigName = ConfigFileName.TB_COMMON;
                break;
        }
        return commonConfigName;
    }

    /**
     * 根据appId获取应用配置KV配置对应的FileName
     *
     * @return
     */
    static String getAppFileName() {
        // Same mapping for the Android files. Example: app id 2 returns "wx_android", and id 0
        // returns an empty string.
        String androidFileName = "";
        int appId = IMChannel.getAppId();
        switch (appId) {
            case 1:
                androidFileName = ConfigFileName.QN_ANDROID;
                break;
            case 2:
                androidFileName = ConfigFileName.WX_ANDROID;
                break;
            case 3:
                androidFileName = ConfigFileName.TB_ANDROID;
                break;
        }
        return androidFileName;
    }
}

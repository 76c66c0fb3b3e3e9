/*
 * Shared names and codes for the MiPush integration: the broadcast action the receiver filters on,
 * the preference file and key under which the registration id is stored, and the JSON field names
 * read from register results. It also holds the monitoring module and point names and the integer
 * push types that drive the receiver's switch.
 */
package com.alibaba.tcms.mipush;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiPushConstants {
    public static final String MI_PUSH_ACTION = "com.alibaba.mipush.MSG_BROADCAST";
    public static final String MI_PUSH_DATA = "mi_push_data";
    public static final String MI_PUSH_TYPE = "mi_push_type";
    public static final String MI_PUSH_SP = "push_sp";
    public static final String MI_PUSH_REG_ID_KEY = "miPush_regId_key";
    public static final String MI_PUSH_TOKEN_KEY = "mi_t_key";
    public static final String MI_PUSH_REG_ID = "miPushRegId";
    public static final String MONITOR_POINT_UPDATE_TOKEN = "MI_PUSH_UDTOKEN";
    public static final String MODULE = "MI_PUSH";
    public static final String ALI_PUSH_CACHE_DIRECTION = "/ALIPUSH_CACHE";
    /**
     * Push type codes returned by the push manager; -1 and 0 are accepted by the receiver but lead
     * to no action.
     */
    public static final int MI_PUSH_ERROR_TYPE = -1;
    public static final int MI_PUSH_NOTIFICATION_TYPE = 0;
    public static final int MI_PUSH_NOTIFICATION_CLICK_TYPE = 1;
    public static final int MI_PUSH_PASSTHROUGH_TYPE = 2;
    public static final int MI_PUSH_COMMAND_REGISTER_TYPE = 3;
    public static final String MONITOR_POINT_CLICK_NOTIFY = "MI_PUSH_CLICK_NOTIFY";
    public static final String MONITOR_POINT_REG = "MI_PUSH_REG";
    public static final String MI_PUSH_COMMAND_RET_CODE = "retCode";
    public static final String MI_PUSH_EVENT_TRACK = "miPushEventTrack";

    static {
        ReportUtil.addClassCallTime(2020971225);
    }
}

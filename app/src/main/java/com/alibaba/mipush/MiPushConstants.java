/*
 * Holds the keys, broadcast action and type codes that the receiver uses to tag and package push
 * events, and that the manager uses to read them back out of the broadcast Intent, so both sides
 * have to agree on these values.
 */
package com.alibaba.mipush;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiPushConstants {
    public static final String MI_PUSH_EVENT_TRACK = "miPushEventTrack";
    public static final String MI_PUSH_REG_ID = "miPushRegId";
    public static final String MI_PUSH_DATA = "mi_push_data";
    public static final String MI_PUSH_REG_ID_KEY = "miPush_regId_key";
    public static final String MI_PUSH_TOKEN_KEY = "mi_t_key";
    /**
     * Intent extra holding one of the integer type codes below; the manager reads it with the
     * error code as its default.
     */
    public static final String MI_PUSH_TYPE = "mi_push_type";
    public static final String MI_PUSH_ACTION = "com.alibaba.mipush.MSG_BROADCAST";
    public static final String MI_PUSH_SP = "mi_push_sp";

    /**
     * Register results carry a JSON string payload, while click and pass-through events carry the
     * message object under the same data key.
     */
    public static final int MI_PUSH_COMMAND_REGISTER_TYPE = 3;
    public static final int MI_PUSH_PASSTHROUGH_TYPE = 2;
    public static final int MI_PUSH_NOTIFICATION_CLICK_TYPE = 1;
    public static final int MI_PUSH_NOTIFICATION_TYPE = 0;
    public static final int MI_PUSH_ERROR_TYPE = -1;
    /**
     * JSON key for the SDK result code; 0 is written for success.
     */
    public static final String MI_PUSH_COMMAND_RET_CODE = "retCode";

    public static final String MODULE = "MI_PUSH";
    public static final String MONITOR_POINT_CLICK_NOTIFY = "MI_PUSH_CLICK_NOTIFY";

    public static final String ALI_PUSH_CACHE_DIRECTION = "/ALIPUSH_CACHE";

    static {
        ReportUtil.addClassCallTime(1361560577);
    }
}

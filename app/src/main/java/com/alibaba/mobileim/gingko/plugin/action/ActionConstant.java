/*
 * Keys shared by ActionTransActivity and its receivers: the target intent extra, the broadcast
 * action, and the result code and data extras.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActionConstant {
    public static final String CALLBACK_DATA = "callback_data";
    public static final String CALLBACK_CODE = "callback_code";
    public static final String TARGET_INTENT = "target_intent";
    /** action result callback */
    public static final String ACTION_CALLBACK = "action_callback";

    static {
        ReportUtil.addClassCallTime(112121311);
    }

}

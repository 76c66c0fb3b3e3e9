/*
 * Reports preload results to MsgMonitor under module mpm_preload: success or failure for the
 * message_preload point, and a count for message_create_schedule when the preload executor cannot
 * be created.
 */
package com.taobao.message.chat.component.messageflow.preload;

import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.TextUtils;

/**
 * Description :提前加载埋点
 */
public class MessagePreLoadMonitor {
    private static final String MODULE_MPM_PRELOAD = "mpm_preload";
    private static final String MODULE_MESSAGE_PRELOAD = "message_preload";
    private static final String MODULE_MESSAGE_CREATE_SCHEDULE = "message_create_schedule";
    private static final String BC_ERROR_CODE = "-1";
    private static final String CC_ERROR_CODE = "-2";
    private static final String IMBA_ERROR_CODE = "-3";
    private static final String DINGTALK_ERROR_CODE = "-4";

    public static void commitSuccess(){
        MsgMonitor.commitSuccess(MODULE_MPM_PRELOAD,MODULE_MESSAGE_PRELOAD);
    }

    public static void commitFail(String error){
        // Maps the incoming error onto one of four known codes; e.g. "-3" fails the first two
        // checks and stops at the third, while "500" fails all four and is reported as "-1".
        String errorCode = BC_ERROR_CODE;
        if (!TextUtils.equals(error, BC_ERROR_CODE)){
            errorCode = CC_ERROR_CODE;
            if (!TextUtils.equals(error,CC_ERROR_CODE)){
                errorCode = IMBA_ERROR_CODE;
                if (!TextUtils.equals(error,IMBA_ERROR_CODE)){
                    errorCode = DINGTALK_ERROR_CODE;
                    if (!TextUtils.equals(error,DINGTALK_ERROR_CODE)){
                        errorCode = BC_ERROR_CODE;
                    }
                }
            }
        }
        MsgMonitor.commitFail(MODULE_MPM_PRELOAD,MODULE_MESSAGE_PRELOAD,errorCode,"");
    }

    public static void commitCreateScheduleErrorCount(){
        // Adds one to the count with code "-1"; MessagePreLoadScheduler calls this when building
        // its executor throws.
        MsgMonitor.commitCount(MODULE_MPM_PRELOAD,MODULE_MESSAGE_CREATE_SCHEDULE,"-1",1);
    }

}

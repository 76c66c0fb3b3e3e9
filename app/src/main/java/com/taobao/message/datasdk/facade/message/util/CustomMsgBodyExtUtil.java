/*
 * Maps the integer customType field in a custom message body's internal JSON to one of the
 * CustomMsgExtType display categories, giving 0 when nothing matches.
 */
package com.taobao.message.datasdk.facade.message.util;

import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.kit.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMsgBodyExtUtil {
    public interface CustomMsgExtType {


        /**
         * 红包雨提示语消息
         */
        int REDPACKAGE_HINT_MSG = 100;

        /**
         * 视频聊天提示语消息
         */
        int VIDEOCHAT_HINT_MSG = 101;


        /**
         * 语音聊天提示语消息
         */
        int VOICECHAT_HINT_MSG = 102;

        /**
         * 合并转发提示语消息
         */
        int MERGE_FORWARD = 103;

        /**
         * 末尾提示语消息
         */
        int LASTVIEW_HINT_MSG = 104;

        /**
         * 加载中
         */
        int LOADING = 105;

        /**
         * 10 会话诊断消息
         */
        int DIAGNOSE_MSG = 10;
    }


    /**
     * Checks customType against fixed codes and ranges in order, and the first match wins. For
     * example, 10003 falls in 10000–10005 and gives VIDEOCHAT_HINT_MSG (101).
     */
    public static int getCustomMsgType(CustomMsgBody customMsgBody){
        String json = customMsgBody.getInternal();
        int type = 0;
        if(!TextUtils.isEmpty(json)){
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optInt yields 0 when the key is absent or not numeric, and 0 matches no branch
                // below.
                int customType = jsonObject.optInt("customType");
                if(customType == 30001){
                    return CustomMsgExtType.REDPACKAGE_HINT_MSG;
                }
                // && binds tighter than ||, so this tests two closed ranges: 13000–13005 or
                // 10000–10005.
                if(customType>=13000&&customType<=13005||customType>=10000&&customType<=10005){
                    return CustomMsgExtType.VIDEOCHAT_HINT_MSG;
                }
                if(customType>=14000&&customType<=14005||customType>=12000&&customType<=12005){
                    return CustomMsgExtType.VOICECHAT_HINT_MSG;
                }
                if(customType == 40001){
                    return CustomMsgExtType.MERGE_FORWARD;
                }
                if(customType == 50000){
                    return CustomMsgExtType.LASTVIEW_HINT_MSG;
                }
                // Codes 105 and 10 map to constants with the same values, so they pass through
                // unchanged.
                if(customType == 105){
                    return CustomMsgExtType.LOADING;
                }
                if(customType == 10){
                    return CustomMsgExtType.DIAGNOSE_MSG;
                }
            } catch (JSONException e) {
                // Parse failures are printed, not thrown, and control falls through to return 0.
                e.printStackTrace();
            }
        }

        // type is never reassigned, so empty text, bad JSON or an unlisted code all end here with
        // 0.
        return type;
    }
}

/*
 * Stores a per-conversation clear time as a long in SharedPreferences, using one preference file
 * per identifier (named "msg_" plus the identifier) and one key per conversation.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import com.taobao.message.kit.util.SharedPreferencesUtil;

public class TimeFilterStore {

    private static String KEY_CONV_TIME = "clearConvTime";

    /**
     * Conversation "c9" gives the key "c9_clearConvTime". A null conversationId throws, because
     * the StringBuilder constructor rejects a null String.
     */
    private static String getClearKey(String conversationId){
        StringBuilder builder = new StringBuilder(conversationId);
        builder.append("_").append(KEY_CONV_TIME);
        return builder.toString();
    }

    private static String getSp(String identifier){
        return "msg_" + identifier;
    }

    public static long getClearTime(String identifier,String conversationId){
        // Returns -1 when no time has been stored for this conversation.
        return SharedPreferencesUtil.getLongSharedPreference(getSp(identifier),getClearKey(conversationId),-1);
    }

    public static void setClearTime(String identifier,String conversationId,long time){
        SharedPreferencesUtil.addLongSharedPreference(getSp(identifier),getClearKey(conversationId),time);
    }


}

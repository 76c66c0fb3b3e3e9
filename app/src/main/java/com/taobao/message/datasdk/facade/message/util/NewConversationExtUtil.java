/*
 * Derives the peer's nick and related values from a conversation's extension maps. getUserNick
 * reads snick from a "target" JSON object. When the config switch is on, it prefers the local
 * extension and otherwise falls back to the server extension. getDomain and getShortName both
 * build on that nick. Errors are caught and logged, so callers get whatever nick was read so far
 * instead of an exception.
 */
package com.taobao.message.datasdk.facade.message.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class NewConversationExtUtil {
    /**
     * Returns "cntaobao" only when the nick has that prefix, and "cnalichn" otherwise, including
     * for null or empty nicks.
     */
    public static String getDomain(Conversation newConversation) {
        String target = getUserNick(newConversation);
        if(target != null && target.startsWith("cntaobao")) {
            return "cntaobao";
        }
        return "cnalichn";
    }

    public static String getShortName(Conversation newConversation) {
        String name = getUserNick(newConversation);
        //判断是否是集团账号
        boolean isGroup = false;
        String shortName = "";
        // A null or empty nick returns an empty string without calling AccountUtils.
        if(android.text.TextUtils.isEmpty(name)){
            return shortName;
        }
        // Group accounts are shortened by AccountUtils.getShortNick, and other names are returned
        // whole.
        isGroup = AccountUtils.isAliGroupAccount(name);
        if(isGroup){
            shortName = AccountUtils.getShortNick(name);
        }else{
            shortName = name;
        }
        return shortName;
    }

    public static String getUserNick(Conversation newConversation) {
        String nick = "";
        try {
            // getExt must be non-null even when the local extension is used, so a conversation
            // without ext yields the empty nick.
            if(newConversation != null && newConversation.getExt() != null){
                JSONObject target;
                if (correctConversationNickSwitch() && newConversation.getLocalExt().containsKey("target")) {
                    try {
                        Object o = newConversation.getLocalExt().get("target");
                        // The local target may be stored either as a JSON string or as a parsed
                        // JSONObject, and both forms are handled.
                        if (o instanceof String) {
                            target = JSON.parseObject((String) o);
                        } else {
                            target = (JSONObject) newConversation.getLocalExt().get("target");
                        }

                        if (target != null) {
                            nick = target.getString("snick");
                        }

                        // Only a non-empty local nick is returned. An empty or missing snick falls
                        // through to the server ext.
                        if (!TextUtils.isEmpty(nick)) {
                            return nick;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        MessageLog.e("ChatIntentParser", " getUserNick " + Log.getStackTraceString(e));
                    }
                }

                // The cast expects a JSONObject. Any other type throws, the outer catch handles
                // it, and the nick from before is returned.
                target = (JSONObject)newConversation.getExt().get("target");
                if(target!=null) {
                    nick = target.getString("snick");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e("NewConversationExtUtil"," getUserNick is null ");
        }
        return nick;
    }

    /**配置服务开关，默认开，关闭会话nick优化*/
    public static boolean correctConversationNickSwitch() {
        // The value is compared as exact text, so anything other than "1", such as "true", turns
        // the local lookup off.
        return TextUtils.equals(ConfigCenterManager.getBusinessConfig("useLocalExtNick", "1"), "1");
    }
}

/*
 * Keeps one NotifyAction per string key in a HashMap. register adds an action and unRegister
 * removes one. notifyChange looks up the key and calls doNotify, or logs an error when nothing is
 * registered. notifyAllChange sends the same message to each registered action by calling
 * notifyChange with every key.
 */
package com.alibaba.wireless.msg.messagev2.manager;

import com.alibaba.wireless.msg.messagev2.businessmodel.BaseMessage;
import com.taobao.message.kit.util.MsgLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NotifyPositionSupport implements NotifyPosition {

    private Map<String,NotifyAction> notifyActions;

    public NotifyPositionSupport(){
        notifyActions = new HashMap<>();
    }

    @Override
    public void register(String key, NotifyAction notifyAction) {
        // Registering again under an existing key replaces the earlier action.
        notifyActions.put(key,notifyAction);
    }

    @Override
    public void notifyChange(String channelId,BaseMessage message) {
        NotifyAction notifyAction = notifyActions.get(channelId);
        if(notifyAction == null){
            MsgLog.e("NotifyPosition.notifyChange","notifyAction is null, key=" + channelId);
            return;
        }else{
            notifyAction.doNotify(message);
            return;
        }
    }

    @Override
    public void notifyAllChange(BaseMessage message) {
        Set<String> keys = notifyActions.keySet();
        for(String k:keys){
            notifyChange(k,message);
        }
    }


    @Override
    public void unRegister(String channelId) {
        notifyActions.remove(channelId);
    }
}

/*
 * Routes notifications to a NotifyPositionSupport per NotifyType. The private constructor builds
 * one position for each enum constant, so every type has one. Callers register actions on the
 * position returned by getNotifyPosition. notify reaches one channel's action, and notifyAll
 * reaches every action under that type.
 */
package com.alibaba.wireless.msg.messagev2.manager;

import com.alibaba.wireless.msg.messagev2.businessmodel.BaseMessage;

import java.util.HashMap;
import java.util.Map;

public class NotifyManager {
    private static final NotifyManager INSTANCE = new NotifyManager();
    /**
     * Static but filled only by the private constructor, which runs once when INSTANCE is
     * initialised.
     */
    private static Map<NotifyType,NotifyPosition> notifyTargets;
    private NotifyManager(){
        notifyTargets = new HashMap<>();
        NotifyType[] types = NotifyType.values();
        for(NotifyType t : types){
            notifyTargets.put(t,new NotifyPositionSupport());
        }
    }

    public static final NotifyManager instance(){
        return INSTANCE;
    }

    public NotifyPosition getNotifyPosition(NotifyType type){
        return notifyTargets.get(type);
    }

    public void notify(NotifyType type,String channelId,BaseMessage message){
        // A null type is never a key in the map, so get returns null and the call is skipped.
        NotifyPosition position = notifyTargets.get(type);
        if(position != null){
            position.notifyChange(channelId,message);
        }
    }

    public void notifyAll(NotifyType type,BaseMessage message){
        NotifyPosition position = notifyTargets.get(type);
        if(position != null){
            position.notifyAllChange(message);
        }
    }

    public enum NotifyType{
        TYPE_MESSAGE,TYPE_CUSTOM,TYPE_DIALOG
    }
}

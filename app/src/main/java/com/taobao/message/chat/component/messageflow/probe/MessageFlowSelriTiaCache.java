/*
 * Holds MessageFlowSelriTiaHook objects in one map behind a lazily created singleton. Set, get and
 * remove all prefix the caller's key with MESSAGE_FLOW_ROOT_POINT, so callers pass only the
 * suffix.
 */
package com.taobao.message.chat.component.messageflow.probe;

import java.util.HashMap;
import java.util.Map;

public class MessageFlowSelriTiaCache {
    private Map<String,MessageFlowSelriTiaHook> hookMap = new HashMap<>();

    private static MessageFlowSelriTiaCache instance;

    public static MessageFlowSelriTiaCache getInstance(){
        if(null == instance){
            // Created on first call and reused afterwards.
            instance = new MessageFlowSelriTiaCache();
        }
        return instance;
    }

    /**
     * A second call with the same key replaces the earlier hook.
     */
    public void setHook(String key,MessageFlowSelriTiaHook hook){
        hookMap.put(MessageFlowSelriTiaHook.MESSAGE_FLOW_ROOT_POINT+key,hook);
    }

    /**
     * Returns null when no hook is stored for the key.
     */
    public MessageFlowSelriTiaHook getHook(String key){
        return hookMap.get(MessageFlowSelriTiaHook.MESSAGE_FLOW_ROOT_POINT+key);
    }

    public void removeHook(String key){
        hookMap.remove(MessageFlowSelriTiaHook.MESSAGE_FLOW_ROOT_POINT+key);
    }
}

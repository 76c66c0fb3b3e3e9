/*
 * Keeps one process-wide map from action name to IActionHandler, so a handler registered anywhere
 * can later be found by name. Each method first offers the call to the surgeon hook and skips its
 * own body when the hook supports that method's index.
 */
package com.alibaba.wireless.rehoboam.action;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionHandlerRegister {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Keyed by getActionName(); a ConcurrentHashMap lets threads register and look up without
     * extra locking, and it rejects null keys.
     */
    private static Map<String,IActionHandler> registry = new ConcurrentHashMap<>();

    public static IActionHandler get(String action){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            return (IActionHandler) surgeon.surgeon$dispatch("3", new Object[]{action});
        }
        return registry.get(action);
    }

    public static void register(IActionHandler actionHandler){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            surgeon.surgeon$dispatch("1", new Object[]{actionHandler});
            return;
        }
        if(actionHandler != null){
            // A second handler with the same action name replaces the first.
            registry.put(actionHandler.getActionName(),actionHandler);
        }
    }

    public static void unregister(IActionHandler actionHandler){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            surgeon.surgeon$dispatch("2", new Object[]{actionHandler});
            return;
        }
        // Removal goes by name, so it drops whatever handler is stored under that name now, even
        // if it is a different instance.
        if(!TextUtils.isEmpty(actionHandler.getActionName())){
            registry.remove(actionHandler.getActionName());
        }
    }

}

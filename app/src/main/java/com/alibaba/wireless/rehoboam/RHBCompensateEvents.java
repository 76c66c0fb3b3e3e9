/*
 * Keeps one process-wide list of event maps behind a singleton. putItem appends an event,
 * getStoreEvents returns the live list, and clearEvents empties it. Each method first offers its
 * call to the surgeon hook. When the hook takes the call, the hook's result is returned instead
 * and the method's own body is skipped.
 */
package com.alibaba.wireless.rehoboam;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RHBCompensateEvents {
    private static transient ISurgeon $surgeonFlag;
    private static RHBCompensateEvents instance = new RHBCompensateEvents();
    /**
     * Static, so every caller shares one list whatever instance it reaches it through.
     */
    private static ArrayList<Map<String, Object>> storeEvents = new ArrayList<>();

    public static RHBCompensateEvents getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (RHBCompensateEvents) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    public void clearEvents() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        storeEvents.clear();
        // After this call the list field is null, so getStoreEvents returns null.
        storeEvents = null;
    }

    public ArrayList<Map<String, Object>> getStoreEvents() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ArrayList) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return storeEvents;
    }

    public void putItem(String sceneName, String arg1Name, Map<String, String> map) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, sceneName, arg1Name, map});
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // The caller's entries are copied first, so the two unify keys overwrite any entries in
        // map with the same names. For example, map {unifySceneName=a, k=v} with sceneName b
        // stores {unifySceneName=b, k=v, unifyArg1Name=arg1Name}. map must not be null.
        hashMap.putAll(map);
        hashMap.put("unifySceneName", sceneName);
        hashMap.put("unifyArg1Name", arg1Name);
        storeEvents.add(hashMap);
    }
}

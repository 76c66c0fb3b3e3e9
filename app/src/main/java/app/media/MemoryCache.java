/*
 * Process-wide in-memory store of string lists keyed by name, plus an object map and a loaded
 * flag. Instance methods are synchronized on the object, which callers reach as INSTANCE, so map
 * and flag access from different threads is serialized. getInstance is static synchronized and
 * locks the class instead. remove clears a key from both maps, while put and getList touch only
 * the list map.
 */
package app.media;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MemoryCache {
    private static transient ISurgeon $surgeonFlag;
    public static final MemoryCache INSTANCE = new MemoryCache();
    /**
     * put stores the caller's ArrayList object itself, so later changes the caller makes to it
     * show up here.
     */
    public final HashMap<String, List<String>> listCache = new HashMap();
    public final HashMap<String, Object> objectCache = new HashMap();
    public boolean loaded = false;

    public static synchronized MemoryCache getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MemoryCache) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    public synchronized List<String> getList(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List) surgeon.surgeon$dispatch("3", new Object[]{this, key});
        }
        // Returns null for an unknown key. The stored list is returned without copying, so callers
        // share it.
        return (List)this.listCache.get(key);
    }

    public synchronized void put(String key, ArrayList data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, key, data});
            return;
        }
        this.listCache.put(key, data);
    }

    public synchronized void remove(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, key});
            return;
        }
        // A key missing from either map is simply ignored; the list entry goes first, then the
        // object entry.
        HashMap listMap = this.listCache;
        if (listMap != null) {
            listMap.remove(key);
            HashMap objectMap = this.objectCache;
            if (objectMap != null) {
                objectMap.remove(key);
            }
        }
    }

    public synchronized void reset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            // The reset hook is handed Boolean.FALSE alongside this.
            surgeon.surgeon$dispatch("9", new Object[]{this, Boolean.FALSE});
            return;
        }
        // Only the flag is cleared; cached lists and objects stay until removed.
        this.loaded = false;
    }

    public synchronized boolean isLoaded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return this.loaded;
    }
}

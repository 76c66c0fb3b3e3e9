/*
 * An event type, identified by a string key and carrying a readable description; equality and
 * hashing ignore the case of the key. Each method first asks InstrumentAPI.support whether the
 * shared static $surgeonFlag handles its own numeric id. If it does, the call goes to
 * surgeon$dispatch with this and any argument, and the result is cast. Otherwise the plain field
 * logic runs.
 */
package com.alibaba.wireless.eventrouter.event.type;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class EventModel {

    /**
     * Static, so one value serves every instance. Each method copies it into a local before use,
     * so the support check and the dispatch see the same object.
     */
    private static transient ISurgeon $surgeonFlag;

    public final static EventModel SEARCH_FILTER = new EventModel("filter_refresh", "搜索筛选后刷新");

    private String key;
    private String description;


    /**
     * Package-private, so outside code can only use predefined instances such as SEARCH_FILTER.
     */
    EventModel(String key, String description) {
        this.key = key;
        this.description = description;
    }

    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            return key;
        }
        return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setKey(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            this.key = key;
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, key});
        }
    }

    public String getDescription() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            return description;
        }
        return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
    }

    public void setDescription(String description) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            this.description = description;
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this, description});
        }
    }

    /**
     * 判断是否是做一样的事件
     */
    @Override
    public boolean equals(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "5")) {
            // Null and non-EventModel arguments give false. Otherwise keys are compared ignoring
            // case, so a model keyed "FILTER_REFRESH" equals SEARCH_FILTER.
            return o == null ? false : (o instanceof EventModel) == false ? false : getKey().equalsIgnoreCase(
                    ((EventModel) o).getKey());
        }
        return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, o});
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "6")) {
            // Throws if key is null; keys that differ only in case hash the same here.
            int h = 0;
            for (int i = 0; i < key.length(); i++) {
                // Folding each character to upper case and then to lower case keeps the hash
                // consistent with equalsIgnoreCase in equals; 'A' and 'a' both contribute 'a'.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(key.charAt(i)));
            }
            return h;
        }
        return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "7")) {
            // Only the key is returned, not the description.
            return key;
        }
        return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
    }
}

/*
 * Holds the description of one component change on a page (page id, change type, component name
 * and scene, plus an optional data map, index and duration) and turns it into a map of strings for
 * reporting. Fields are set only in the constructors, and each constructor fills a different
 * subset while the rest keep their defaults. Every getter, and getEventMap, first asks the static
 * surgeon hook whether it handles that method's id and, if so, returns the hook's result instead
 * of the field.
 */
package com.alibaba.wireless.roc.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * Event describing a component change on a page; getEventMap flattens it to strings.
 */
public class RHBComponentEvent {
    /**
     * Shared by all instances; the accessors use the ids "1" to "8", so the hook can take over any
     * single one of them on its own.
     */
    private static transient ISurgeon $surgeonFlag;

    private final String pageId;
    /**
     * Nothing checks this against RHBEventType, so any string, null included, is stored as given.
     */
    private final String type;
    private final String componentName;
    /**
     * Only set by the constructors that take a map; otherwise null, and getEventMap then writes a
     * null "data" entry.
     */
    private Map<String, String> data;
    /**
     * -1 means no index was given; constructors without an index keep it.
     */
    private int index = -1;
    /**
     * Stays 0 unless the full constructor sets it.
     */
    private long duration;
    private final String scene;

    /**
     * 组件事件类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RHBEventType {
        /**
         * SOURCE retention drops the annotation after compilation; the constants stay ordinary
         * compile-time strings that can be passed as type.
         */
        String REFRESH = "refresh";
        String INSERT = "insert";
        String UPDATE = "update";
        String DELETE = "delete";
    }

    /**
     * With this constructor, data stays null, index stays -1 and duration stays 0.
     */
    public RHBComponentEvent(String pageId, String type, String componentName, String scene) {
        this.pageId = pageId;
        this.type = type;
        this.componentName = componentName;
        this.scene = scene;
    }

    /**
     * The map is stored by reference, so later changes made to it by the caller show up in getData
     * and getEventMap; index stays -1.
     */
    public RHBComponentEvent(String pageId, String type, Map<String, String> data,
                             String componentName, String scene) {
        this.pageId = pageId;
        this.type = type;
        this.data = data;
        this.componentName = componentName;
        this.scene = scene;
    }

    /**
     * data stays null here, so getEventMap writes a null "data" entry.
     */
    public RHBComponentEvent(String pageId, String type, String componentName, int index, String scene) {
        this.pageId = pageId;
        this.type = type;
        this.componentName = componentName;
        this.index = index;
        this.scene = scene;
    }

    /**
     * Like the previous constructor but with a map; duration stays 0.
     */
    public RHBComponentEvent(String pageId, String type, Map<String, String> data,
                             String componentName, int index, String scene) {
        this.pageId = pageId;
        this.type = type;
        this.data = data;
        this.componentName = componentName;
        this.index = index;
        this.scene = scene;
    }

    /**
     * This is the only constructor that sets all seven fields.
     */
    public RHBComponentEvent(String pageId, String type, Map<String, String> data,
                             String componentName, int index, long duration, String scene) {
        this.pageId = pageId;
        this.type = type;
        this.data = data;
        this.componentName = componentName;
        this.index = index;
        this.duration = duration;
        this.scene = scene;
    }

    public String getPageId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return pageId;
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return type;
    }

    public Map<String, String> getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The cast is unchecked, so the keys and values of the map returned by the hook are
            // not verified to be strings.
            return (Map) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return data;
    }

    public String getComponentName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return componentName;
    }

    public int getIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The hook result is unboxed, so it must be an Integer; a null result throws.
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return index;
    }

    public long getDuration() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // Same for duration: the hook must return a Long.
            return (Long) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return duration;
    }

    public String getScene() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return scene;
    }

    public Map<String, String> getEventMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Map) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Each call builds a new map, so a caller can change the result without affecting the
        // event.
        return innerGetEventMap();
    }

    private Map<String, String> innerGetEventMap() {
        Map<String, String> evnetMap = new HashMap<>();
        evnetMap.put("pageId", pageId);
        evnetMap.put("type", type);
        // data is flattened with its toString; a HashMap holding one entry k to v gives "{k=v}",
        // but other Map classes may format it differently.
        evnetMap.put("data", data == null ? null : data.toString());
        evnetMap.put("componentName", componentName);
        // index and duration are written as decimal strings, e.g. -1 and 0 when unset.
        evnetMap.put("index", String.valueOf(index));
        evnetMap.put("duration", String.valueOf(duration));
        // HashMap accepts null values, so unset String fields appear as null entries.
        evnetMap.put("scene", scene);
        return evnetMap;
    }

}

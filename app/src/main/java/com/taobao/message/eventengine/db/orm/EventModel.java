package com.taobao.message.eventengine.db.orm;

import java.util.Map;

/**
 * Entity of table "event" as EventModelDao reads and writes it; setters record each change so that
 * it can be replayed onto a stored row.
 */
public class EventModel extends ChangeSenseableModel {
    private Long id;
    private String eventId;
    private String eventName;
    private String ext;
    private long createTime;
    private long modifyTime;

    public EventModel() {
    }

    public EventModel(Long id, String eventId, String eventName, String ext, long createTime, long modifyTime) {
        this.id = id;
        this.eventId = eventId;
        this.eventName = eventName;
        this.ext = ext;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    public String getEventId() { return eventId; }
    public void setEventId(String eventId) {
        this.eventId = eventId;
        recordStoreChange("eventId", eventId);
    }

    public String getEventName() { return eventName; }
    public void setEventName(String eventName) {
        this.eventName = eventName;
        recordStoreChange("eventName", eventName);
    }

    public String getExt() { return ext; }
    public void setExt(String ext) {
        this.ext = ext;
        recordStoreChange("ext", ext);
    }

    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
        recordStoreChange("createTime", createTime);
    }

    public long getModifyTime() { return modifyTime; }
    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
        recordStoreChange("modifyTime", modifyTime);
    }

    @Override
    public void restoreSenseableData(Map<String, Object> senseableMap) {
        if (senseableMap == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : senseableMap.entrySet()) {
            Object value = entry.getValue();
            switch (entry.getKey()) {
                case "eventId": eventId = (String) value; break;
                case "eventName": eventName = (String) value; break;
                case "ext": ext = (String) value; break;
                case "createTime": if (value instanceof Number) createTime = ((Number) value).longValue(); break;
                case "modifyTime": if (value instanceof Number) modifyTime = ((Number) value).longValue(); break;
                default: break;
            }
        }
    }
}

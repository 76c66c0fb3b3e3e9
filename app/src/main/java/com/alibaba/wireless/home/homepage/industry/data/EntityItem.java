package com.alibaba.wireless.home.homepage.industry.data;

/**
 * One category entity of the all-categories call: its id, its name and its display data.
 */
public class EntityItem {

    private String entityId;

    private String entityName;

    private ExtraInfo extraInfo;

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityId() {
        return this.entityId;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return this.entityName;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ExtraInfo getExtraInfo() {
        return this.extraInfo;
    }

    @Override
    public String toString() {
        return "EntityItem{entityId = '" + entityId + "',entityName = '" + entityName + "'}";
    }
}

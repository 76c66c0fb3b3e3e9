/*
 * Plain holder for one relation row that links an application id to a group type with a numeric
 * status. It has no logic beyond storing and returning its four fields.
 */
package com.taobao.message.db.model;

public class AppRelationPO {

    /**
     * the database  primary key
     */
    private Long   id;
    /**
     * pointer to the application id
     */
    private String appId;
    /**
     * type of the group
     */
    private String groupType;
    /**
     * sate of this relations
     */
    private int    status;

    /**
     * Copies all four values as given, with no checks: id may be null, and status has no enforced
     * range.
     */
    public AppRelationPO(Long id, String appId, String groupType, int status) {
        this.id = id;
        this.appId = appId;
        this.groupType = groupType;
        this.status = status;
    }

    /**
     * Leaves id, appId and groupType null and status 0 until the setters fill them in.
     */
    public AppRelationPO() {
    }

    public String getAppId() {
        return appId;
    }

    public String getGroupType() {
        return groupType;
    }

    public Long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}

/*
 * Mutable record of one expression package owned by a user id: logo URL, name, expression count,
 * modify time, roam id and status. Values pass unchanged through the constructor, getters and
 * setters. Nothing here keeps expressionCount in line with any list of expressions.
 */
package com.taobao.message.db.model.expression;

public class ExpressionPkgMainEntity {
    public static final long UNKOWN_PACKAGE_ID = Integer.MAX_VALUE;

    /**
     * pid starts null, so a no-arg instance has no package key. logoUrl and roamId start empty,
     * while userId, name and the numeric fields stay null.
     */
    protected Long pid = null;
    protected String userId;
    protected String logoUrl = "";
    protected String name;
    protected Integer expressionCount;
    protected Long modifyTime;
    protected String roamId = "";
    protected Integer status;

    /**
     * Argument order differs from declaration order: expressionCount and modifyTime come before
     * logoUrl, name and roamId, so callers must follow the parameter list rather than the field
     * list.
     */
    public ExpressionPkgMainEntity(Long pid, String userId, Integer expressionCount, Long modifyTime, String logoUrl, String name, String roamId, Integer status) {
        this.pid = pid;
        this.userId = userId;
        this.expressionCount = expressionCount;
        this.modifyTime = modifyTime;
        this.logoUrl = logoUrl;
        this.name = name;
        this.roamId = roamId;
        this.status = status;
    }

    public ExpressionPkgMainEntity() {
    }

    public Integer getExpressionCount() {
        return expressionCount;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public Long getPid() {
        return pid;
    }

    public String getRoamId() {
        return roamId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public void setExpressionCount(Integer expressionCount) {
        this.expressionCount = expressionCount;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public void setRoamId(String roamId) {
        this.roamId = roamId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

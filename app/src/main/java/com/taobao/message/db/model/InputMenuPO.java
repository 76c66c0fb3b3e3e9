/*
 * Plain data holder for one cached input-menu record: its label, target id, business type, menu
 * JSON, last request time and the interval before the next request. The target id is reachable
 * under two names, and two constructors differ only in whether the id is a primitive or a boxed
 * long.
 */
package com.taobao.message.db.model;

public class InputMenuPO {
    private Long id;
    private String label;//菜单类型
    private String targetId;//queryKey
    private String bizType;//业务类型
    private String menuJson;//菜单json数据
    private long lastUpdateTime;//上一次请求的时间
    private int requestInterval;//距离上次请求的间隔时间

    /**
     * Java picks this overload for a primitive long argument, and the Long overload below for a
     * boxed or null id; both fill the same fields.
     */
    public InputMenuPO(long id, String label, String targetId, String menuJson, long lastUpdateTime, int requestInterval, String bizType) {
        this.id = id;
        this.label = label;
        this.targetId = targetId;
        this.menuJson = menuJson;
        this.lastUpdateTime = lastUpdateTime;
        this.requestInterval = requestInterval;
        this.bizType = bizType;
    }

    public InputMenuPO() {
    }

    public InputMenuPO(Long id, String label, String targetId, String menuJson, long lastUpdateTime, int requestInterval, String bizType) {
        this.id = id;
        this.label = label;
        this.targetId = targetId;
        this.menuJson = menuJson;
        this.lastUpdateTime = lastUpdateTime;
        this.requestInterval = requestInterval;
        this.bizType = bizType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Alias for targetId: getQueryKey/setQueryKey and getTargetId/setTargetId read and write the
     * same field.
     */
    public String getQueryKey() {
        return targetId;
    }

    public void setQueryKey(String queryKey) {
        this.targetId = queryKey;
    }

    public String getMenuJson() {
        return menuJson;
    }

    public void setMenuJson(String menuJson) {
        this.menuJson = menuJson;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    public void setRequestInterval(int requestInterval) {
        this.requestInterval = requestInterval;
    }

    public Long getId() {
        return id;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}

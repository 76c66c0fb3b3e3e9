/*
 * Adds a long id, a string type and a long timesTamp to WXBaseModel, each exposed through a plain
 * getter and setter with no checks.
 */
package com.alibaba.wireless.wangwang.model;

public class TimesTampModel extends WXBaseModel {

    private long id;
    private String type;
    private long timesTamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTimesTamp() {
        return timesTamp;
    }

    public void setTimesTamp(long timesTamp) {
        this.timesTamp = timesTamp;
    }
}

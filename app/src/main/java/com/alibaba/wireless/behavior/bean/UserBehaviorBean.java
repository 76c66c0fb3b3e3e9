/*
 * One recorded behavior: a type, an event id and a repeat count. The count starts at 1 and
 * PageBean raises it when the same behavior repeats consecutively.
 */
package com.alibaba.wireless.behavior.bean;

public class UserBehaviorBean {
    private String type;
    private String event;
    private int count;

    public UserBehaviorBean(String type, String id) {
        this.count = 1;
        this.type = type;
        this.event = id;
    }

    public void addCount() {
        count ++;
    }

    public int getCount() {
        return count;
    }

    public String getEvent() {
        // Null reads as "", so PageBean's comparisons and JSON values never see null.
        return event == null ? "" : event;
    }

    public String getType() {
        // Null reads as "", so a JSON key built from it is never null.
        return type == null ? "" : type;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setType(String type) {
        this.type = type;
    }
}

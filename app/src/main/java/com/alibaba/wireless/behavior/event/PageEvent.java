/*
 * Carries a page event: a type string plus an optional parameter map, which stays null under the
 * one-argument constructor.
 */
package com.alibaba.wireless.behavior.event;

import java.util.Map;

public class PageEvent {
    public String type;
    public Map<String, Object> param;

    public static final String ACTION_INSERT_CARD = "insertCard";

    public PageEvent(String type, Map<String, Object> param) {
        this.type = type;
        this.param = param;
    }

    public PageEvent(String type) {
        this.type = type;
    }
}

/*
 * Scroll behavior with an empty event id, recognized by class in PageBean.
 */
package com.alibaba.wireless.behavior.bean;

public class ScrollUserBehaviorBean extends UserBehaviorBean {
    public ScrollUserBehaviorBean(String type) {
        super(type, "");
    }
}

/*
 * Pairs an Action with a String payload, both set only by the constructor and read back through
 * getters.
 */
package com.alibaba.wireless.cybertron.event;

/***
 * 页面生命周期数据事件
 */
public class PageDataEvent {
    public enum Action {
        LOADED,
        EMPTY
    }
    private Action action;
    private String data;

    /**
     * Neither argument is checked, so a null action or data is stored and returned as given.
     */
    public PageDataEvent(Action action, String data) {
        this.action = action;
        this.data = data;
    }

    public Action getAction() {
        return this.action;
    }

    public String getData() {
        return this.data;
    }
}

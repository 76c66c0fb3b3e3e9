/*
 * Mutable holder for one event, made of three strings (scene, action and params) that plain
 * getters and setters read and write without validation.
 */
package com.alibaba.wireless.rehoboam.runtime;

public class EventItem {
    /**
     * Each field stays null until its setter is called.
     */
    private String scene;
    private String action;
    private String params;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}

/*
 * Names the switchable environments, each carrying the mode string that ServiceConfig.setEnvMode
 * stores under env_mode.
 */
package com.alibaba.wireless.core;

/**
 * 多环境间可切换；
 */
public enum EnvEnum {
    /**
     * 线上环境
     */
    ONLINE("online"),
    /**
     * 预发环境
     */
    PREPARE("prepare"),
    /**
     * 线下环境
     */
    TEST("test"),

    TEST_SANDBOX("test_sandbox");

    private String envMode;


    EnvEnum(String envMode) {
        this.envMode = envMode;
    }


    public String getEnvMode() {
        return envMode;
    }

    /**
     * Changes the string for that constant everywhere in the process, since each enum constant is
     * one shared instance.
     */
    public void setEnvMode(String envMode) {
        this.envMode = envMode;
    }
}

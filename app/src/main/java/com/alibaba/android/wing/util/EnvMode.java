/*
 * Names the ONLINE, PREPARE and TEST environments, each holding a mutable int code starting at 0,
 * 1 and 2.
 */
package com.alibaba.android.wing.util;

public enum EnvMode {

    ONLINE(0),
    PREPARE(1),
    TEST(2),
    ;

    private int envMode;

    public int getEnvMode() {
        return envMode;
    }

    public void setEnvMode(int envMode) {
        this.envMode = envMode;
    }

    EnvMode(int envMode) {
        this.envMode = envMode;
    }
}

/*
 * Serializable holder for the two string fields mu and v, with plain getters and setters and no
 * other logic.
 */
package com.alibaba.security.lrc.manager.config;

import java.io.Serializable;

public class AsrConfigData implements Serializable {

    public String mu;

    public String v;

    public String getMu() {
        return mu;
    }

    public String getV() {
        return v;
    }

    public void setMu(String mu) {
        this.mu = mu;
    }

    public void setV(String v) {
        this.v = v;
    }
}

/*
 * Holds the two parts of an ad request, a scene parameter and a system parameter, as a
 * serializable value with plain accessors.
 */
package com.alibaba.wireless.v5.ad.mtop;

import java.io.Serializable;

public class AdRequestParameter implements Serializable {
    private static final long serialVersionUID = 3527885827941126317L;

    private AdSceneParameter scene;
    private AdSysParamter sys;

    public AdSceneParameter getScene() {
        return scene;
    }

    public AdSysParamter getSys() {
        return sys;
    }

    public void setScene(AdSceneParameter scene) {
        this.scene = scene;
    }

    public void setSys(AdSysParamter sys) {
        this.sys = sys;
    }
}

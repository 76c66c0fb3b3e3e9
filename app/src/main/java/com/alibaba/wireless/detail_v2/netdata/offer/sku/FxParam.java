/*
 * Carries one fxScene string through a getter and setter; it is null until set.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.sku;

public class FxParam {
    private String fxScene;

    public String getFxScene() {
        return fxScene;
    }

    public void setFxScene(String fxScene) {
        this.fxScene = fxScene;
    }
}

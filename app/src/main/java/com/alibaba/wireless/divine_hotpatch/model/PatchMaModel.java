/*
 * Fastjson binding target for the scanned config; AliHotpatch reads only its dynamicdeploy
 * section's URL.
 */
package com.alibaba.wireless.divine_hotpatch.model;

public class PatchMaModel {

    DynamicDeployModel dynamicdeploy;

    public DynamicDeployModel getDynamicdeploy() {
        return dynamicdeploy;
    }

    public void setDynamicdeploy(DynamicDeployModel dynamicdeploy) {
        this.dynamicdeploy = dynamicdeploy;
    }

}

/*
 * Plain MTOP data object holding two tracking strings, expoData and spmd, each with a public field
 * plus a getter and setter that read and write it directly.
 */
package com.alibaba.wireless.detail_v2.req;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OdSearchWordTrackInfo implements IMTOPDataObject {
    public String expoData;
    public String spmd;

    public String getExpoData() {
        return expoData;
    }

    public void setExpoData(String expoData) {
        this.expoData = expoData;
    }

    public String getSpmd() {
        return spmd;
    }

    public void setSpmd(String spmd) {
        this.spmd = spmd;
    }
}

/*
 * One registration from the flow config JSON: API_NAME is the api to match and MODULAR the key its
 * traffic totals are stored under.
 */
package com.alibaba.wireless.Flow.model;

/** 流量监控 json 实体类*/

public class FlowRegister {

    /** api 模块 */
    public String MODULAR;

    /**api方法*/
    public String API_NAME;

    public String getMODULAR() {
        return MODULAR;
    }

    public void setMODULAR(String MODULAR) {
        this.MODULAR = MODULAR;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }
}

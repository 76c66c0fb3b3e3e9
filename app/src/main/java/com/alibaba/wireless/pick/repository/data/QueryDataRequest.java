/*
 * Holds the API name, version, flags and parameters for a data-source query, and implements
 * IMTOPDataObject so it can be handed to the network layer. PickRepository.getQueryData fills in
 * dsId and an empty params map before sending it.
 */
package com.alibaba.wireless.pick.repository.data;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryDataRequest implements IMTOPDataObject {
    /**
     * Defaults target the datasource query API at version 1.1, with neither ECODE nor session
     * required.
     */
    private String API_NAME = "mtop.cbu.wireless.datasource.query";
    private String VERSION = "1.1";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Stays null unless set; getQueryData always supplies an empty map.
     */
    private Map<String, String> params = null;

    private boolean isGray = false;

    /**
     * Null by default, and nothing in this code sets it.
     */
    private String aliETag = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public boolean isGray() {
        return isGray;
    }

    public void setGray(boolean gray) {
        isGray = gray;
    }

    public String getAliETag() {
        return aliETag;
    }

    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    /**
     * Identifies which data source to query; getQueryData copies its dsIq argument here.
     */
    private String dsId;

    public String getDsId() {
        return dsId;
    }

    public void setDsId(String dsId) {
        this.dsId = dsId;
    }
}

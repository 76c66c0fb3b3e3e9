/*
 * Holds the parameters of the basic component layout request and turns them into a JSON body for
 * the network layer. The caller reads the API name and version through getters. toParamData packs
 * the three body fields into one JSON string. NEED_ECODE and NEED_SESSION are only stored and
 * returned here.
 */
package com.taobao.message.container.config.adapter.impl;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoShotComponentLayoutBasicGetRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.shot.component.layout.basic.get";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String ext = null;
    private long clientSdkVersion = 0L;
    /**
     * pageList holds a JSON array string that the caller has already serialised, so it goes into
     * the body as a string value and not as a nested array.
     */
    private String pageList = null;

    /**
     * fastjson leaves out null values by default, so with the field defaults the result is
     * {"clientSdkVersion":0}. clientSdkVersion is boxed to a Long by put.
     */
    public String toParamData() {
        JSONObject paramsObj = new JSONObject();
        paramsObj.put("clientSdkVersion", clientSdkVersion);
        paramsObj.put("ext", ext);
        paramsObj.put("pageList", pageList);
        return paramsObj.toJSONString();
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public long getClientSdkVersion() {
        return clientSdkVersion;
    }

    public String getExt() {
        return ext;
    }

    public String getPageList() {
        return pageList;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }

    public void setClientSdkVersion(long clientSdkVersion) {
        this.clientSdkVersion = clientSdkVersion;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }

    public void setPageList(String pageList) {
        this.pageList = pageList;
    }

    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }
}

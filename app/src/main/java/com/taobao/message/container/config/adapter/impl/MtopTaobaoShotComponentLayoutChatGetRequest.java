/*
 * Carries the parameters of the chat component layout request that
 * PageConfigAdapter.RemoteFetcher.fetchResource fills in, and turns them into a JSON body for the
 * network layer. It differs from the basic request by sending sessionListStr in place of ext. The
 * name, version and flag fields are plain stored values that the getters read back.
 */
package com.taobao.message.container.config.adapter.impl;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoShotComponentLayoutChatGetRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.shot.component.layout.chat.get";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private long clientSdkVersion = 0L;
    /**
     * sessionListStr and pageList hold JSON array strings built by fetchResource, with one entry
     * per requested scene in the same order.
     */
    private String sessionListStr = null;
    private String pageList = null;

    /**
     * Both list fields go in as strings, so the body nests serialised JSON inside JSON. Null
     * fields are dropped under fastjson's default settings.
     */
    public String toParamData() {
        JSONObject paramsObj = new JSONObject();
        paramsObj.put("clientSdkVersion", clientSdkVersion);
        paramsObj.put("sessionListStr", sessionListStr);
        paramsObj.put("pageList", pageList);
        return paramsObj.toJSONString();
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public long getClientSdkVersion() {
        return clientSdkVersion;
    }

    public String getPageList() {
        return pageList;
    }

    public String getSessionListStr() {
        return sessionListStr;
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

    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }

    public void setPageList(String pageList) {
        this.pageList = pageList;
    }

    public void setSessionListStr(String sessionListStr) {
        this.sessionListStr = sessionListStr;
    }

    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }

}

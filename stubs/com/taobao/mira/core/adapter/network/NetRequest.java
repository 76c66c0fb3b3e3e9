// Stand-in for the outside class NetRequest (com.taobao.mira.core.adapter.network, not served): a request built from an out object, as the network adapter takes it.
package com.taobao.mira.core.adapter.network;

import java.util.HashMap;
import java.util.Map;

public class NetRequest {
    private String apiName;
    private String version;
    private boolean needEcode;
    private boolean needSession;
    private Map<String, String> dataParams = new HashMap<>();

    public NetRequest() {
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public Map<String, String> getDataParams() {
        return dataParams;
    }

    public void setDataParams(Map<String, String> dataParams) {
        this.dataParams = dataParams;
    }
}

// Stand-in for the mtop WindVane plugin SDK class ServerParams (com.taobao.mtop.wvplugin, not in the tree): the
// parameters of one mtop call made from a web page, as MtopBridge parses them; the data and the extra headers are
// kept as they are added (no headers added: null).
package com.taobao.mtop.wvplugin;

import java.util.HashMap;
import java.util.Map;

public class ServerParams {
    public String api;
    public String v = "*";
    public boolean post;
    public boolean ecode;
    /** -1: no wua. */
    public int wuaFlag = -1;
    public String ttid;
    public int timer = 500;
    public String type;
    public String sessionOption;
    public String dataString;

    private Map<String, String> dataMap = new HashMap<String, String>();

    private Map<String, String> headers = null;

    public void addData(String key, String value) {
        dataMap.put(key, value);
    }

    public Map<String, String> getDataMap() {
        return dataMap;
    }

    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}

// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.mtop.SendMtopParams: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). A request as the mini-app gives it: the API and its version,
// its data (as a map and as JSON), headers, extra parameters and options, typed as the tree's SendMtopProxyImpl reads them.
package com.alibaba.ariver.kernel.common.mtop;

import java.util.HashMap;
import java.util.Map;

public class SendMtopParams {
    public String api;
    public com.alibaba.fastjson.JSONObject dataString;
    public String dataType;
    public boolean ecode;
    public String method;
    public boolean needLogin;
    public String openAppKey;
    public String sessionOption;
    public long timer;
    public String ttid;
    public String userAgent;
    public String v;
    public int wuaFlag;
    private final Map<String, String> dataMap = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> extParams = new HashMap<>();
    public String getExtParams(String key) { return extParams.get(key); }
    public Map<String, String> getDataMap() { return dataMap; }
    public Map<String, String> getHeaders() { return headers; }
}

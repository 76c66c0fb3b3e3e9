// Stand-in for the Halo UI framework class HaloNetworkResponse: the fields a network answer carries (copied over from an MtopResponse by MtopRequester) and the ultron data parsed from it.
package com.alibaba.android.halo.base.remote;

import java.util.List;
import java.util.Map;

public class HaloNetworkResponse {
    private Object origin;
    private String api;
    private String v;
    private byte[] bytedata;
    private String retCode;
    private String retMsg;
    private Object data;
    private Map<String, List<String>> headerFields;
    private String traceId;
    private com.alibaba.fastjson.JSONObject ultronData;

    public byte[] getBytedata() { return bytedata; }
    public Map<String, List<String>> getHeaderFields() { return headerFields; }
    public Object getOrigin() { return origin; }
    public String getApi() { return api; }
    public String getV() { return v; }
    public Object getData() { return data; }
    public String getRetCode() { return retCode; }
    public String getRetMsg() { return retMsg; }
    public String getTraceId() { return traceId; }
    public com.alibaba.fastjson.JSONObject getUltronData() { return ultronData; }

    /** The server's answer code says the call itself succeeded. */
    public boolean isApiSuccess() { return "SUCCESS".equals(retCode); }

    public void setOrigin(Object origin) { this.origin = origin; }
    public void setApi(String api) { this.api = api; }
    public void setV(String v) { this.v = v; }
    public void setBytedata(byte[] bytedata) { this.bytedata = bytedata; }
    public void setRetCode(String retCode) { this.retCode = retCode; }
    public void setRetMsg(String retMsg) { this.retMsg = retMsg; }
    public void setData(Object data) { this.data = data; }
    public void setHeaderFields(Map<String, List<String>> headerFields) { this.headerFields = headerFields; }
    public void setTraceId(String traceId) { this.traceId = traceId; }
    public void setUltronData(com.alibaba.fastjson.JSONObject ultronData) { this.ultronData = ultronData; }
}

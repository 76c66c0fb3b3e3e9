/*
 * Holds the fixed settings of an event-upstream request: API name, version, method name and
 * component id. Only the params string, which starts as "{}", can be replaced.
 */
package com.alibaba.wireless.rehoboam.runtime.netdata;

public class UpDataInfoRequest {
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String methodName = "execute";
    private String cid="eventUpstream:eventUpstream";
    private String params = "{}";
    public void setParams(String s) {
        params = s;
    }
}

/*
 * Holds fixed values for a widget-service request: the API name and version, the ecode and session
 * flags, the method name, a component id, and params as an empty JSON object.
 */
package com.alibaba.wireless.category.repository.data;

public class TabDataRequest {
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String methodName = "execute";
    private String cid = "categoryMarketTestAB:categoryMarketTestAB";
    private String params = "{}";
}

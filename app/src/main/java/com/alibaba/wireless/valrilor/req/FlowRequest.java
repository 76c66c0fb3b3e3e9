/*
 * MTOP request object whose fields name the API, version, component and method to call, with
 * caller-set params.
 */
package com.alibaba.wireless.valrilor.req;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FlowRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
    public String VERSION = "1.0";
    public String cid = "ValriLorStatisticsV2:ValriLorStatisticsV2";
    public String methodName = "execute";
    /**
     * Left null until the caller sets it.
     */
    public String params;
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
}

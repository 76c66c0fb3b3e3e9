/*
 * Holds default request settings as private initialized fields; no methods are declared here, so
 * nothing here reads or changes them.
 */
package com.alibaba.wireless.compute.runtime.netdata;

//入口接口
public class ListDataRequest {

    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    private String methodName = "execute";

    private String cid = "getUserStateMachineV3:getUserStateMachineV3";

    /**
     * Defaults to an empty JSON object literal.
     */
    private String params = "{}";
}

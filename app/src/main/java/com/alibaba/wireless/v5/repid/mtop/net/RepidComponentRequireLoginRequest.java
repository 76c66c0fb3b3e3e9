/*
 * Uses the same API, version and method as the price query, but with the component id for
 * batch-adding cargo; params carries the request body.
 */
package com.alibaba.wireless.v5.repid.mtop.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidComponentRequireLoginRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
    public String VERSION = "2.0";
    public String cid = "batchAddCargo:batchAddCargo";
    public String methodName = "execute";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    public String params;
}

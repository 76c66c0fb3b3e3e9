/*
 * MTOP request object that uses the same API name, version and method as the SKU price request and
 * differs only in its component id.
 */
package com.alibaba.wireless.divine_repid.mtop.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidComponentRequireLoginRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";   //api name
    public String VERSION = "2.0";   //版本
    /**
     * The only value that differs from the SKU price request object.
     */
    public String cid = "batchAddCargo:batchAddCargo";
    public String methodName = "execute";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Payload string, which stays null until a caller sets it.
     */
    public String params;

}

/*
 * MTOP request object whose public fields hold the API name, version, component id and method
 * name, while params holds the payload string, which stays null until a caller sets it.
 */
package com.alibaba.wireless.divine_repid.mtop.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidComponentQuerySkuPriceForRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";   //api name
    public String VERSION = "2.0";   //版本
    /**
     * This component id is the only field value that differs from the batch request object.
     */
    public String cid = "queryOfferSkuPrice:queryOfferSkuPrice";
    public String methodName = "execute";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public String params;
}

/*
 * Request parameters for the component call that queries offer SKU prices. The API name, version,
 * component id and method are fixed, and the request body is supplied as a string in params.
 */
package com.alibaba.wireless.v5.repid.mtop.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidComponentQuerySkuPriceForRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
    public String VERSION = "2.0";
    public String cid = "queryOfferSkuPrice:queryOfferSkuPrice";
    public String methodName = "execute";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    public String params;
}

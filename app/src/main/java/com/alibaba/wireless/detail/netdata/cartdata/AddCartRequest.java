/*
 * Request object for an MTOP widget-service call that adds cargo to the cart in a batch, with
 * login required.
 */
package com.alibaba.wireless.detail.netdata.cartdata;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddCartRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
    public String VERSION = "2.0";

    /**
     * Has no default, so the caller must fill it in; cid and methodName are preset.
     */
    public String params;

    public String cid = "batchAddCargo:batchAddCargo";
    public String methodName = "execute";

    public boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
}

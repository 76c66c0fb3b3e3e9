/*
 * Request data object for an MTOP purchase service; API_NAME and VERSION pick the endpoint.
 */
package com.alibaba.wireless.detail.netdata.cartdata;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 连拍加入购物车
 *
 */
public class AddLianpaiCartRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.alibaba.mkc.MtopLianPaiService.addPurchaseModelMtop";
    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Null by default; the caller sets it to the JSON payload before sending.
     */
    public String dataJson;

}

/*
 * Carries the parameters of a product-detail mtop request: the API name and version, two mtop
 * flags, and the item id, ttid, data version and pass-through parameters. The API name and version
 * start at fixed defaults and both flags start false. Every field is a mutable instance field, so
 * a setter can override any of them on a single request object. The string parameters start null
 * and stay null unless set.
 */
package com.taobao.message.datasdk.ext.wx.goods.remote;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 商品详情mtop请求
 *
 */
public class MtopTaobaoDetailGetdetailRequest implements IMTOPDataObject {

    /**
     * 商品详情mtop服务名
     */
    private String API_NAME = "mtop.taobao.detail.getdetail";

    /**
     * 商品详情mtop版本号
     */
    private String VERSION = "6.0";

    /**
     * mtop：NEED_ECODE
     */
    private boolean NEED_ECODE = false;

    /**
     * mtop：NEED_SESSION
     */
    private boolean NEED_SESSION = false;

    /**
     * 透传参数
     */
    private String exParams = null;

    /**
     * 商品详情数据版本号
     */
    private String detail_v = null;

    /**
     * ttid
     */
    private String ttid = null;

    /**
     * 商品详情id
     */
    private String itemNumId = null;


    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * Changes only this instance; other request objects keep the default API name.
     */
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getExParams() {
        return exParams;
    }

    public void setExParams(String exParams) {
        this.exParams = exParams;
    }

    public String getDetail_v() {
        return detail_v;
    }

    public void setDetail_v(String detail_v) {
        this.detail_v = detail_v;
    }

    public String getItemNumId() {
        return itemNumId;
    }

    /**
     * The item id is held as a string, so no numeric parsing or range check happens here.
     */
    public void setItemNumId(String itemNumId) {
        this.itemNumId = itemNumId;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }
}

/*
 * Carries the parameters of the category attribute lookup that SkuInfoFetch sends through the
 * network proxy. It implements the SDK's data-object interface and exposes its settings through
 * getters. setCatId and setPropType do not fill fields. They add entries to the params map and
 * create the map on first use, so after SkuInfoFetch runs the map holds both keys and memberId
 * sits beside it.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.skuselect;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuInfoRequest implements IMTOPDataObject {
    private String API_NAME ="mtop.1688.CategoryManagerMobileService.listCatPropValues";
    private String VERSION ="1.0";
    /**
     * VERSION starts at "1.0" and version at "2.0". They are separate fields with separate
     * accessors, so changing one leaves the other as it was.
     */
    private String version ="2.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = false;
    private String catId;
    private String memberId;
    private Map params;
    private String propType;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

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

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public Map getParams() {
        return params;
    }

    /**
     * setParams replaces the whole map. Calling it after setCatId or setPropType discards their
     * entries, so the order of calls matters.
     */
    public void setParams(Map params) {
        this.params = params;
    }

    /**
     * Creates the map on the first call. A repeated call overwrites the "catId" key instead of
     * adding a second entry.
     */
    public void setCatId(String catId){
        if(params == null){
            params = new HashMap();
        }
        params.put("catId", catId);
    }

    /**
     * Shares the lazily created map with setCatId, so either setter may be called first.
     */
    public void setPropType(String propType){
        if(params == null){
            params = new HashMap();
        }
        params.put("propType", propType);
    }
}

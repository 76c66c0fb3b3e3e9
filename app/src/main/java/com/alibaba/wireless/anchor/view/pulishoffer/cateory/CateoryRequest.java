/*
 * Request object for the category search that CateorySelectPopUp sends through AliApiProxy. The
 * API name, version and ecode and session flags have defaults that setters can change. Keywords,
 * scene and offerType all go into one params map created on first use, and memberId is kept as its
 * own field.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.cateory;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CateoryRequest implements IMTOPDataObject {
    // api名称
    private String API_NAME = "mtop.1688.CategoryManagerMobileService.searchCatInfo";
    // VERSION
    private String VERSION = "1.0";
    // 是否需要ECODE
    private boolean NEED_ECODE = true;
    // 是否需要session
    private boolean NEED_SESSION = false;

    // 参数
    private Map params;

    /**
     * Filled from the live feed's memberId; CateorySelectPopUp sends no request without it.
     */
    private String memberId;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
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

    public Map getParams() {
        return params;
    }

    /**
     * Replaces the whole map. If called after setKeywords, setScene or setOfferType, it drops
     * their entries; setters called later add to this map, creating one if it is null.
     */
    public void setParams(Map params) {
        this.params = params;
    }

    /**
     * These three setters each create params on demand and overwrite their own key on repeat
     * calls.
     */
    public void setKeywords(String keywords){
        if(params == null){
            params = new HashMap();
        }
        params.put("keywords", keywords);
    }

    public void setScene(String scene){
        if(params == null){
            params = new HashMap();
        }
        params.put("scene", scene);
    }

    public void setOfferType(String offerType){
        if(params == null){
            params = new HashMap();
        }
        params.put("offerType", offerType);
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}

/*
 * Request body for the mtop.taobao.alimp.bentley.layout.info call at API version 1.0, with the
 * ecode and session flags off by default. Besides these API identity fields it carries two request
 * parameters, cardId and version, which stay null until set. The accessors copy values in and out
 * with no checks.
 */
package com.taobao.unit.center.mtop.info;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoAlimpBentleyLayoutInfoRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.alimp.bentley.layout.info";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    static {
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        Dog.watch(461, "com.taobao.android:tb_unit_center");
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

    private String cardId = null;

    public String getCardId() {
        return cardId;
    }


    /**
     * Stores its bizType argument into cardId.
     */
    public void setCardId(String bizType) {
        this.cardId = bizType;
    }
    /**
     * A request parameter separate from VERSION. VERSION holds the API version, while this field
     * starts null and changes only through setVersion.
     */
    private String version = null;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

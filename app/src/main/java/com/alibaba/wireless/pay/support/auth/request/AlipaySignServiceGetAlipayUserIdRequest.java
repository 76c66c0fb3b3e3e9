/*
 * Carries the parameters of the getAlipayUserId call, laid out like the authSign request with the
 * same version and both flags true. It has only two business fields, sceneType and alipayOpenId,
 * which start null and change only through setters that store whatever they are given.
 */
package com.alibaba.wireless.pay.support.auth.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipaySignServiceGetAlipayUserIdRequest implements IMTOPDataObject {
    /**
     * Only this method name differs from the authSign request's header fields.
     */
    private String API_NAME = "com.alibaba.shared.trade.service.MtopAlipaySignService.getAlipayUserId";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * Same field name as in the authSign request.
     */
    private String sceneType = null;

    private String alipayOpenId = null;

    public String getAPI_NAME() {

        return this.API_NAME;
    }

    public String getAlipayOpenId() {

        return this.alipayOpenId;
    }

    public String getSceneType() {

        return this.sceneType;
    }

    public String getVERSION() {

        return this.VERSION;
    }

    public boolean isNEED_ECODE() {

        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {

        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {

        this.API_NAME = API_NAME;
    }

    public void setAlipayOpenId(String alipayOpenId) {

        this.alipayOpenId = alipayOpenId;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {

        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {

        this.NEED_SESSION = NEED_SESSION;
    }

    public void setSceneType(String sceneType) {

        this.sceneType = sceneType;
    }

    public void setVERSION(String VERSION) {

        this.VERSION = VERSION;
    }
}
